/*
 * Runs one refresh of the member's orders. execute reads the logged-in member id and calls
 * GetOrder, and the reply is handled on the main thread. The reply list starts with a status map
 * and, when orders exist, ends with the order list. On status "1", the orders (or an empty list)
 * go to the adapter and are copied into items. The header collapses in every case.
 */
package pullToRefresh.task;

import adapter.MyOrderAdaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import pullToRefresh.PullToRefreshListView;

import toolUtil.GetOrder;
import toolUtil.LoginDB;
import toolUtil.OrderEntity;

/**
 * 下拉刷新我的订单
 */
public class OrderPullTask {
	private PullToRefreshListView list;
	private MyOrderAdaper adapter;
	private LinkedList<OrderEntity> items;

	public OrderPullTask(PullToRefreshListView list, int type, MyOrderAdaper adapter,
			LinkedList<OrderEntity> items) {
		this.list = list;
		this.adapter = adapter;
		this.items = items;
	}

	public void execute() {
		// The adapter inflates rows and builds dialogs with this context: the screen itself.
		final Context context = list.getContext();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A mixed list: the status map first, then other entries, with the order list
				// last.
				LinkedList<Object> li = (LinkedList<Object>) msg.obj;
				LinkedHashMap map = (LinkedHashMap) li.getFirst();
				// On any other status, the adapter and items are left unchanged.
				if (map.get("status").equals("1")) {
					li.removeFirst();
					// GetOrder adds the order list last, and only when there are orders.
					LinkedList<OrderEntity> orders = li.isEmpty() ? new LinkedList<OrderEntity>()
							: (LinkedList<OrderEntity>) li.getLast();
					adapter.initData(context, orders);
					items.clear();
					items.addAll(orders);
				}
				list.onRefreshComplete();
			}
		};
		// Needs a saved login; LoginDB is opened with the screen's context here.
		String memberId = new LoginDB(context).getLogin().getUserId();
		new GetOrder().get(memberId, "1", handler);
	}
}
