/*
 * Runs the "more" screen. Its rows either open WebViewActivity after setting the static WebTools
 * title and url, dial a fixed number, or log out. Logout sends the stored user id through LoginOut
 * with the hand handler. When the reply's status is "1", the stored login is deleted and the login
 * screen opens; any other status shows the server's message in a dialog.
 */
package com.example.ex_templete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

import reginger.LoginActivity;

import toolUtil.LoginDB;
import toolUtil.LoginOut;
import toolUtil.User;
import toolUtil.WebTools;

/**
 * 更多
 * 
 */
public class MoreActivity extends Activity implements View.OnClickListener {
	private RelativeLayout call_tel, about_app, driver_apply, help, service_price,invite_friend;
	private TextView out_line, title_text;
	private Button top_back_btn;
	private TextView tel_tv;
	/**
	 * Created during construction on the main thread, so replies are handled on the UI thread.
	 * Only what == 0 is handled, with a map holding "status" and "message".
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				LinkedHashMap map = (LinkedHashMap) msg.obj;
				// A status of "1" counts as a successful logout. Any other value, for example "0",
				// shows the message from the map instead.
				if (map.get("status").equals("1")) {
					LoginDB log = new LoginDB(MyApplication.getMyApp());
					log.delLogin();
					Intent intent = new Intent();
					intent.setClass(MoreActivity.this, LoginActivity.class);
					startActivity(intent);
					// Finishing this screen means pressing back on the login screen does not
					// return to a screen that is now logged out.
					finish();
				} else {
					String ss = (String) map.get("message");
					new AlertDialog.Builder(MoreActivity.this)
							.setTitle(R.string.ServiceNoti)
							.setMessage(ss)
							.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
								// The OK listener does nothing, and the dialog closes on its own
								// when the button is pressed.
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		initView();
		initData();
	}

	public void initView() {
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		// This shown number must match the one dialed in the call_tel branch, so any change has to
		// be made in both places.
		tel_tv.setText("4000000000");
		call_tel = (RelativeLayout) findViewById(R.id.call_tel);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.more);
		top_back_btn = (Button) findViewById(R.id.top_back_btn);

		out_line = (TextView) findViewById(R.id.out_line);

		service_price = (RelativeLayout) findViewById(R.id.service_price);

		about_app = (RelativeLayout) findViewById(R.id.about_app);

		driver_apply = (RelativeLayout) findViewById(R.id.driver_apply);

		help = (RelativeLayout) findViewById(R.id.help);
		
		invite_friend = (RelativeLayout) findViewById(R.id.invite_friend);
		invite_friend.setOnClickListener(this);
		help.setOnClickListener(this);
		driver_apply.setOnClickListener(this);
		about_app.setOnClickListener(this);
		service_price.setOnClickListener(this);
		call_tel.setOnClickListener(this);
		out_line.setOnClickListener(this);
		top_back_btn.setOnClickListener(this);
	}

	public void initData() {
		// The invite row gets a click listener in initView but is hidden here, and a gone view
		// receives no taps.
		invite_friend.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_price:
			// Each web branch sets the static title and url before starting the web screen. The
			// instance in the bundle carries neither value itself.
			WebTools webTools = new WebTools();
			WebTools.title = "服务价格";
			try {
				WebTools.url = "http://www.service.example/";
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			Bundle bun = new Bundle();
			bun.putSerializable("webTools", webTools);
			intent.putExtras(bun);
			startActivity(intent);
			break;
		case R.id.help:
			WebTools webTools1 = new WebTools();
			WebTools.title = "使用规则";
			WebTools.url = "http://www.service.example/";
			Intent intent1 = new Intent();
			intent1.setClass(this, WebViewActivity.class);
			Bundle bun1 = new Bundle();
			bun1.putSerializable("webTools", webTools1);
			intent1.putExtras(bun1);
			startActivity(intent1);
			break;
		case R.id.driver_apply:
			WebTools webTools2 = new WebTools();
			WebTools.title = "代驾司机报名";
			WebTools.url = "http://www.service.example/";
			Intent intent2 = new Intent();
			intent2.setClass(this, WebViewActivity.class);
			Bundle bun2 = new Bundle();
			bun2.putSerializable("webTools", webTools2);
			intent2.putExtras(bun2);
			startActivity(intent2);
			break;
		case R.id.call_tel:
			String data = "4000000000";
			Intent intent3 = new Intent();
			// ACTION_CALL places the call directly without showing the dialer, which requires the
			// CALL_PHONE permission.
			intent3.setAction(Intent.ACTION_CALL);
			intent3.addCategory(Intent.CATEGORY_DEFAULT);
			intent3.setData(Uri.parse("tel:" + data));
			startActivity(intent3);
			break;
		case R.id.about_app:
			WebTools webTools4 = new WebTools();
			WebTools.title = "关于";
			WebTools.url = "http://www.service.example/";
			Intent intent4 = new Intent();
			intent4.setClass(this, WebViewActivity.class);
			Bundle bun4 = new Bundle();
			bun4.putSerializable("webTools", webTools4);
			intent4.putExtras(bun4);
			startActivity(intent4);
			break;
		case R.id.out_line:
			LoginDB loginDB5 = new LoginDB(MyApplication.getMyApp());
			User u5 = loginDB5.getLogin();
			LoginOut loginOut = new LoginOut();
			// The reply arrives on hand, which clears the login or shows the server message. With no
			// stored login there is nothing to end.
			if (u5 != null) {
				loginOut.post(u5.getUserId(), hand);
			}
			break;
		case R.id.top_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
