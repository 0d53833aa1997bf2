// Stand-in for the AMap location SDK's entry point. There is no AMap location service here: fixes
// come from Android's LocationManager (GPS and network providers, whatever the AMap provider name
// asked for), get address and city from Android's Geocoder (the one of GeocodeSearch.getGeocoder)
// on a worker thread, and reach the listener as AMapLocation on the main thread, unless its
// updates were removed meanwhile. getInstance gives a new proxy each time (no state across
// applications); removeUpdates takes back what requestLocationData set on that proxy.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationManagerProxy {

	private Context mContext;
	private LocationManager mLocationManager;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	// 每个监听对应的系统定位监听（GPS、网络各一个）
	private HashMap<AMapLocationListener, List<LocationListener>> mListeners = new HashMap<AMapLocationListener, List<LocationListener>>();

	private LocationManagerProxy(Context context) {
		mContext = context.getApplicationContext();
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		List<LocationListener> list = new ArrayList<LocationListener>();
		for (String name : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			LocationListener fix = new Fix(listener);
			mLocationManager.requestLocationUpdates(name, minTime, minDistance, fix, Looper.getMainLooper());
			list.add(fix);
		}
		mListeners.put(listener, list);
	}

	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> list = mListeners.remove(listener);
		if (list != null) {
			for (LocationListener fix : list) {
				mLocationManager.removeUpdates(fix);
			}
		}
	}

	private class Fix implements LocationListener {

		private AMapLocationListener listener;

		Fix(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			final AMapLocation aMapLocation = new AMapLocation(location);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						List<Address> list = GeocodeSearch.getGeocoder(mContext).getFromLocation(
								aMapLocation.getLatitude(), aMapLocation.getLongitude(), 1);
						if (list != null && !list.isEmpty()) {
							RegeocodeAddress address = new RegeocodeAddress(list.get(0));
							aMapLocation.setAddress(address.getFormatAddress());
							aMapLocation.setCity(address.getCity());
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// 定位已停止的不再回调
							List<LocationListener> list = mListeners.get(listener);
							if (list != null && list.contains(Fix.this)) {
								listener.onLocationChanged(aMapLocation);
							}
						}
					});
				}
			}).start();
		}

		// 以下三个在旧系统上是抽象方法
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
