/*
 * Lets the user rate an order and write a review or a complaint about it, then posts the result
 * through PostAdvise. The order comes from the starting intent and its number is shown. The radio
 * group keeps the static type in step with the choice: "2" for a review and "1" for a complaint.
 * On submit the rating is rounded to a whole number and posted with the text, the order number and
 * the type. The handler shows a dialog that closes the screen on status "1" and shows the server's
 * message otherwise.
 */
package com.example.ex_templete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

import toolUtil.OrderEntity;
import toolUtil.PostAdvise;

/**
 * 订单评论与投诉
 */
public class EvaluateActivity extends Activity implements View.OnClickListener{
	private Button top_back_btn;
	private ImageView rigth_titl_img;
	private LinearLayout rigth_img_layout;
	private RatingBar evaluate_ratingBar;
	private EditText evaluate_edt;
	private TextView order_nu_tv;
	private RadioButton eva_radio;//评论
	private RadioButton com_radio;//投诉
	private OrderEntity order;
	private RadioGroup eva_radio_group;
	/**
	 * Static, so it outlives an instance. initView resets it to "2" so a "1" left by an earlier
	 * screen cannot disagree with the checked review button.
	 */
	private static String type = "2";
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, so this line must stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.evaluate);
		// The activity must be started with an OrderEntity under "order"; initData and the submit
		// both read it.
		order = (OrderEntity) getIntent().getExtras().getSerializable("order");
		initView();
		initData();
	}
	
	private void initView(){
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("评价与投诉");
		
		top_back_btn = (Button) findViewById(R.id.top_back_btn);
		rigth_img_layout = (LinearLayout) findViewById(R.id.rigth_img_layout);
		rigth_titl_img = (ImageView) findViewById(R.id.rigth_titl_img);
		
		
		rigth_titl_img.setImageDrawable(getResources().getDrawable(R.drawable.comit));
		evaluate_ratingBar = (RatingBar) findViewById(R.id.evaluate_ratingBar);
		evaluate_edt = (EditText) findViewById(R.id.evaluate_edt);
		order_nu_tv = (TextView) findViewById(R.id.order_nu_tv);
		eva_radio = (RadioButton) findViewById(R.id.eva_radio);
		// The review button is checked before the listener is registered, so the listener does not
		// see this change; type is therefore set by hand on the next line.
		eva_radio.setChecked(true);
		type="2";
		com_radio = (RadioButton) findViewById(R.id.com_radio);
		eva_radio_group = (RadioGroup) findViewById(R.id.eva_radio_group);
		eva_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.eva_radio:
					type="2";
					break;
                case R.id.com_radio:
                	type="1";
					break;
				default:
					break;
				}
			}
		});
		// Both the icon and its layout are registered, and onClick handles both ids in one case,
		// so a tap on either submits.
		rigth_titl_img.setOnClickListener(this);
		rigth_img_layout.setOnClickListener(this);
		top_back_btn.setOnClickListener(this);
	}
	
	private void initData() {
		order_nu_tv.setText(order.getOrderNu());
		
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.top_back_btn:
			 finish();
			break;
        case R.id.rigth_img_layout:
        case R.id.rigth_titl_img:
        	float rating = evaluate_ratingBar.getRating();
        	// The pattern keeps no decimals and uses DecimalFormat's default HALF_EVEN rounding.
        	// For example, 4.0 becomes "4", 3.5 becomes "4" and 2.5 becomes "2".
        	DecimalFormat df   =   new   DecimalFormat("######0");
        	String evaluste = evaluate_edt.getText().toString().trim();
        	// The text is trimmed before the check, so input made only of spaces is rejected with
        	// the toast.
        	if(evaluste.length()>0){
        		PostAdvise post = new PostAdvise();
        		// The argument order is rating, text, order number, the current type and the reply
        		// handler.
        		post.post(df.format(rating), evaluste, order.getOrderNu(), type, hand);
        	}else{
        		Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
        	}
        	
			
			break;

		default:
			break;
		}
	}
	
	private Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				LinkedHashMap<String,Object> map = (LinkedHashMap<String, Object>) msg.obj;
				// status is compared as the string "1"; a map without "status" would make equals
				// throw.
				if(map.get("status").equals("1")){
					new AlertDialog.Builder(EvaluateActivity.this)
					.setTitle(R.string.ServiceNoti)
					.setMessage(R.string.comuit_ok)
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The screen closes only after a successful post, when the user
							// confirms the dialog.
							finish();
							
						}
					}).create().show();
				}else{
					String ss = (String) map.get("message");
					new AlertDialog.Builder(EvaluateActivity.this)
					.setTitle(R.string.ServiceNoti)
					.setMessage(ss)
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						
						// This only dismisses the dialog; the rating and text stay in place so
						// they can be sent again.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create().show();
				}
			
				break;
          
			default:
				break;
			}
		}
	};

}
