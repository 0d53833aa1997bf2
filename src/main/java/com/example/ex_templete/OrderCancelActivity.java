/*
 * Cancels one order, passed in as the "order" extra, after the user enters a reason of at least
 * two characters. The reason, order number and logged-in user id go to PostOrderCancel, whose
 * reply arrives as message 0 on the handler. A successful reply sets result code 1 and finishes; a
 * failed one shows the server's message and leaves the code at 0. Every exit path (OK, the top
 * back button, the system Back key) hands the current code back to the caller.
 */
package com.example.ex_templete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedHashMap;

import toolUtil.LoginDB;
import toolUtil.OrderEntity;
import toolUtil.PostOrderCancel;
import toolUtil.User;

/**
 * 取消订单
 */
public class OrderCancelActivity extends Activity implements View.OnClickListener{

	private ImageView rigth_titl_img;
	private LinearLayout rigth_img_layout;
	private Button top_back_btn;
	private OrderEntity order;
	private TextView cancel_order;
	private EditText why_cancel;
	/**
	 * Result code returned to the caller: 1 after a confirmed cancel, 0 otherwise. It is static,
	 * so onCreate resets it to keep one screen's success from carrying into the next.
	 */
	private static int parama=0;
	/**
	 * Holds the latest cancel reply; static, so it is shared by all instances of this screen.
	 */
	private static LinkedHashMap<String, Object> map = null;

	private Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				map = (LinkedHashMap<String, Object>) msg.obj;
				// A status of "1" means the cancel was accepted.
				if(map.get("status").equals("1")){
					new AlertDialog.Builder(OrderCancelActivity.this)
					.setTitle(R.string.ServiceNoti)/*系统提示*/
					.setMessage(R.string.comuit_ok)/*提交成功*/
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							parama=1;
							// The launching intent is passed back as the result data alongside
							// code 1.
							setResult(parama,getIntent());
							finish();
						}
					})
					.create()
					.show();
				}else{
					// A rejected cancel leaves the result at 0 even if an earlier attempt had set
					// it.
					parama=0;
					String ss=(String) map.get("message");
					new AlertDialog.Builder(OrderCancelActivity.this)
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_order);
		// Reset here because parama is static and would otherwise keep a previous instance's
		// value.
		parama=0;
		order=(OrderEntity) getIntent().getExtras().getSerializable("order");
		initView();
		initData();
	}

	private void initView(){
		top_back_btn=(Button) findViewById(R.id.top_back_btn);
		rigth_titl_img=(ImageView) findViewById(R.id.rigth_titl_img);
		rigth_titl_img.setImageDrawable(getResources().getDrawable(R.drawable.comit));
		rigth_img_layout=(LinearLayout) findViewById(R.id.rigth_img_layout);
		cancel_order=(TextView) findViewById(R.id.cancel_order);
		why_cancel=(EditText) findViewById(R.id.why_cancel);

		rigth_img_layout.setOnClickListener(this);
		top_back_btn.setOnClickListener(this);
	}
	private void initData(){
		// The order number is shown read-only; it is also the key sent with the cancel request.
		cancel_order.setText(order.getOrderNu());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		setResult(parama,getIntent());
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			setResult(parama,getIntent());
			finish();
			break;
			
		case R.id.rigth_img_layout:
			String content = why_cancel.getText().toString();
			// The reason length counts every character, spaces included: "a" is rejected, while
			// "ab" or two spaces pass.
			if(content.length()<2){
				Toast.makeText(this, "取消原因不少于2个字", Toast.LENGTH_LONG).show();
				return;
			}
			LoginDB log=new LoginDB(MyApplication.getMyApp());
			User u=log.getLogin();
			PostOrderCancel post=new PostOrderCancel();
			// The reply is handled by hand's message 0.
			post.post(order.getOrderNu(), u.getUserId() , content, hand);
			break;

		default:
			break;
		}
	}
}
