// Stand-in for the AMap geocoding service. There is no AMap server here: geocoding by position and
// by name asks Android's Geocoder on a worker thread and answers the listener on the main thread.
// rCode 0: the Geocoder answered (by position: with at least one address; by name: the list it
// gave, maybe empty); rCode 1 and a null result otherwise.
// getGeocoder(Context) is the stand-in's own: the one Geocoder of the application, used here and by
// LocationManagerProxy, that a test can feed (Robolectric: shadowOf(geocoder).setFromLocation(...)).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	private static Geocoder geocoder;
	private static Context geocoderContext;

	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener mListener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized Geocoder getGeocoder(Context context) {
		Context app = context.getApplicationContext();
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app);
			geocoderContext = app;
		}
		return geocoder;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RegeocodeResult result = null;
				try {
					List<Address> list = getGeocoder(mContext).getFromLocation(
							query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						result = new RegeocodeResult(new RegeocodeAddress(list.get(0)));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				final RegeocodeResult regeocodeResult = result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onRegeocodeSearched(regeocodeResult, regeocodeResult != null ? 0 : 1);
						}
					}
				});
			}
		}).start();
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		// Geocoder 没有城市参数，城市放在地名前面
		String city = query.getCity();
		final String name = city == null || city.length() == 0 ? query.getLocationName() : city + " " + query.getLocationName();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= 33) {
					getGeocoder(mContext).getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
						@Override
						public void onGeocode(List<Address> list) {
							geocoded(list);
						}

						@Override
						public void onError(String errorMessage) {
							geocoded(null);
						}
					});
				} else {
					try {
						geocoded(getGeocoder(mContext).getFromLocationName(name, 10));
					} catch (IOException e) {
						e.printStackTrace();
						geocoded(null);
					}
				}
			}
		}).start();
	}

	private void geocoded(List<Address> list) {
		GeocodeResult result = null;
		if (list != null) {
			List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
			for (Address address : list) {
				addresses.add(new GeocodeAddress(address));
			}
			result = new GeocodeResult(addresses);
		}
		final GeocodeResult geocodeResult = result;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGeocodeSearched(geocodeResult, geocodeResult != null ? 0 : 1);
				}
			}
		});
	}
}
