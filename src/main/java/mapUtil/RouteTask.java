/*
 * Holds one driving-route planner per application context, with a start point, an end point and a
 * list of listeners. Callers set both points (DestinationActivity sets the end) and then call
 * search. The asynchronous reply arrives in onDriveRouteSearched, which takes the first path and
 * passes the taxi cost, kilometres and whole minutes to every listener. Both points sit at 0,0
 * until they are set.
 */
package mapUtil;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点到终点的驾车路线：费用(元)、距离(公里)、时间(分钟)交给全部监听
 */
public class RouteTask implements RouteSearch.OnRouteSearchListener {

	private static RouteTask mRouteTask;
	private Context mContext;
	private RouteSearch mRouteSearch;
	/**
	 * Default entity: latitude and longitude 0.0, address and city "0".
	 */
	private PositionEntity mStartPoint = new PositionEntity();
	private PositionEntity mEndPoint = new PositionEntity();
	private List<OnRouteCalculateListener> mListeners = new ArrayList<OnRouteCalculateListener>();

	public interface OnRouteCalculateListener {
		void onRouteCalculate(float cost, float distance, int duration);
	}

	private RouteTask(Context context) {
		mContext = context;
		mRouteSearch = new RouteSearch(context);
		mRouteSearch.setRouteSearchListener(this);
	}

	/**
	 * 每个Application一个
	 */
	public static RouteTask getInstance(Context context) {
		// Rebuilt when the application context differs, and the new instance loses its points and
		// listeners.
		if (mRouteTask == null || mRouteTask.mContext != context.getApplicationContext()) {
			mRouteTask = new RouteTask(context.getApplicationContext());
		}
		return mRouteTask;
	}

	public PositionEntity getStartPoint() {
		return mStartPoint;
	}

	public void setStartPoint(PositionEntity startPoint) {
		// Stored by reference, so later changes to the caller's entity show up in the next search.
		mStartPoint = startPoint;
	}

	public PositionEntity getEndPoint() {
		return mEndPoint;
	}

	public void setEndPoint(PositionEntity endPoint) {
		mEndPoint = endPoint;
	}

	public void addRouteCalculateListener(OnRouteCalculateListener listener) {
		// Duplicates are ignored, so each listener gets one call per route result.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * 搜索起点到终点的驾车路线
	 */
	public void search() {
		// Reads the points at call time; only latitude and longitude are used, not address or
		// city.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				new LatLonPoint(mStartPoint.latitude, mStartPoint.longitude),
				new LatLonPoint(mEndPoint.latitude, mEndPoint.longitude));
		mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo));
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Listeners are notified only for code 0 with at least one path; otherwise they hear
		// nothing.
		if (rCode == 0 && result != null && !result.getPaths().isEmpty()) {
			DrivePath path = result.getPaths().get(0);
			// The taxi cost comes from the whole result, not from the chosen path.
			float cost = result.getTaxiCost();
			float distance = path.getDistance() / 1000;
			// Seconds to whole minutes, truncated: 754 s gives 12.
			int duration = (int) (path.getDuration() / 60);
			// Iterates over a copy, so a listener may remove itself during its callback.
			for (OnRouteCalculateListener listener : new ArrayList<OnRouteCalculateListener>(mListeners)) {
				listener.onRouteCalculate(cost, distance, duration);
			}
		}
	}
}
