/*
 * Runs one refresh of the consumption records. execute reads the logged-in member id and asks
 * GetDriverDR for records, and the reply is handled on the main thread. The first element of the
 * reply is a status map; when the status is "1", the remaining rows go to the adapter and are
 * copied into items. onRefreshComplete runs in every case, so the header collapses even on
 * failure.
 */
package pullToRefresh.task;

import adapter.ExpenditureAdaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import pullToRefresh.PullToRefreshListView;

import toolUtil.GetDriverDR;
import toolUtil.LoginDB;

/**
 * 下拉刷新消费记录
 */
public class ConsumptionPullTask {
	private PullToRefreshListView list;
	private ExpenditureAdaper adapter;
	private LinkedList<LinkedHashMap<String, String>> items;

	public ConsumptionPullTask(PullToRefreshListView list, int type, ExpenditureAdaper adapter,
			LinkedList<LinkedHashMap<String, String>> items) {
		this.list = list;
		this.adapter = adapter;
		this.items = items;
	}

	public void execute() {
		// The application context, which is also the context the adapter receives in initData.
		final Context context = list.getContext().getApplicationContext();
		// Bound to the main looper, so the reply is handled on the UI thread whichever thread
		// sends it.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LinkedList<LinkedHashMap<String, String>> li = (LinkedList<LinkedHashMap<String, String>>) msg.obj;
				LinkedHashMap<String, String> hm = li.getFirst();
				// On any other status, the adapter and items keep their previous rows.
				if (hm.get("status").equals("1")) {
					li.removeFirst();
					adapter.initData(context, li);
					items.clear();
					items.addAll(li);
				}
				list.onRefreshComplete();
			}
		};
		// Needs a saved login, because the id comes straight from LoginDB.
		String memberId = new LoginDB(context).getLogin().getUserId();
		new GetDriverDR().get(memberId, handler);
	}
}
