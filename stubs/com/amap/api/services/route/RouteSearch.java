// Stand-in for the AMap route service. There is no route server here: a drive route is the
// straight line between the two points (Location.distanceBetween, metres), driven at a plain
// 30 km/h for the duration (seconds), with a plain taxi tariff for the cost: 10 yuan up to 3 km,
// then 2 yuan a km. The answer (rCode 0) reaches the listener on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

	private static final float SPEED = 30000f / 3600f;// 米/秒
	private static final float START_COST = 10f;// 起步价，元
	private static final float START_DISTANCE = 3000f;// 起步里程，米
	private static final float COST_PER_KM = 2f;// 超出后每公里，元

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener mListener;

	public interface OnRouteSearchListener {
		void onDriveRouteSearched(DriveRouteResult result, int rCode);
	}

	public static class FromAndTo {

		private LatLonPoint from;
		private LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {

		private FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo) {
			this.fromAndTo = fromAndTo;
		}
	}

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		mListener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from;
		LatLonPoint to = query.fromAndTo.to;
		float[] results = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
		float distance = results[0];
		long duration = (long) (distance / SPEED);
		float cost = START_COST + Math.max(0, distance - START_DISTANCE) / 1000f * COST_PER_KM;
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath(distance, duration));
		final DriveRouteResult result = new DriveRouteResult(paths, cost);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onDriveRouteSearched(result, 0);
				}
			}
		});
	}
}
