/*
 * Shows the order form for a trip whose start and end points come from the shared RouteTask
 * singleton, optionally tied to a driver passed in the launching intent. The activity registers as
 * a RouteTask listener so each route calculation writes the cost and distance into the form. A
 * broadcast receiver takes a newly chosen destination, shows it and starts a new route search.
 * Posting sends the start point, user id and driver id through PostOrder, whose reply comes back
 * as message 0 on the handler and, on success, opens NowOrderActivity. The RouteTask listener and
 * the receiver are both released in onDestroy.
 */
package com.example.ex_templete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

import mapUtil.PositionEntity;
import mapUtil.RouteTask;

import toolUtil.Driver;
import toolUtil.LoginDB;
import toolUtil.OrderEntity;
import toolUtil.PostOrder;
import toolUtil.User;

/**
 * 下单界面
 */
public class OrderActivity extends Activity implements View.OnClickListener,RouteTask.OnRouteCalculateListener{

	private CheckBox youhui_check;
	private TextView end_place_edt;
	private TextView post_order;
	private TextView begin_place_edt;
	private EditText driver_connt;
	private TextView other;
	private TextView feiyon;
	private TextView rout;
	private TextView driver_name;
	private EditText tel_edit;
	private Driver driver;
	private LinearLayout name_layout;
	private User user;
	/**
	 * Created with the activity so the same instance is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private SearchReceiver searchReceiver=new SearchReceiver();
	//创建接收
	private Handler hand = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Only message 0, the PostOrder reply, is handled; its obj is a map holding "status",
			// "message" and, on success, "order".
			switch(msg.what){
			case 0:
				final LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) msg.obj;
				// Only a status of the string "1" counts as success; any other value shows the
				// server's "message" text and keeps the form open.
				if(map.get("status").equals("1")){
					new AlertDialog.Builder(OrderActivity.this)
					.setTitle(R.string.ServiceNoti)/*系统提示*/
					.setMessage(R.string.post_order_ok)
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The order is read from the reply map when OK is tapped, so the
							// dialog owns the map until then.
							OrderEntity order = (OrderEntity) map.get("order");
							Intent intent = new Intent();
							intent.setClass(OrderActivity.this, NowOrderActivity.class);
							Bundle bun= new Bundle();
							bun.putSerializable("order", order);
							intent.putExtras(bun);
							startActivity(intent);
							// Finishing removes the form from the back stack, so Back from
							// NowOrderActivity does not return to an already posted order.
							finish();
						}
					})
					.create()
					.show();
				}else{
					String ss=(String) map.get("message");
					new AlertDialog.Builder(OrderActivity.this)
					.setTitle(R.string.ServiceNoti)/*系统提示*/
					.setMessage(ss)
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.create()
					.show();
				}
				break;
			}
		}
	};

	@Override
	public void onRouteCalculate(float cost, float distance, int duration) {
		// The pattern has no fraction digits, so values are rounded to whole numbers, e.g. a cost
		// of 12.6 shows as "13"; only cost and distance are displayed.
		DecimalFormat df = new DecimalFormat("######0");
		feiyon.setText(df.format(cost));
		rout.setText(df.format(distance));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderfragment);
		// Driver is null when the intent carries no "driver" extra; initData and the post path
		// both allow for that.
		driver=(Driver) getIntent().getExtras().getSerializable("driver");
		//查询是否已登录
		LoginDB loginDB=new LoginDB(MyApplication.getMyApp());
		// This logged-in user supplies the user id sent with the order.
		user=loginDB.getLogin();
		//注册一个Intent 接收者
		IntentFilter filter=new IntentFilter();
		// Highest priority so this receiver is offered the broadcasts before lower-priority
		// receivers.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("com.nuo.driver.searchReceiver");
		filter.addAction("com.nuo.driver.net_State");
		// Only senders holding the app's JPUSH_MESSAGE permission can deliver these actions here.
		registerReceiver(searchReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);

		initView();
	}

	public void initView(){
		driver_name=(TextView) findViewById(R.id.driver_name_of);
		name_layout=(LinearLayout) findViewById(R.id.name_layout);
		driver_connt=(EditText) findViewById(R.id.driver_connt);
		tel_edit=(EditText) findViewById(R.id.tel_edit);
		begin_place_edt=(TextView) findViewById(R.id.begin_place_edt);
		// Both addresses are whatever RouteTask holds when the view is built; later destination
		// changes arrive through SearchReceiver.
		begin_place_edt.setText(RouteTask.getInstance(getApplicationContext()).getStartPoint().address);
		end_place_edt=(TextView) findViewById(R.id.end_place_edt);
		end_place_edt.setText(RouteTask.getInstance(getApplicationContext()).getEndPoint().address);
		youhui_check=(CheckBox) findViewById(R.id.youhui_check);
		feiyon=(TextView) findViewById(R.id.feiyon);
		// Cost and distance show 0 until the first onRouteCalculate callback.
		feiyon.setText("0");
		post_order=(TextView) findViewById(R.id.post_order);
		rout=(TextView) findViewById(R.id.rout);
		rout.setText("0");
		other=(TextView) findViewById(R.id.other);

		other.setOnClickListener(this);
		end_place_edt.setOnClickListener(this);
		post_order.setOnClickListener(this);
	// Registered against the application context's RouteTask instance, the same one it is removed
	// from in onDestroy.
	RouteTask.getInstance(MyApplication.getMyApp()).addRouteCalculateListener(this);
		initData();
	}

	private void initData(){
		// The driver name row appears only when a driver was passed in.
		if(driver!=null){
			name_layout.setVisibility(View.VISIBLE);
			driver_name.setText(driver.getName());
		}else{
			name_layout.setVisibility(View.GONE);
		}
		LoginDB login=new LoginDB(MyApplication.getMyApp());
		User user=login.getLogin();
		// The phone field is prefilled from the stored login.
		tel_edit.setText(user.getTelNumber());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.end_place_edt://目的地
			// DestinationActivity does not return a result here; a picked place comes back as a
			// "com.nuo.driver.searchReceiver" broadcast.
			Intent intent = new Intent(OrderActivity.this, DestinationActivity.class);
			startActivity(intent);
			break;

		case R.id.post_order:
			try {
				// The order is built from RouteTask's current start point; latitude and longitude
				// are sent as strings.
				String city = RouteTask.getInstance(getApplicationContext()).getStartPoint().city;
				String address = RouteTask.getInstance(getApplicationContext()).getStartPoint().address;
				String x = String.valueOf(RouteTask.getInstance(getApplicationContext()).getStartPoint().latitude);
				String y = String.valueOf(RouteTask.getInstance(getApplicationContext()).getStartPoint().longitude);
				// "0" is sent as the driver id when no driver was passed in.
				String driverid="0";
				if(driver!=null)
				driverid=driver.getUid();
				// The reply is delivered to hand, where message 0 shows the outcome.
				new PostOrder().post(city,user.getUserId() , driverid, address, x, y, "1", hand);
			} catch (Exception e) {
				// Any failure while building the request is only logged; the user sees no message.
				e.printStackTrace();
				Log.i("WF", "e="+e);
			}
			break;

		case R.id.other:
			finish();
			break;

		default:
			break;
		}
	}


	private void calculateDriveRoute(){
		// Results come back asynchronously through onRouteCalculate, which refreshes cost and
		// distance.
		RouteTask.getInstance(getApplicationContext()).search();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener keeps the long-lived RouteTask from calling back into a destroyed
		// activity.
		RouteTask.getInstance(MyApplication.getMyApp()).removeRouteCalculateListener(this);
		unregisterReceiver(searchReceiver);
	}
	private class SearchReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A picked destination triggers a fresh route search before its address is shown.
			if (action.equals("com.nuo.driver.searchReceiver")) {
				PositionEntity entity = (PositionEntity)intent.getSerializableExtra("search");
				calculateDriveRoute();
				end_place_edt.setText(entity.address);
			}
			if(action.equals("com.nuo.driver.net_State")){
			}
		}
	}

}
