/*
 * Wraps one GeocodeSearch for both directions: coordinates to an address, and a place name within
 * a city to candidate places. Both searches are asynchronous and report back to this object. Only
 * replies with result code 0 are forwarded, to the single listener, so a failed search produces no
 * callback at all. Setting a new listener replaces the old one.
 */
package mapUtil;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 逆地理编码（坐标查地址）和地理编码（地名查地点）
 */
public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

	private GeocodeSearch mGeocodeSearch;
	private OnLocationGetListener mOnLocationGetListener;

	public RegeocodeTask(Context context) {
		mGeocodeSearch = new GeocodeSearch(context);
		// Registered in the constructor, so every search started through this object reports back
		// here.
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}

	public void setOnLocationGetListener(OnLocationGetListener listener) {
		mOnLocationGetListener = listener;
	}

	/**
	 * 坐标查地址，结果给onRegecodeGet
	 */
	public void search(double latitude, double longitude) {
		mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude)));
	}

	/**
	 * 地名查地点，结果给onGecodeGet；city为空串表示不限城市
	 */
	public void search(String name, String city) {
		// The result arrives later on the SDK callback, not as a return value.
		mGeocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(name, city));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Replies with a non-zero code, or with no listener set, are dropped without notice.
		if (rCode == 0 && mOnLocationGetListener != null) {
			mOnLocationGetListener.onRegecodeGet(result);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Same filter as onRegeocodeSearched: a failed name search never reaches the listener.
		if (rCode == 0 && mOnLocationGetListener != null) {
			mOnLocationGetListener.onGecodeGet(result);
		}
	}
}
