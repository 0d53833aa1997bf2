/*
 * Shows the passenger's current order on an AMap map and keeps it up to date from broadcasts and
 * location fixes. onCreate reads the serialized "order" extra, registers NowOrderReceiver, sets up
 * the map and views, and starts LocationTask under the key "NowOrder". The receiver turns each of
 * five broadcast actions into a Handler message code: 100 for network, 0 for driver status, 101
 * for order end, 1 for unpaid and 2 for a driver notice. The handler then updates the driver
 * fields, stores the driver's coordinates and shows dialogs. Each location fix redraws the driver
 * marker from those stored coordinates, and the camera is centred only on the first fix. Several
 * flags and coordinates are static, so every instance of the activity shares them.
 */
package com.example.ex_templete;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.HashMap;

import mapUtil.LocationTask;
import mapUtil.OnLocationGetListener;

import toolUtil.OrderEntity;
import toolUtil.PhoneMess;

public class NowOrderActivity extends Activity implements View.OnClickListener,
		AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, OnLocationGetListener,
		LocationSource {
	private ImageView call, driver_img;
	private TextView begin_place, driver_tel, juli, title_text, driver_name,
			title_cancel, order_nu;
	private Button top_back_btn;
	private LocationSource.OnLocationChangedListener mListener;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Set to true in initView and by the my-location button; onLocationGet clears it after it
	 * moves the camera once.
	 */
	private static boolean mFirstLocat = true;
	/**
	 * Zoom level used for the first-fix camera move.
	 */
	private static float zoom = 14;
	/**
	 * drilocationx and drilocationy hold the driver's latitude and longitude from the last status
	 * message. Because they are static, they hold zero or a value left by an earlier instance
	 * until such a message arrives.
	 */
	private static double mLatitude = 0, mLongitude = 0,
			drilocationx, drilocationy;
	private static String city, address;
	private LocationTask mLocationTask;
	private ImageView my_location_iv;
	private Marker marker;
	/**
	 * Set in onPause and cleared in onCreate, onRestart and onResume. The network-error dialog in
	 * the handler is shown only while it is false.
	 */
	private static boolean isPause = false;
	private OrderEntity order;
	private ArrayList list;
	private NowOrderReceiver nowOrderReceiver = new NowOrderReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.now_order);
		// initData, the handler and the cancel and payment screens all work on this object; they
		// receive it back under the same "order" key.
		order = (OrderEntity) this.getIntent().getExtras()
				.getSerializable("order");// 订单
		IntentFilter filter = new IntentFilter();
		// Highest priority, so this receiver is among the first to get ordered broadcasts of these
		// actions.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("com.nuo.driver.net_State");
		filter.addAction("com.nuo.driver.ORDER_STATE");
		filter.addAction("com.nuo.driver.ORDER_END");
		filter.addAction("com.nuo.driver.ORDER_PAY");
		filter.addAction("com.nuo.driver.DRIVER_COM");
		// Only senders that hold the app's JPUSH_MESSAGE permission reach this receiver. onDestroy
		// unregisters it, so each registration here is paired with exactly one unregistration.
		this.registerReceiver(nowOrderReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
		isPause = false;
		mapView = (MapView) findViewById(R.id.mapView);
		// Paired with the forwarding in onSaveInstanceState, so the map view can restore its own
		// state.
		mapView.onCreate(savedInstanceState);// 必须要写
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		initView();
	}

	private void setUpMap() {
		aMap.setMyLocationType(2);
		// 设置定位监听
		aMap.setOnMapLoadedListener(this);
		// Registering this activity as the location source makes the map call activate, which
		// stores mListener. onLocationGet needs mListener on the first fix.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
		aMap.setOnCameraChangeListener(this);
		addbule();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.now_order);
		top_back_btn = (Button) findViewById(R.id.top_back_btn);
		my_location_iv = (ImageView) findViewById(R.id.my_location_iv);
		driver_tel = (TextView) findViewById(R.id.driver_tel);
		driver_name = (TextView) findViewById(R.id.driver_name_now);
		driver_img = (ImageView) findViewById(R.id.driver_img);
		order_nu = (TextView) findViewById(R.id.order_nu);
		juli = (TextView) findViewById(R.id.juli);
		begin_place = (TextView) findViewById(R.id.begin_place);
		call = (ImageView) findViewById(R.id.call);
		title_cancel = (TextView) findViewById(R.id.title_cancel);
		title_cancel.setText(R.string.cancl);
		title_cancel.setOnClickListener(this);
		call.setOnClickListener(this);
		top_back_btn.setOnClickListener(this);
		my_location_iv.setOnClickListener(this);
		mLocationTask = LocationTask.getInstance(this);
		// The "NowOrder" key must match the one passed to RemoveListener in onDestroy.
		mLocationTask.setOnLocationGetListener(this, "NowOrder");
		// Reset here because the flag is static and may have been cleared by an earlier instance;
		// this makes a new screen recentre on its first fix.
		mFirstLocat = true;
		mLocationTask.startLocate();
		initData();

	}

	/**
	 * Starts by showing "not accepted" with no phone number or call button; the order then
	 * overrides these defaults. The string "0" marks a missing value. For example, if
	 * memberaddress is "0" and fromaddress is "Station A", the start place shows "Station A". If
	 * the driver name is "0", the driver fields stay hidden.
	 */
	private void initData() {
		driver_name.setText("未接单");
		driver_tel.setVisibility(View.INVISIBLE);
		call.setVisibility(View.GONE);
		juli.setText("0");
		if (order != null) {
			order_nu.setText(order.getOrderNu());
			String address = order.getMemberaddress();
			if (address == null || address.equals("0")) {
				address = order.getFromaddress();
			}
			begin_place.setText(address);
			if (!order.getDriverName().equals("0")) {
				driver_tel.setVisibility(View.VISIBLE);
				call.setVisibility(View.VISIBLE);
				driver_name.setText(order.getDriverName());
				driver_tel.setText(order.getTelNumber());
			}
		}
	}

	/**
	 * Removes the previous marker first, so at most one driver marker exists. The marker is
	 * anchored at its bottom centre on the stored driver coordinates.
	 */
	private void addMark() {
		if (marker != null) {
			marker.remove();
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.setFlat(true);
		markerOptions.anchor(0.5f, 1.0f);
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.drave));
		markerOptions.position(new LatLng(drilocationx, drilocationy));
		marker = aMap.addMarker(markerOptions);
	}

	/**
	 * Styles the user's own location dot: a custom icon, a blue 1-pixel accuracy stroke and a
	 * bottom-centre anchor.
	 */
	private void addbule() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.my));
		myLocationStyle.strokeColor(Color.BLUE);
		myLocationStyle.anchor(0.5f, 1.0f);
		myLocationStyle.strokeWidth(1);
		aMap.setMyLocationStyle(myLocationStyle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_location_iv:
			// Setting the flag and then stopping and restarting locating makes the next fix
			// recentre the camera.
			mFirstLocat = true;
			mLocationTask.stopLocate();
			mLocationTask.startLocate();
			Toast.makeText(this, getString(R.string.loction_now),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.call:
			// Dials whatever number driver_tel currently shows, as set by initData or a status
			// message. ACTION_CALL places the call directly rather than opening the dialer.
			String data = driver_tel.getText().toString().trim();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:" + data));
			startActivity(intent);
			break;
		case R.id.top_back_btn:
			finish();
			break;
		case R.id.title_cancel:
			// 订单取消
			Intent intent1 = new Intent();
			intent1.setClass(this, OrderCancelActivity.class);
			Bundle bun = new Bundle();
			bun.putSerializable("order", order);
			intent1.putExtras(bun);
			// Request code 1. onActivityResult closes this screen when the cancel screen returns
			// result code 1.
			startActivityForResult(intent1, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		// Keeps the map's callback; onLocationGet passes the first fix to it so the map can draw
		// the location dot.
		mListener = onLocationChangedListener;
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onGecodeGet(GeocodeResult geocodeResult) {
	}

	@Override
	public void onRegecodeGet(RegeocodeResult regeocodeResult) {
	}

	/**
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		// While paused, network broadcasts still arrive but do not open a dialog.
		isPause = true;
		super.onPause();
	}

	@Override
	public void onLocationGet(AMapLocation amapLocation) {
		// A fix is used only when its exception object exists and reports error code 0; any other
		// fix is ignored.
		if (amapLocation != null && amapLocation.getAMapException() != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			mLatitude = amapLocation.getLatitude();
			mLongitude = amapLocation.getLongitude();
			// Redrawn on every fix, but at the driver's stored coordinates rather than at the
			// user's position.
			addMark();
			if (mFirstLocat) {
				mFirstLocat = false;
				// Only the first fix is forwarded to the map and animated to, at zoom 14. Later
				// fixes leave the camera where the user moved it.
				mListener.onLocationChanged(amapLocation);
				LatLng mStartPosition = new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude());
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
						mStartPosition, zoom);
				aMap.animateCamera(cameraUpdate);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; any result code 1 closes this screen.
		if (resultCode == 1) {
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		try {
			isPause = false;
			boolean networkAvailable = PhoneMess
					.isNetworkAvailable(NowOrderActivity.this);
			// Dialogs appear only when no network is available. isOPen then chooses between "GPS
			// and network disabled, location failed" and "network error"; both OK buttons simply
			// dismiss.
			if (!networkAvailable) {

				if (!PhoneMess.isOPen(this)) {
					new AlertDialog.Builder(NowOrderActivity.this)
							.setTitle("系统提示！")
							.setMessage("GPS和网络被禁用！定位失败!")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
				} else {
					new AlertDialog.Builder(NowOrderActivity.this)
							.setTitle("系统提示！")
							.setMessage("网络异常！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The parent onRestart runs after the checks, even if they threw, because the try block
		// catches and logs the exception.
		super.onRestart();
	}

	@Override
	protected void onResume() {
		try {
			isPause = false;
			// Wrapped so that a failure in the map view is logged and super.onResume still runs.
			mapView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onUserLeaveHint()
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			// Teardown order: the map view is destroyed, the location listener is removed by its
			// key, the receiver is unregistered and references are cleared.
			mapView.onDestroy();
		}
		if (mLocationTask != null) {
			mLocationTask.RemoveListener("NowOrder");// 移出监听
		}
		this.unregisterReceiver(nowOrderReceiver);
		mLocationTask = null;
		// Clearing removes the driver marker and other overlays before the map reference is
		// dropped.
		aMap.clear();
		aMap = null;
		mapView = null;
		mListener = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);// 必须要写
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Static guard, so at most one network-error dialog is open at a time across instances. It is
	 * cleared when the dialog is shown and restored when it is dismissed.
	 */
	private static boolean isOne = true;

	// 订单广播接收者
	private class NowOrderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is tested on its own, and its payload is read from an extras key
			// specific to that action. An action that matches none of them sends no message.
			String action = intent.getAction();
			Log.i("WG", "action=" + action);
			if (action.equals("com.nuo.driver.net_State")) {
				// Message.obtain reuses a pooled message, and posting to hand defers the UI work
				// until after onReceive returns.
				Message msg = Message.obtain();
				msg.what = 100;
				hand.sendMessage(msg);
			}
			if (action.equals("com.nuo.driver.ORDER_STATE")) {
				HashMap map = (HashMap) intent.getExtras().get("order_state");
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = map;
				hand.sendMessage(msg);
			}
			if (action.equals("com.nuo.driver.ORDER_END")) {
				HashMap map = (HashMap) intent.getExtras().get("ORDER_END");
				Message msg = Message.obtain();
				msg.what = 101;
				msg.obj = map;
				hand.sendMessage(msg);
			}
			if (action.equals("com.nuo.driver.ORDER_PAY")) {
				HashMap map = (HashMap) intent.getExtras().get("ORDER_PAY");
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = map;
				hand.sendMessage(msg);
			}
			if (action.equals("com.nuo.driver.DRIVER_COM")) {
				HashMap map = (HashMap) intent.getExtras().get("DRIVER_COM");
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = map;
				hand.sendMessage(msg);
			}
		}

	}

	/**
	 * Created in a field initializer while the activity is being constructed, so it is bound to
	 * that thread's looper and updates views there.
	 */
	private Handler hand = new Handler() {
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Every value in the map is a String. For example, locationx "31.2" and locationy
				// "121.5" become driver coordinates (31.2, 121.5), and the next location fix draws
				// the marker there. A non-numeric value would make parseDouble throw.
				HashMap map = (HashMap) msg.obj;
				if (map != null) {
					driver_name.setText((String) map.get("name"));
					driver_tel.setVisibility(View.VISIBLE);
					call.setVisibility(View.VISIBLE);
					driver_tel.setText((String) map.get("phonenumber"));
					juli.setText((String) map.get("distance"));
					drilocationx = Double.parseDouble((String) map
							.get("locationx"));
					drilocationy = Double.parseDouble((String) map
							.get("locationy"));
					// Status "2" shows the jie notice, whose OK and dismiss handlers do nothing
					// further.
					if (map.get("status").equals("2")) {
						new AlertDialog.Builder(NowOrderActivity.this)
								.setTitle(R.string.ServiceNoti)
								.setMessage(R.string.jie)
								.setPositiveButton(R.string.OK,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setOnDismissListener(
										new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(
													DialogInterface dialog) {
											}
										}).create().show();
					}
					if (map.get("status").equals("3")) {
					}
					if (map.get("status").equals("4")) {
					}
					if (map.get("status").equals("5")) {
					}
					if (map.get("status").equals("6")) {
					}
					if (map.get("status").equals("7")) {
					}
				}
				break;
			// 订单结束但未付款时的提醒
			case 1:
				// Replaces the order number with the pushed code and sets the details flag to
				// false. On OK, the updated order is sent to OrderMsgActivity and this screen
				// closes.
				HashMap mappp = (HashMap) msg.obj;
				order.setOrderNu((String) mappp.get("code"));
				order.setIsDetails(false);
				new AlertDialog.Builder(NowOrderActivity.this)
						.setTitle(R.string.ServiceNoti)
						.setMessage("订单：" + order.getOrderNu() + "已结束，还未付款，马上付款？")
						.setPositiveButton(R.string.OK,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent();
										intent.setClass(NowOrderActivity.this,
												OrderMsgActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("order", order);
										intent.putExtras(bundle);
										startActivity(intent);
										finish();
									}
								})
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						}).create().show();
				break;
			case 2:
				// A notice with no action attached, shown whenever a DRIVER_COM broadcast arrives.
				android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
						NowOrderActivity.this).setTitle(R.string.ServiceNoti)
						.setMessage(R.string.jiuwei_sj)
						.setPositiveButton(R.string.OK,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						}).create();
				dialog.show();
				break;
			case 100:
				// Shown only while the screen is not paused and no other network dialog is open.
				if (!isPause) {
					if (isOne) {
						isOne = false;
						new AlertDialog.Builder(NowOrderActivity.this)
								.setTitle(R.string.ServiceNoti)
								.setMessage(R.string.Net_err)
								.setPositiveButton(R.string.OK,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setOnDismissListener(
										new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(
													DialogInterface dialog) {
												isOne = true;
											}
										}).create().show();
					}
				}
				break;
			case 101:
				HashMap mapp = (HashMap) msg.obj;
				// Reacts only when the pushed code matches the current order number. With
				// SettlementCost "35", the message reads come_over + "35" + yuan. Dismissing the
				// dialog in any way, including OK, closes this screen.
				String SettlementCost = (String) mapp.get("SettlementCost");
				if (mapp.get("code").equals(order.getOrderNu())) {
					new AlertDialog.Builder(NowOrderActivity.this)
							.setTitle(R.string.ServiceNoti)
							.setMessage(
									getString(R.string.come_over)
											+ SettlementCost
											+ getString(R.string.yuan))
							.setPositiveButton(R.string.OK,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									})
							.setOnDismissListener(
									new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(
												DialogInterface dialog) {
											finish();
										}
									}).create().show();
				}
			default:
				break;
			}
		}
	};

}
