/*
 * Shows the user's orders in a pull-to-refresh list. onCreate shows a loading dialog, calls
 * getData and binds the adapter. getData starts a request whose handler closes the dialog and
 * loads the orders into the adapter. onPostResume calls getData again, so the list reloads each
 * time the screen resumes, including right after creation. The adapter sends MyOrderHandler an
 * order: what 0 fetches that order's details and opens NowOrderActivity, and what 1 opens
 * OrderMsgActivity with the order directly. onDestroy sets the adapter to null so replies that
 * arrive late skip the update.
 */
package com.example.ex_templete;

import adapter.MyOrderAdaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import pullToRefresh.PullToRefreshBase;
import pullToRefresh.PullToRefreshListView;
import pullToRefresh.task.OrderPullTask;

import toolUtil.CustomProgressDialog;
import toolUtil.GetOrder;
import toolUtil.GetOrderMsg;
import toolUtil.LoginDB;
import toolUtil.OrderEntity;
import toolUtil.SharePreferenceUtil;
import toolUtil.User;

@SuppressLint("HandlerLeak")
public class MyOrderActivity extends Activity implements View.OnClickListener {

	private LinkedList<OrderEntity> mListItems;

	private ListView mListView;

	private Button top_back_btn;
	private TextView title_text,order_tishi;

	private PullToRefreshListView myorder_list;

	private MyOrderAdaper madaper;

	private Bundle bundle;
	private Intent intent;
	private MyApplication mapp;
	private Button select_btn;
	private SharePreferenceUtil util;// 保存登录信息
	private MyOrderHandler myorderhandler;
	/**
	 * Runs OrderPullTask with the list view, the current refresh type, the adapter and the same
	 * list instance the adapter was built with.
	 */
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			OrderPullTask pullTask = new OrderPullTask(myorder_list, myorder_list.getRefreshType(), madaper, mListItems);
			pullTask.execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and flags are set before setContentView, because window features
		// cannot be requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_list);
		mapp = MyApplication.getMyApp();
		util = new SharePreferenceUtil(mapp, "saveNuoMember");
		// The dialog is closed by getData's handler when the reply arrives, by the catch block in
		// getData, or in onDestroy.
		dialog = new CustomProgressDialog(this, getString(R.string.loading), R.anim.frame);
		dialog.show();
		myorderhandler = new MyOrderHandler();
		top_back_btn = (Button) findViewById(R.id.top_back_btn);
		title_text = (TextView) findViewById(R.id.title_text);
		order_tishi=(TextView) findViewById(R.id.order_tishi);
		title_text.setText(R.string.my_order);
		top_back_btn.setOnClickListener(this);
		myorder_list = (PullToRefreshListView) findViewById(R.id.myorder_list);
		myorder_list.setOnRefreshListener(mOnrefreshListener);
		// Returns an empty list immediately; orders arrive later through the handler in getData
		// and reach the adapter through initData.
		mListItems = getData();
		mListView = myorder_list.getRefreshableView();
		madaper = new MyOrderAdaper(this, mListItems,myorderhandler);
		mListView.setAdapter(madaper);
	}

	/**
	 * Assigned in onCreate before the first getData call, and read by the reply handler and by the
	 * catch block.
	 */
	private CustomProgressDialog dialog;

	/**
	 * Sends the order request and returns a new list that stays empty. If there is no stored
	 * login, u.getUserId() throws, and the catch block prints the error and closes the dialog.
	 */
	private LinkedList<OrderEntity> getData() {
		LinkedList<OrderEntity> list = new LinkedList<OrderEntity>();
		try {
			Handler hanl = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// The response list holds a status map first and the order list last. Only
						// status "1" updates the adapter, and only while the screen is not destroyed,
						// but the loading dialog is dismissed either way.
						LinkedList<Object> list = (LinkedList<Object>) msg.obj;
						LinkedHashMap map = (LinkedHashMap) list.getFirst();
						if (madaper != null && map.get("status").equals("1")) {
							// Removing the status map leaves the order list as the only element,
							// so getLast returns it.
							list.removeFirst();
							LinkedList<OrderEntity> lists = (LinkedList<OrderEntity>) list.getLast();
							madaper.initData(MyOrderActivity.this, lists);
						}

						break;

					default:
						break;
					}
				}
			};
			LoginDB login = new LoginDB(this);
			User u = login.getLogin();
			GetOrder getOrder = new GetOrder();
			getOrder.get(u.getUserId(), "1", hanl);
		} catch (Exception e) {
			e.printStackTrace();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		return list;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Receives messages from the adapter with an OrderEntity in obj. Message codes other than 0
	 * and 1 are ignored.
	 */
	@SuppressLint("HandlerLeak")
	public class MyOrderHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final OrderEntity order = (OrderEntity) msg.obj;
			switch (msg.what) {
			case 0:
				Handler hand = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// The detail reply is a list with a leading entry and the order last. The
						// leading entry is dropped and the last element is taken as the order to
						// open.
						LinkedList<Object> list = (LinkedList<Object>) msg.obj;
						list.removeFirst();
						OrderEntity order = (OrderEntity) list.getLast();
						// The intent and bundle fields are overwritten on every tap, and onDestroy
						// clears them.
						intent = new Intent();
						intent.setClass(MyOrderActivity.this, NowOrderActivity.class);
						bundle = new Bundle();
						bundle.putSerializable("order", order);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				};
				GetOrderMsg getOrder = new GetOrderMsg();
				getOrder.get(order.getOrderNu(), hand);
				break;
			case 1:
				intent = new Intent();
				intent.setClass(MyOrderActivity.this, OrderMsgActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("order", order);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The returned empty list is discarded, because fresh orders reach the adapter through the
		// handler set up inside getData.
		getData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// With the adapter set to null, the check in getData's handler skips updating the list for
		// any reply that arrives after destruction.
		madaper = null;
		intent = null;
		if (bundle != null) {
			bundle.clear();
		}
		bundle = null;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		super.onDestroy();
	}
}
