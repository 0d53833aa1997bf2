/*
 * Shows a map screen that fetches drivers near the user's position, along with a left sliding menu
 * and a bottom radio bar. onCreate sets up the map first, then the views and location, then the
 * menu, then the login panel. Each accepted location fix becomes the route start point and starts
 * an HTTP query for nearby drivers. The results replace the DriverDB rows, the list adapter's data
 * and the map markers. Static flags hold the shared state: ids gates fix handling, mFirstLocat
 * limits camera centering, con counts the last query's drivers, and connt drives
 * double-back-to-exit. A broadcast receiver forwards order-payment notices to handler, which shows
 * a pay prompt.
 */
package com.example.ex_templete;

import adapter.DriverAdapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mapUtil.LocationTask;
import mapUtil.OnLocationGetListener;
import mapUtil.PositionEntity;
import mapUtil.RegeocodeTask;
import mapUtil.RouteTask;
import mapUtil.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import reginger.LoginActivity;

import toolUtil.CustomProgressDialog;
import toolUtil.Driver;
import toolUtil.DriverDB;
import toolUtil.LoginDB;
import toolUtil.OrderEntity;
import toolUtil.PhoneMess;
import toolUtil.User;
import toolUtil.UtilSelf;
import toolUtil.UtilTools;
import toolUtil.WebTools;

import view.CircleImageView;

public class MainActivity extends FragmentActivity implements View.OnClickListener,AMap.OnCameraChangeListener,AMap.OnMapLoadedListener,
OnLocationGetListener,RouteTask.OnRouteCalculateListener ,LocationSource,AMap.OnMarkerClickListener{
	private MapView mapView;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Coordinates of the last accepted fix; they are written only in onLocationGet.
	 */
	private static double mLatitude;
	private static double mLongitude;
	/**
	 * Taken from a fix only when its address is non-empty, and overwritten later by any
	 * reverse-geocode result in onRegecodeGet.
	 */
	private static String address;
	private static String  city;
	private Button login;
	private ImageView  my_location_iv;//当前定位
	/**
	 * True while the map is shown; a tap on list_map_check_tv then swaps to the list and sets it
	 * to false.
	 */
	private static boolean isList = true;//画面切换
	/**
	 * True until the first accepted fix after startup or a my-location tap; only that fix moves
	 * the blue dot and the camera.
	 */
	private static boolean mFirstLocat= true;
	/**
	 * Zoom level used by newLatLngZoom when the camera centers on the first fix.
	 */
	private static	float zoom = 14;
	private LinearLayout top_right,net_jians_layout, top_left;
	private RadioButton list_map_check_tv,bottom_center,bottom_right;
	private FrameLayout list_layout;//司机列表布局
	private ListView id_driver_list;//司机列表
	private ArrayList list;//司机集合
	private DriverAdapter driveradaper; //司机Adapter  
	/**
	 * Gate for onLocationGet: cleared when a fix is processed and set back to true by a pool task
	 * 6 seconds later, or by a my-location tap, so fixes arriving in between are ignored.
	 */
	private static boolean ids = true;
	private  static int onkey = 0;
	/**
	 * Number of drivers in the last nearby query; reset to 0 on every response or failure. The two
	 * order buttons only open OrderActivity when it is above 0.
	 */
	private static int con = 0;
	private FrameLayout   out_line,on_line;//未登录,登录后
	private RelativeLayout map_layout;//地图布局
	/**
	 * Built at field initialization so that the same instance can be registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private MainReceiver mainReceiver = new MainReceiver();
	private SlidingMenu slidingMenu;
	private TextView name,tv_topone;//昵称，VIP
	private RelativeLayout my_order,my_msg,my_money, advice,id_more;//我的订单，我的消息，我的账户，建议，更多
	private CircleImageView img_yonhu;
	private RadioGroup btn_grooup;
	/**
	 * Set by handler case 2 and read by that dialog's OK listener, so a newer pay reminder
	 * replaces the order an older, still-open dialog would open.
	 */
	private OrderEntity order;
	private Intent intent;
	/**
	 * Shared LocationTask instance; this activity's listener is registered and removed under the
	 * key "MemberMain".
	 */
	private LocationTask  mLocationTask;
	private RegeocodeTask mRegecodeTask;
	private LoginDB loginDB;
	private CustomProgressDialog dialog;
	private User user;
	private ImageView my_sousuo_iv,my_login_img;
	private Button top_left1;
	private TextView sousuo_tv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		MyApplication.getMyApp().addActivity(this);
		IntentFilter filter = new IntentFilter();
		// With maximum priority this receiver is reached first among ordered-broadcast receivers;
		// the permission argument limits senders to those holding the app's custom permission.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("com.nuo.driver.searchReceiver");
		filter.addAction("com.nuo.driver.net_State");
		filter.addAction("com.nuo.driver.ORDER_PAY");
		registerReceiver(mainReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
		dialog = new CustomProgressDialog(this, "正在加载中...", R.anim.frame);
		mapView = (MapView)findViewById(R.id.mapView);
		// MapView must get onCreate with the saved state before getMap is called.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// aMap starts null for each new instance, so setUpMap runs once. It must come before
		// initView, which starts location: fixes need mRegecodeTask and the listener that
		// setLocationSource delivers.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		initView();
		// The sliding menu must exist before initData, which toggles its out_line and on_line
		// panels.
		initSlidingMenu();
		initData();
		inPop();
	}
	/********************************控件初始化,控件点击事件监听*********************************/
	
	private void initView(){
		top_right =  (LinearLayout)findViewById(R.id.top_right);		
		my_location_iv = (ImageView)findViewById(R.id.my_location_iv);
		list_layout = (FrameLayout)findViewById(R.id.list_layout);
		list_layout.setVisibility(View.GONE);
		map_layout = (RelativeLayout)findViewById(R.id.map_layout);
		map_layout.setVisibility(View.VISIBLE);
		id_driver_list = (ListView)findViewById(R.id.id_driver_list);
		list_map_check_tv = (RadioButton)findViewById(R.id.list_map_check_tv);

		bottom_center = (RadioButton)findViewById(R.id.bottom_center);
		bottom_right = (RadioButton)findViewById(R.id.bottom_right);
		btn_grooup = (RadioGroup) findViewById(R.id.btn_grooup);
		// On every checked change, each of the three buttons is redrawn: the checked one gets its
		// highlighted drawable and the top color, and the other two get their grey drawable and
		// color.
		btn_grooup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			 if (checkedId==R.id.list_map_check_tv) {
				 list_map_check_tv.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.butentwotwo),null,null);
					list_map_check_tv.setTextColor(getResources().getColor(R.color.top));
				}else {
					 list_map_check_tv.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.butentwo),null,null);
					list_map_check_tv.setTextColor(getResources().getColor(R.color.main_888888));
				}
			 if (checkedId==R.id.bottom_center) {
				 bottom_center.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.daijia2),null,null);
				 bottom_center.setTextColor(getResources().getColor(R.color.top));
				}else {
					bottom_center.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.daijia1),null,null);
					bottom_center.setTextColor(getResources().getColor(R.color.main_888888));
				}
			 if (checkedId==R.id.bottom_right) {
				 bottom_right.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.shoythtrr),null,null);
				 bottom_right.setTextColor(getResources().getColor(R.color.top));
				}else {
					bottom_right.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.shoythtrrth),null,null);
					bottom_right.setTextColor(getResources().getColor(R.color.main_888888));
				}
			}
		});
		
		net_jians_layout = (LinearLayout)findViewById(R.id.net_jians_layout);//网络
		net_jians_layout.setVisibility(View.GONE);
		my_sousuo_iv = (ImageView)findViewById(R.id.my_sousuo_iv);//搜索
		sousuo_tv = (TextView)findViewById(R.id.sousuo_tv);
		top_left =  (LinearLayout)findViewById(R.id.top_left);
		top_left1 = (Button)findViewById(R.id.top_left1);
		
		//控件的点击事件监听初始化
		
		top_left1.setOnClickListener(this);
		top_left.setOnClickListener(this);
		sousuo_tv.setOnClickListener(this);
		my_sousuo_iv.setOnClickListener(this);
		bottom_right.setOnClickListener(this);
		bottom_center.setOnClickListener(this);
		list_map_check_tv.setOnClickListener(this);
		top_right.setOnClickListener(this);
		my_location_iv.setOnClickListener(this);
		//初始化定位服务
		mLocationTask = LocationTask.getInstance(this);
		// The "MemberMain" key must match the one passed to RemoveListener in onDestroy.
		mLocationTask.setOnLocationGetListener(this, "MemberMain");
		// Resetting both gates before startLocate makes the first fix center the camera and fetch
		// drivers.
		mFirstLocat=true;
		ids = true;
		isList = true;
		mLocationTask.startLocate();
		list = new ArrayList();
		// Loads the cached drivers into the list adapter asynchronously; its return value is
		// ignored here.
		getData();
	}
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Registers with the shared RouteTask; onDestroy removes the same listener.
		RouteTask.getInstance(MyApplication.getMyApp()).addRouteCalculateListener(this);
		mRegecodeTask = new RegeocodeTask(this);
		aMap.setMyLocationType(2);// 设置定位时地图跟随当前位置
		aMap.setOnMapLoadedListener(this);
		// AMap then calls activate with its location listener, which is stored in mListener and
		// used by onLocationGet to draw the position dot.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定，false表示隐藏定位层并不可触发位默认是false
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMarkerClickListener(this);//设置点击事件
	}
	
	public void inPop(){
		}
	
	public void initSlidingMenu() { // 显示界面侧面板
		// 设置左侧滑动菜单
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN); // 设置要使菜单滑动，触碰屏幕的范围
		slidingMenu.setMenu(R.layout.my_login);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// SLIDING_CONTENT wraps the content view, so the menu slides with the content but not with
		// the window decor.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		tv_topone = (TextView)slidingMenu.findViewById(R.id.tv_topone);
		name = (TextView)slidingMenu.findViewById(R.id.name);
		img_yonhu = (CircleImageView)slidingMenu.findViewById(R.id.img_yonhu);
		my_order = (RelativeLayout)slidingMenu.findViewById(R.id.id_my_order);
		my_msg = (RelativeLayout)slidingMenu.findViewById(R.id.my_msg);
		my_money = (RelativeLayout)slidingMenu.findViewById(R.id.my_money);
		// The account entry is hidden, although its click listener is still attached below.
		my_money.setVisibility(View.GONE);
		advice = (RelativeLayout)slidingMenu.findViewById(R.id.layout_advice);
		id_more = (RelativeLayout)slidingMenu.findViewById(R.id.id_more);
		out_line = (FrameLayout)slidingMenu.findViewById(R.id.out_line);
		on_line = (FrameLayout)slidingMenu.findViewById(R.id.on_line);
		login = (Button)slidingMenu.findViewById(R.id.login);
		my_login_img = (ImageView)slidingMenu.findViewById(R.id.my_login_img);
		//侧边栏控件监听
		login.setOnClickListener(this);
		img_yonhu.setOnClickListener(this);
		my_order.setOnClickListener(this);
		my_msg.setOnClickListener(this);
		my_money.setOnClickListener(this);
		advice.setOnClickListener(this);
		id_more.setOnClickListener(this);
		// Picasso loads the header image asynchronously and shows drawable b3 if the load fails.
		Picasso.with(this).load("http://i6.qhimg.com/t011a480595b0bf6382.jpg").error(R.drawable.b3).into(my_login_img);
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void initData(){
		try {
			loginDB = new LoginDB(MyApplication.getMyApp());
			user = loginDB.getLogin();
			if (user!=null) {
				// A user counts as logged in when the id is neither empty nor "0"; a null id
				// throws inside the try, so both panels keep their previous visibility.
				if (!user.getUserId().equals("")&&!user.getUserId().isEmpty()&&!user.getUserId().equals("0")){
					out_line.setVisibility(View.GONE);
					on_line.setVisibility(View.VISIBLE);
					tv_topone.setText(user.getMemberTypeName());
					name.setText(user.getName());
				}else {
					out_line.setVisibility(View.VISIBLE);
					on_line.setVisibility(View.GONE);
				}
			}else {
				out_line.setVisibility(View.VISIBLE);
				on_line.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}
	/**
	 * 获取司机
	 */
	private List<Driver> getData(){
		try {
			  // The Handler is created on the main thread, so handleMessage runs there and may
			  // touch the ListView.
			  Handler hand = new Handler(){
				  @Override
				  public void handleMessage(android.os.Message msg) {
					if (msg!=null) {
						List<Driver> list = (List<Driver>) msg.obj;
						// The first delivery builds the adapter from the loaded drivers and hands
						// it the activity's handler; later deliveries make the adapter reload its
						// own data instead of using msg.obj.
						if (driveradaper==null) {
							driveradaper = new DriverAdapter(MainActivity.this, list, handler);
							id_driver_list.setAdapter(driveradaper);
						}else {
							driveradaper.initData(MyApplication.getMyApp());
							driveradaper.notifyDataSetChanged();
						}
						
					}
				}
			};
			// The database read runs on the application's shared thread pool, off the UI thread.
			MyApplication.getMyApp().getThread().execute(new Runnable() {
				
				@Override
				public void run() {
					DriverDB driverDB = new DriverDB(MyApplication.getMyApp());
					Message mssg = Message.obtain();
					mssg.obj = driverDB.getDriver();
					hand.sendMessage(mssg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the field list, which at this point is still the empty list from initView, not
		// the loaded drivers.
		return list;
		
	}
   
   private static int connt = 0;
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			
			case R.id.top_left1:
			case R.id.top_left:
				// Reloads the login state so the menu shows the current user each time it opens.
				initData();
				slidingMenu.showMenu();
				break;
			case R.id.top_right:
				WebTools webTools = new WebTools();
				// title is set on the WebTools class itself before the instance is serialized into
				// the intent.
				WebTools.title = "新闻公告";
				intent =  new Intent();
				intent.setClass(this, WebViewActivity.class);
				Bundle bun = new Bundle();
				bun.putSerializable("webTools", webTools);
				intent.putExtras(bun);
				startActivity(intent);
				break;
			case R.id.my_location_iv://当前定位            
				// Reopening both gates and restarting location makes the next fix recenter the
				// camera and refetch drivers.
				mFirstLocat = true;
				ids = true;
				mLocationTask.stopLocate();
				mLocationTask.startLocate();
				Toast.makeText(this,getString(R.string.loction_now), Toast.LENGTH_SHORT).show();
				break;
			case R.id.my_sousuo_iv:
				net_jians_layout.setVisibility(View.VISIBLE);
				break;
			case R.id.list_map_check_tv:
				if(isList){
					isList = false;
					list_map_check_tv.setText(R.string.ditu);
					map_layout.setVisibility(View.GONE);
					list_layout.setVisibility(View.VISIBLE);
					id_driver_list.setVisibility(View.VISIBLE);
				}else{
					isList = true;
					list_map_check_tv.setText(R.string.liebiao);
					map_layout.setVisibility(View.VISIBLE);
					list_layout.setVisibility(View.GONE);
					id_driver_list.setVisibility(View.GONE);
				}
				break;
			case R.id.bottom_center:
				loginDB = new LoginDB(MyApplication.getMyApp());
				user = loginDB.getLogin();
				if (user!=null) {
					if (!user.getUserId().equals("")&&!user.getUserId().isEmpty()&&!user.getUserId().equals("0")){
						// con above 0 means the last query returned at least one driver.
						// OrderActivity then opens with an explicit null driver; otherwise a
						// dialog offers to dial the support number with ACTION_CALL.
						if(con>0){
							intent =  new Intent();
							intent.setClass(this, OrderActivity.class);
							Bundle bun1 = new Bundle();
							bun1.putSerializable("driver", null);
							intent.putExtras(bun1);
							startActivity(intent);
						}else{
							new AlertDialog.Builder(this)
							.setTitle(R.string.ServiceNoti)
							.setMessage("附近没有司机!您可以联系客服！是否马上联系？")
							.setPositiveButton(R.string.OK,new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which)    
			                     {      
			        					  String data="4000000000";
		        					  Intent intent = new Intent();
		        					  intent.setAction(Intent.ACTION_CALL);
		        					  intent.addCategory(Intent.CATEGORY_DEFAULT);
		        					  intent.setData(Uri.parse("tel:"+data));
		        					 startActivity(intent);
			     						}   
			     					})      
			     					.setNegativeButton(R.string.cancl,new DialogInterface.OnClickListener() { 
			     						public void onClick(DialogInterface dialog, int which)     
			     						{
			     										
			     						}        
			     					}).create().show();
						}
					}else {
						goLoginActivity();
					}
				}else {
					goLoginActivity();
				}
				
				break;
			// Same login check and order flow as bottom_center.
			case R.id.bottom_right:
				loginDB = new LoginDB(MyApplication.getMyApp());
				user = loginDB.getLogin();
				if (user!=null) {
					if (!user.getUserId().equals("")&&!user.getUserId().isEmpty()&&!user.getUserId().equals("0")){
						if(con>0){
							intent =  new Intent();
							intent.setClass(this, OrderActivity.class);
							Bundle bun1 = new Bundle();
							bun1.putSerializable("driver", null);
							intent.putExtras(bun1);
							startActivity(intent);
						}else{
							new AlertDialog.Builder(this)
							.setTitle(R.string.ServiceNoti)
							.setMessage("附近没有司机!您可以联系客服！是否马上联系？")
							.setPositiveButton(R.string.OK,new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which)    
			                     {      
			        					  String data="4000000000";
		        					  Intent intent = new Intent();
		        					  intent.setAction(Intent.ACTION_CALL);
		        					  intent.addCategory(Intent.CATEGORY_DEFAULT);
		        					  intent.setData(Uri.parse("tel:"+data));
		        					 startActivity(intent);
			     						}   
			     					})      
			     					.setNegativeButton(R.string.cancl,new DialogInterface.OnClickListener() { 
			     						public void onClick(DialogInterface dialog, int which)     
			     						{
			     										
			     						}        
			     					}).create().show();
						}
					}else {
						goLoginActivity();
					}
				}else {
					goLoginActivity();
				}
				break;
			// The avatar and the menu entries below all repeat the same login test, opening their
			// page when logged in and LoginActivity otherwise.
			case R.id.img_yonhu:
				loginDB =new LoginDB(MyApplication.getMyApp());
				user = loginDB.getLogin();
				if (user!=null) {
					if (!user.getUserId().equals("")&&!user.getUserId().isEmpty()&&!user.getUserId().equals("0")){
						intent = new Intent();
						intent.setClass(this, ChangeActivity.class);
						startActivity(intent);
					}else {
						goLoginActivity();
					}
				}else {
					goLoginActivity();
				}
				
				break;
			case R.id.login://登陆
				goLoginActivity();
				break;
			case R.id.id_my_order://我的订单
				loginDB = new LoginDB(MyApplication.getMyApp());
				user = loginDB.getLogin();
				if (user!=null) {
					if (!user.getUserId().equals("")&&!user.getUserId().isEmpty()&&!user.getUserId().equals("0")){
						intent = new Intent();
						intent.setClass(this, MyOrderActivity.class);
						startActivity(intent);
					}else {
						goLoginActivity();
					}
				}else {
					goLoginActivity();
				}
				
				
				break;
			case R.id.my_msg://我的消息
				loginDB = new LoginDB(MyApplication.getMyApp());
				user = loginDB.getLogin();
				if (user!=null) {
					if (!user.getUserId().equals("")&&!user.getUserId().isEmpty()&&!user.getUserId().equals("0")){
						intent = new Intent();
						intent.setClass(this, MessageActivity.class);
						startActivity(intent);
					}else {
						goLoginActivity();
					}
				}else {
					goLoginActivity();
				}
				break;
			case R.id.my_money://我的账户
				loginDB = new LoginDB(MyApplication.getMyApp());
				user = loginDB.getLogin();
				if (user!=null) {
					if (!user.getUserId().equals("")&&!user.getUserId().isEmpty()&&!user.getUserId().equals("0")){
						intent = new Intent();
						intent.setClass(this, RechargeActivity.class);
						startActivity(intent);
					}else {
						goLoginActivity();
					}
				}else {
					goLoginActivity();
				}
				
				
				break;
			case R.id.layout_advice:
				loginDB =new LoginDB(MyApplication.getMyApp());
				user = loginDB.getLogin();
				if (user!=null) {
					if (!user.getUserId().equals("")&&!user.getUserId().isEmpty()&&!user.getUserId().equals("0")){
						intent = new Intent();
						intent.setClass(this, AdviseActivity.class);
						startActivity(intent);
					}else {
						goLoginActivity();
					}
				}else {
					goLoginActivity();
				}
				
				break;
			// The "more" page opens without any login check.
			case R.id.id_more:
				
				  intent = new Intent();
				intent.setClass(this, MoreActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 public void goLoginActivity(){
	 try {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
 }
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		try {
			// When there is no network, the dialog text depends on PhoneMess.isOPen: false gives
			// the combined GPS-and-network message, true gives the network-error message.
			if(!PhoneMess.isNetworkAvailable(this)){
				if(!PhoneMess.isOPen(this)){
					new AlertDialog.Builder(this).setTitle("系统提示！")
					.setMessage("GPS和网络被禁用！定位失败!").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
				}else{
					new AlertDialog.Builder(this).setTitle("系统提示！")
					.setMessage("网络异常！").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onRestart();
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		try {
			mapView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs on every return to this screen, for example after LoginActivity, so the menu
		// reflects a fresh login.
		initData();
	}
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	/**
	 * 计算行车路线
	 */
	private void calculateDriveRoute() {
		
	}
	@Override
	public void onBackPressed() {
		// An open menu is closed first. Otherwise the first press raises connt to 1 and shows a
		// toast, and a press while connt is above 0 exits through MyApplication. connt falls back
		// to 0 only in the 6-second task after a processed fix.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggle(false);
		} else if (connt>0) {
			MyApplication.getMyApp().exit(); 
			 super.onBackPressed();
		} else {
			++connt;	
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mapView!=null){
			mapView.onDestroy();
		}
		if (mLocationTask!=null) {
			// Detaches this activity from the shared LocationTask and RouteTask so they stop
			// calling it after destruction.
			mLocationTask.RemoveListener("MemberMain");
		}
		RouteTask.getInstance(MyApplication.getMyApp()).removeRouteCalculateListener(this);
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mainReceiver);
		mLocationTask = null;
		aMap.clear();
		aMap = null;
		mapView=null;
		mListener=null;
		
		
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map stores its state in the same bundle that onCreate later passes to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}


	@Override
	public void onMapLoaded() {
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {

	}
    /**
     * 地图标记点击事件监听
     */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only markers whose attached object is a Driver open the details page. Returning true
		// consumes every marker click, so the map's default click behavior is skipped.
		Driver driver = (Driver) marker.getObject();
		if (driver!=null) {
			Intent intent = new Intent();
			intent.setClass(this, DriverDetailsActivity.class);
			Bundle bun = new Bundle();
			bun.putSerializable("driver", driver);
			intent.putExtras(bun);
			startActivity(intent);
		}
		return true;
	}
	
	
	@Override
	public void onLocationGet(AMapLocation aMapLocation) {
		
		// Processes a fix only when its error code is 0 and the ids gate is open. Closing the gate
		// at once means later fixes are dropped until the delayed task reopens it.
		if (aMapLocation != null && aMapLocation.getAMapException() != null && aMapLocation.getAMapException().getErrorCode()==0&&ids) {
			ids = false;
			mLatitude = aMapLocation.getLatitude();
			mLongitude = aMapLocation.getLongitude();
			// A fix with an empty address keeps the previous address and city.
			if(!TextUtils.isEmpty(aMapLocation.getAddress())){
				address = aMapLocation.getAddress();
				city = aMapLocation.getCity();
			}
			PositionEntity entity = new PositionEntity();
			entity.latitude = mLatitude;
			entity.longitude = mLongitude;
			entity.address = address;
			entity.city = city;
			//设置起点
			RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
			// Passes latitude as LocationX and longitude as LocationY to the driver query.
			getPoint(aMapLocation.getLatitude(),aMapLocation.getLongitude());//获取司机
			if (mFirstLocat) {
				mFirstLocat = false;
				// mListener was set by activate once setLocationSource and setMyLocationEnabled
				// were applied in setUpMap.
				mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
				LatLng mStartPosition = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newLatLngZoom(mStartPosition, zoom);
				aMap.animateCamera(cameraUpdate);
			}
			// Only GPS-provider fixes start a reverse geocode; its result is delivered to
			// onRegecodeGet.
			if (aMapLocation.getProvider().equals("gps")) {
				mRegecodeTask.setOnLocationGetListener(this);
				mRegecodeTask.search(aMapLocation.getLatitude(), aMapLocation.getLongitude());
			}
			
			// 6秒后重置退出计数并允许再次处理定位结果
			MyApplication.getMyApp().getThread().execute(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Also zeroes connt, so a single back press after this needs a second
						// press to exit.
						Thread.sleep(6000);
						connt = 0;
						ids = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}

	@Override
	public void onRegecodeGet(RegeocodeResult regeocodeReult) {
		// Overwrites the static address and city with the geocoder's formatted address and city.
		address = regeocodeReult.getRegeocodeAddress().getFormatAddress();
		city = regeocodeReult.getRegeocodeAddress().getCity();
	}
	@Override
	public void onGecodeGet(GeocodeResult geocodeReult) {
		
	}

	private class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			 // The three action checks are independent ifs; each one matches exactly one of the
			 // actions registered in onCreate.
			 if (action.equals("com.nuo.driver.searchReceiver")) {
				 calculateDriveRoute();
			}
			 if (action.equals("com.nuo.driver.net_State")) {
				 
			}
			 if (action.equals("com.nuo.driver.ORDER_PAY")) {
				 //订单提醒
				 HashMap map =  (HashMap) intent.getExtras().get("ORDER_PAY");
				 Message msg = Message.obtain();
				 // The what value 2 selects the pay-reminder branch of handler.
				 msg.what = 2;
				 msg.obj = map;
				 handler.sendMessage(msg);
				}
		}
		
	}
	@Override
	public void onRouteCalculate(float cost, float distance, int duration) {
		
		
	}
	/**
	 * Built at field initialization on the main thread, so dialogs and activity starts here run on
	 * the UI thread. This instance is also passed to DriverAdapter.
	 */
	private Handler handler = new Handler(){
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A message with what 0 carries a Driver and opens that driver's details page; a null
			// driver is ignored.
			case 0:
				Driver driver = (Driver) msg.obj;
				if (driver!=null) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, DriverDetailsActivity.class);
					Bundle bun = new Bundle();
					bun.putSerializable("driver", driver);
					intent.putExtras(bun);
					startActivity(intent);
				}
				break;
			case 2://订单提醒
				HashMap mappp  =(HashMap) msg.obj;
				// The order carries only its number and setIsDetails(false) before it is passed to
				// OrderMsgActivity.
				order = new OrderEntity();
				order.setOrderNu((String) mappp.get("code"));
				order.setIsDetails(false);
				new AlertDialog.Builder(MainActivity.this)
				.setTitle(R.string.ServiceNoti)
				.setMessage("订单："+order.getOrderNu()+"已结束，还未付款，马上付款？")
				.setPositiveButton(R.string.OK,new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)    
                     {      
        					Intent intent = new Intent();
							intent.setClass(MainActivity.this, OrderMsgActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("order", order);
							intent.putExtras(bundle);
							startActivity(intent);
     						}   
     					})      
     					.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								
							}
						})
     					.create().show();
				break;
			default:
				break;
			}
		}
	};
	// 清空司机列表和地图标记，须在主线程执行
	private Runnable clearDrivers = new Runnable() {
		@Override
		public void run() {
			// Posted with runOnUiThread from the HTTP callbacks, which do not run on the main
			// thread.
			Utils.remove();
			driveradaper.initData(MainActivity.this);
			driveradaper.notifyDataSetChanged();
		}
	};
	/**
	 *获取服务的司机的方法
	 */
	private void getPoint(double locationX,double locationY){
		// Example: latitude 30.5 and longitude 114.3 give
		// "MobileService.svc/GetDriverNearMessage/LocationX=30.5/LocationY=114.3".
		String url = "MobileService.svc/GetDriverNearMessage/"+"LocationX="+locationX+"/LocationY="+locationY;
        try {
        	// URLEncoder encodes the whole path, so "/" becomes %2F and "=" becomes %3D;
        	// "LocationX=30.5" is sent as "LocationX%3D30.5" after the base address.
        	url ="http://203.0.113.5:8028//"+URLEncoder.encode(url,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		  OkHttpClient mOkHttpClient = UtilTools.getClient();
		  // Sets the connect timeout, in milliseconds, on the client returned by
		  // UtilTools.getClient.
		  mOkHttpClient.setConnectTimeout(UtilSelf.outTime, TimeUnit.MILLISECONDS); 
		  Request request = new Request.Builder()
          .url(url)
          .build();
		  Call call = mOkHttpClient.newCall(request);
		  // enqueue returns at once; both callbacks run on an OkHttp worker thread, hence the
		  // runOnUiThread calls.
		  call.enqueue(new com.squareup.okhttp.Callback() {
		
		@Override
		public void onFailure(Request request, IOException e) {
			// On failure the count, the cached drivers, the in-memory list and the shown markers
			// are all cleared, so stale drivers never outlive a failed query.
			con = 0;
			
			DriverDB driverDB = new DriverDB(MyApplication.getMyApp());
			driverDB.delDriver();
			if (list!=null) {
				list.clear();
			}
			runOnUiThread(clearDrivers);
		}
		
		@Override
		public void onResponse(Response response) throws IOException {
			try {
				// Every response first clears the old results in the same way as a failure, then
				// parses the body.
				con = 0;
				DriverDB driverDB = new DriverDB(MyApplication.getMyApp());
				driverDB.delDriver();
				if (list!=null) {
					list.clear();
				}
				runOnUiThread(clearDrivers);
				String t = response.body().string();
				JSONObject jsonObject = new JSONObject(t);
				String status = jsonObject.getString("status");
				// The value is discarded, but a missing "message" key throws a JSONException,
				// which ends parsing before any driver is added.
				jsonObject.getString("message");
				// Only status "1" reads the "data" array; any other status leaves con at 0 and the
				// lists empty.
				if (status.equals("1")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						// con is raised before the item is parsed, so it counts every item
						// reached, including one that then fails to parse.
						con++;
						JSONObject jsonOb = jsonArray.getJSONObject(i);
						String Code = jsonOb.getString("Code");
						String Distance = jsonOb.getString("Distance");
						String DriverCount = jsonOb.getString("DriverCount");
						String DriverLevel = jsonOb.getString("DriverLevel");
						String Driverid = jsonOb.getString("Driverid");
						String LocationX = jsonOb.getString("LocationX");
						String LocationY = jsonOb.getString("LocationY");
						String Name = jsonOb.getString("Name");
						String phote = jsonOb.getString("Photo");
						String Driverage = jsonOb.getString("Driverage");
						String PhoneNumber =jsonOb.getString("PhoneNumber");
						Driver entity = new Driver();
						// LocationX is stored as the latitude and LocationY as the longitude,
						// mirroring how getPoint sends them.
						double mLat1 = Double.parseDouble(LocationX);// 纬度
						double mLon1 = Double.parseDouble(LocationY);// 经度
						 entity.setUid(Driverid);
	                     entity.setName(Name);
	                     entity.setDengji(DriverLevel);
	                     entity.setFuwu(DriverCount);
	                     entity.setCode(Code);
	                     // Example: "2.3456" formats as "2.35" and "0.5" as "0.50", always with
	                     // exactly two decimals and at least one integer digit.
	                     DecimalFormat df = new DecimalFormat("######0.00");
	                     entity.setDistance(df.format(Double.parseDouble(Distance)));
	                     entity.setX(String.valueOf(mLat1));
	                     entity.setY(String.valueOf(mLon1));
	                     entity.setJialing(Driverage);
	                     entity.setImg(phote);
	                     entity.setTelNumber(PhoneNumber);
	                     entity.setIsState("3");
	                     // Each driver is saved to DriverDB as well as added to list, so the next
	                     // getData or adapter reload sees it.
	                     driverDB.saveDriver(entity);
						list.add(entity);
						// 主线程只读这一份拷贝，本线程继续改 list
						final ArrayList shown = new ArrayList(list);
						// One UI post per driver, each redrawing markers from a snapshot: with 3
						// drivers the posts carry 1, 2 and 3 entries, and the last leaves all 3
						// shown.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								driveradaper.initData(MainActivity.this);
								driveradaper.notifyDataSetChanged();
								Utils.addEmulateData(aMap, shown, MainActivity.this);
							}
						});
						
					}
				}
			} catch (Exception e) {
				// A parse error stops the loop; drivers added before it stay in DriverDB, in list
				// and on the map.
				e.printStackTrace();
			}
			
		}
	});
	}
}
