/*
 * Two static device checks, each taking a Context to reach a system service: one for an active,
 * connected network, and one for whether the GPS location provider is on.
 */
package toolUtil;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机状态
 */
public class PhoneMess {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// has to come before isConnected.
		return info != null && info.isConnected();
	}

	/**
	 * GPS是否打开
	 */
	public static boolean isOPen(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// This asks only about the GPS provider; network-based location being on does not make it
		// true.
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
