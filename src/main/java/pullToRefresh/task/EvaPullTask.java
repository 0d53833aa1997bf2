/*
 * Runs one refresh of a driver's evaluations, using the driver id given at construction.
 * GetDriverEva's reply reaches a main-thread handler whose first element is a status map. When the
 * status is "1", the remaining rows go to the adapter and a copy goes into items. The header is
 * collapsed through onRefreshComplete whatever the status.
 */
package pullToRefresh.task;

import adapter.PingJiaAdaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import pullToRefresh.PullToRefreshListView;

import toolUtil.GetDriverEva;

/**
 * 下拉刷新司机评价
 */
public class EvaPullTask {
	private PullToRefreshListView list;
	private PingJiaAdaper adapter;
	private LinkedList<LinkedHashMap<String, String>> items;
	private String driverId;

	public EvaPullTask(PullToRefreshListView list, int type, PingJiaAdaper adapter,
			LinkedList<LinkedHashMap<String, String>> items, String driverId) {
		this.list = list;
		this.adapter = adapter;
		this.items = items;
		this.driverId = driverId;
	}

	public void execute() {
		// Bound to the main looper, so adapter and list updates run on the UI thread.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LinkedList<LinkedHashMap<String, String>> li = (LinkedList<LinkedHashMap<String, String>>) msg.obj;
				LinkedHashMap<String, String> hm = li.getFirst();
				// On any status other than "1", the adapter and items are left as they were.
				if (hm.get("status").equals("1")) {
					li.removeFirst();
					Context context = list.getContext().getApplicationContext();
					// initData clears the list it held before, which may be items: the adapter
					// gets the reply's own list, items a copy of its rows.
					adapter.initData(context, li);
					items.clear();
					items.addAll(li);
				}
				// Runs for both outcomes, ending the REFRESHING state in PullToRefreshBase.
				list.onRefreshComplete();
			}
		};
		new GetDriverEva().get(driverId, handler);
	}
}
