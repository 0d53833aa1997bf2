/*
 * Shows the account top-up screen: the balance from the stored login record, three preset amount
 * buttons, and two payment check boxes that behave as a single choice. onCreate registers a
 * broadcast receiver, then wires the views before reading data, since initData writes into a view
 * that initView looks up. A user-state broadcast carries a map whose balance entry replaces the
 * shown balance by way of the handler. onDestroy unregisters the receiver that onCreate
 * registered.
 */
package com.example.ex_templete;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import toolUtil.LoginDB;
import toolUtil.User;

/**
 * 充值界面
 * 
 */
public class RechargeActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private Button back_btn, btn_two, btn_three, btn_five;
	private CheckBox wechat_cb, alipay_cb;
	private RelativeLayout yu_e_layout;
	private TextView yu_e_conten_tv, recharge_txv;
	private EditText edit_other;

	private InputMethodManager imm;
	private LinearLayout zhanghu_layout;
	/**
	 * View ids of the payment boxes, alipay at index 0 and wechat at index 1; onCheckedChanged
	 * walks this array to keep a single box checked.
	 */
	private int checkId[] = new int[2];
	/**
	 * Flag used only inside onCheckedChanged: -1 when no box is checked, 1 when at least one is.
	 */
	private static int temp = -1;
	private static String mm;
	/**
	 * Chosen top-up amount as text; it starts at 100 and becomes the trimmed label of whichever
	 * preset button was tapped last. Being static, it keeps its value for the whole process rather
	 * than per screen.
	 */
	private static String money="100";
	 private RechargeReceiver rechargeReceiver=new RechargeReceiver();
	private Handler handler = new Handler() {

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 is the code the receiver sets for a user-state map; its balance entry
			// replaces the shown balance, and a null map leaves the text unchanged.
			switch (msg.what) {
			case 1:
				HashMap<String, Object> hm = (HashMap<String, Object>) msg.obj;
				if (hm != null) {
					yu_e_conten_tv.setText((String)hm.get("balance"));
				}
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recharge);
		IntentFilter myFilter = new IntentFilter();
		 // Priority matters only for ordered broadcasts, where this receiver is tried first; the
		 // permission argument limits delivery to senders that hold that permission.
		 myFilter.setPriority(Integer.MAX_VALUE);
		 myFilter.addAction("com.nuo.driver.net_State");
		 myFilter.addAction("com.nuo.driver.USER_STATE");
		 registerReceiver(rechargeReceiver, myFilter, Manifest.permission.JPUSH_MESSAGE, null);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initView must run before initData, because initData writes into yu_e_conten_tv, which
		// initView looks up.
		initView();
		initData();
	}

	/**
	 * 实例化组件
	 */
	public void initView() {
		back_btn = (Button) findViewById(R.id.zhanghu_back_btn);
		yu_e_layout = (RelativeLayout) findViewById(R.id.yu_e_layout);
		wechat_cb = (CheckBox) findViewById(R.id.wechat_cb);
		alipay_cb = (CheckBox) findViewById(R.id.alipay_cb);

		checkId[0] = alipay_cb.getId();
		checkId[1] = wechat_cb.getId();
		recharge_txv=(TextView)findViewById(R.id.recharge_txv);
		edit_other=(EditText)findViewById(R.id.edit_other);
		//实例化相应按钮
		zhanghu_layout=(LinearLayout)findViewById(R.id.zhanghu_layout);
		btn_two=(Button)findViewById(R.id.btn_two);
		btn_three=(Button)findViewById(R.id.btn_three);
		btn_five=(Button)findViewById(R.id.btn_five);
		
		yu_e_conten_tv = (TextView) findViewById(R.id.yu_e_conten_tv);
		
		//对按钮添加监听器
		btn_five.setOnClickListener(this);
		btn_three.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		zhanghu_layout.setOnClickListener(this);
		edit_other.setOnClickListener(this);
		
		
		recharge_txv.setOnClickListener(this);
		wechat_cb.setOnCheckedChangeListener(this);
		alipay_cb.setOnCheckedChangeListener(this);
		yu_e_layout.setOnClickListener(this);
		back_btn.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		LoginDB login = new LoginDB(MyApplication.getMyApp());
		User user = login.getLogin();
		yu_e_conten_tv.setText(user.getBalance());
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhanghu_layout:
			// Tapping the surrounding layout hides the soft keyboard opened for the other-amount
			// field.
			imm.hideSoftInputFromWindow(zhanghu_layout.getWindowToken(), 0);
			break;
		case R.id.zhanghu_back_btn:
			finish();
			break;
		case R.id.yu_e_layout:
			Intent intent = new Intent();
			intent.setClass(RechargeActivity.this, ExpenditureActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_two:
			// Each preset button marks itself selected, clears the other two, and stores its own
			// label as the amount.
			btn_two.setBackgroundResource(R.drawable.btn_pass);
			btn_three.setBackgroundResource(R.drawable.btn_no_select);
			btn_five.setBackgroundResource(R.drawable.btn_no_select);
			money=btn_two.getText().toString().trim();
			break;
		case R.id.btn_three:
			btn_two.setBackgroundResource(R.drawable.btn_no_select);
			btn_three.setBackgroundResource(R.drawable.btn_pass);
			btn_five.setBackgroundResource(R.drawable.btn_no_select);
			money=btn_three.getText().toString().trim();
			break;
		case R.id.btn_five:
			btn_two.setBackgroundResource(R.drawable.btn_no_select);
			btn_three.setBackgroundResource(R.drawable.btn_no_select);
			btn_five.setBackgroundResource(R.drawable.btn_pass);
			money=btn_five.getText().toString().trim();
			break;
		case R.id.edit_other:
			imm.showSoftInput(edit_other, 0);
			break;
		case R.id.recharge_txv:
			Toast.makeText(this, "此功能正在完善中!", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// A box was checked, so it is set and every other box is cleared. Clearing another box
			// fires this listener again with isChecked false; that call finds a box still checked
			// and leaves the cleared box off.
			for (int i = 0; i < checkId.length; i++) {
				CheckBox tempButton = (CheckBox) findViewById(checkId[i]);

				if (checkId[i] == buttonView.getId()) {
					tempButton.setChecked(true);
				} else {
					tempButton.setChecked(false);
				}
			}
		} else {
			// A box was unchecked, so it is re-checked if no box remains checked, which means
			// tapping the chosen box cannot clear the selection. Example: alipay alone is checked
			// and gets tapped, no box is checked, temp stays -1, and alipay is checked again.
			temp = -1;
			for (int i = 0; i < checkId.length; i++) {
				CheckBox tempButton = (CheckBox) findViewById(checkId[i]);
				if (tempButton.isChecked()) {
					temp = 1;
				}
			}
			if (temp == -1) {
				buttonView.setChecked(true);
			} else {
				buttonView.setChecked(false);
			}
		}

	}
	private class RechargeReceiver extends BroadcastReceiver{
	      
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.nuo.driver.net_State")){
            	
            }
            if(action.equals("com.nuo.driver.USER_STATE")){
            	// The extra is read as a map and passed to the handler with what 1; if the extra
            	// is missing, nothing is sent.
            	HashMap<String, String> map = (HashMap<String, String>) intent
						.getSerializableExtra("USER_STATE");
            	if(map!=null){
            		Message msg=Message.obtain();
            		msg.what=1;
            		msg.obj=map;
            		handler.sendMessage(msg);
            	}
            }
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(rechargeReceiver);
	}
}
