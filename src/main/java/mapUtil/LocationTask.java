/*
 * Wraps the map SDK's location manager as one shared instance per application context. Callers
 * register listeners under string keys and then call startLocate. Each fix is written into
 * UtilSelf's static fields, posted through PostMemberXY when a member is logged in (uid not "0"),
 * and then passed to the listeners in the order they were registered. stopLocate ends updates, but
 * listeners stay registered until they are removed by key.
 */
package mapUtil;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import toolUtil.PostMemberXY;
import toolUtil.UtilSelf;

/**
 * 定位：每次定位结果交给全部监听，存入UtilSelf，已登录时上报会员位置
 */
public class LocationTask implements AMapLocationListener {

	private static LocationTask mLocationTask;
	private Context mContext;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Keyed so each caller can replace or remove its own listener. LinkedHashMap keeps
	 * registration order for dispatch.
	 */
	private LinkedHashMap<String, OnLocationGetListener> mListeners = new LinkedHashMap<String, OnLocationGetListener>();

	private LocationTask(Context context) {
		mContext = context;
		mLocationManagerProxy = LocationManagerProxy.getInstance(context);
	}

	/**
	 * 每个Application一个
	 */
	public static LocationTask getInstance(Context context) {
		// Rebuilt when the application context differs. A new instance starts with no listeners
		// and no active location request.
		if (mLocationTask == null || mLocationTask.mContext != context.getApplicationContext()) {
			mLocationTask = new LocationTask(context.getApplicationContext());
		}
		return mLocationTask;
	}

	public void setOnLocationGetListener(OnLocationGetListener listener, String key) {
		// Registering under an existing key replaces the listener stored for that key.
		mListeners.put(key, listener);
	}

	public void RemoveListener(String key) {
		mListeners.remove(key);
	}

	/**
	 * 开始定位，2秒、10米更新一次
	 */
	public void startLocate() {
		mLocationManagerProxy.requestLocationData("lbs", 2000, 10, this);
	}

	public void stopLocate() {
		mLocationManagerProxy.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		UtilSelf.mLatitude = aMapLocation.getLatitude();
		UtilSelf.mLongitude = aMapLocation.getLongitude();
		UtilSelf.Speed = aMapLocation.getSpeed();
		// Address and city change only when the fix carries a non-empty address. A fix without one
		// updates the coordinates and speed but keeps the last known address and city.
		if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
			UtilSelf.uaddress = aMapLocation.getAddress();
			UtilSelf.ucity = aMapLocation.getCity();
		}
		// uid "0" means no logged-in member; MyApplication and LoginActivity set it.
		if (!UtilSelf.uid.equals("0")) {
			new PostMemberXY().post(new UtilSelf());
		}
		// Iterates over a copy, so a listener may add or remove listeners during its callback
		// without breaking the loop.
		for (OnLocationGetListener listener : new ArrayList<OnLocationGetListener>(mListeners.values())) {
			listener.onLocationGet(aMapLocation);
		}
	}

	/**
	 * The platform Location callback from the listener interface; ignored, because fixes arrive
	 * through the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
}
