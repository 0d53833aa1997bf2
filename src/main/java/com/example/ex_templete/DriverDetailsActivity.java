/*
 * Shows one driver's details and a pull-to-refresh list of reviews of that driver, and leads on to
 * ordering. The Driver arrives as the Serializable extra "driver". initData fills the header from
 * it, getData asks GetDriverEva for reviews by uid, and pulling the list starts EvaPullTask. The
 * call button opens OrderActivity with the same driver when the stored login has a user id that is
 * non-empty and not "0"; otherwise it opens the login screen.
 */
package com.example.ex_templete;

import adapter.PingJiaAdaper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import pullToRefresh.PullToRefreshBase;
import pullToRefresh.PullToRefreshListView;
import pullToRefresh.task.EvaPullTask;

import reginger.LoginActivity;

import toolUtil.Driver;
import toolUtil.GetDriverEva;
import toolUtil.LoginDB;
import toolUtil.User;

/**
 * 司机详情界面
 */
public class DriverDetailsActivity extends Activity implements View.OnClickListener{
	private TextView call_now_tv;
	private TextView driver_tel;
	private TextView driver_name;
	private RatingBar driver_star;
	private TextView juli;
	private TextView jial;
	private Button back_btn;
	
	private PullToRefreshListView pinjia_list;
	private ListView mListView;
	/**
	 * This is the list getData returns; the refresh task is given it later.
	 */
	private LinkedList<LinkedHashMap<String, String>> mListItems;
	private PingJiaAdaper pingjiaadaper;
	
	private Driver driver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, so this line must come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.driver_details);
		// The starting intent must carry extras with a Driver under "driver"; otherwise this line
		// or initData throws.
		driver = (Driver) getIntent().getExtras().getSerializable("driver");
		initView();
	}

	private void initView() {
		call_now_tv = (TextView) findViewById(R.id.call_now_tv);
		back_btn = (Button) findViewById(R.id.driver_detail_back_btn);
		driver_tel = (TextView) findViewById(R.id.driver_tel);
		driver_name = (TextView) findViewById(R.id.driver_name_dd);
		driver_star = (RatingBar) findViewById(R.id.driver_star);
		juli = (TextView) findViewById(R.id.juli);
		jial = (TextView) findViewById(R.id.jial);
		
		pinjia_list = (PullToRefreshListView) findViewById(R.id.pinjia_list);
		pinjia_list.setOnRefreshListener(mOnrefreshListener);
		mListView=pinjia_list.getRefreshableView();
		// getData returns at once with an empty list. The reply handler uses pingjiaadaper, which
		// is only assigned on the next line. This works because a message sent to a Handler runs
		// on this thread only after onCreate returns.
		mListItems = getData();
		pingjiaadaper = new PingJiaAdaper(getApplicationContext(),mListItems);
		mListView.setAdapter(pingjiaadaper);
		
		call_now_tv.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		initData();
	}

	private void initData() {
		driver_tel.setText(driver.getTelNumber());
		driver_name.setText(driver.getName());
		// getDengji must be a parsable number, for example "4.5", which gives 4.5 stars. Text that
		// is not a number throws NumberFormatException and stops onCreate.
		driver_star.setRating(Float.parseFloat(driver.getDengji()));
		// The distance value is shown with the unit string appended, and the next line does the
		// same for years of driving.
		juli.setText(driver.getDistance()+getString(R.string.gongli));
		jial.setText(driver.getJialing()+getString(R.string.nian));
	}
	
	
	private LinkedList<LinkedHashMap<String, String>> getData(){
		LinkedList<LinkedHashMap<String, String>> list = new LinkedList<LinkedHashMap<String,String>>();
		// The handler is created during onCreate, so it belongs to the main thread's looper and
		// its adapter calls run on the UI thread.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					LinkedList<LinkedHashMap<String,String>> li = (LinkedList<LinkedHashMap<String,String>>) msg.obj;
					// The first entry of the reply is a status record rather than a review. An
					// empty reply list makes getFirst throw NoSuchElementException.
					LinkedHashMap<String,String> hm = li.getFirst();
					if(hm.get("status").equals("1")){
						li.removeFirst();
						// Only the rows after the status record reach the adapter.
						pingjiaadaper.initData(getApplicationContext(), li);
					}else{
						// On a failed status the list is left unchanged and the server's message
						// is shown briefly.
						Toast.makeText(DriverDetailsActivity.this, hm.get("message"), Toast.LENGTH_LONG).show();
					}
					
					
					break;

				default:
					break;
				}
			}
		};
		
		
		GetDriverEva get = new GetDriverEva();
		get.get(driver.getUid(), handler);
		// This method does not fill the returned list; reply rows go to pingjiaadaper.initData
		// instead.
		return list;
	}
	
	PullToRefreshBase.OnRefreshListener mOnrefreshListener=new PullToRefreshBase.OnRefreshListener() {
		
		
		@Override
		public void onRefresh() {
			// The refresh task is given mListItems, the list returned by getData, together with
			// the driver's uid.
			EvaPullTask pullTask = new EvaPullTask(pinjia_list, pinjia_list.getRefreshType(), pingjiaadaper, mListItems,driver.getUid());
			pullTask.execute();
		}
	};

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.driver_detail_back_btn:
			finish();
			
			break;
         case R.id.call_now_tv:
        	 LoginDB login = new LoginDB(MyApplication.getMyApp());
     		 User user = login.getLogin();
			// Each failed check, whether no stored user, an empty id or the id "0", leads to the
			// login screen.
			if(user!=null){
				if(!user.getUserId().equals("")&& !user.getUserId().isEmpty()){
					if(!user.getUserId().equals("0")){
						Intent intent = new Intent();
						intent.setClass(this, OrderActivity.class);
						Bundle bun = new Bundle();
						// OrderActivity receives the driver under the same "driver" key that this
						// screen was started with.
						bun.putSerializable("driver", driver);
						intent.putExtras(bun);
						startActivity(intent);
					}else{
						goLoginActivity();
					}
				}else{
					goLoginActivity();
				}
				
			}else{
				goLoginActivity();
			}
			break;

		default:
			break;
		}
	}
	
	public void goLoginActivity(){
		// If starting the login screen throws, the exception is printed and dropped, and the user
		// stays on this screen.
		try {
			Intent intent = new Intent();
			intent.setClass(DriverDetailsActivity.this, LoginActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
