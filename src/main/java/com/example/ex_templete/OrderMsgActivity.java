/*
 * Shows the details of a completed order and lets the user pay in cash or open the evaluation
 * screen. The order from the intent is displayed at once, and GetOrderMsg is asked for a fresh
 * copy on create and on every restart. The handler receives three messages: 0 (the refreshed
 * order, which is displayed again), 2 (the payment reply, which triggers another refresh on
 * success) and 9 (a submit failure text). Each request shows a new progress dialog in cdialog,
 * which the handlers for messages 0 and 2 dismiss.
 */
package com.example.ex_templete;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import toolUtil.CustomProgressDialog;
import toolUtil.GetOrderMsg;
import toolUtil.OrderEntity;
import toolUtil.PostOrderPay;
import toolUtil.SharePreferenceUtil;

/**
 * 完成了的订单
 */
public class OrderMsgActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private LinearLayout pay_type_layout;
	private LinearLayout pingjia_layput;
	private LinearLayout post_pay;
	private TextView order_nu;
	private TextView begin_place,heji_tv,daijia_zonfeiyon,end_place;
	private TextView  member_tel;
	private TextView dajia_licheng,xuzhifu_tv,baodan_tv;
	private TextView  begin_time;
	private TextView  daijia_feiyon;
	private TextView  end_time;
	private TextView  waite_time;
	private TextView  title_text_rigth;
	private RatingBar  order_ratingBar;
	private TextView  waite_money;
	private TextView youhuijine_tv;
	private TextView title_text;
	private OrderEntity order;
	private TextView pay_type;
	private CheckBox xianjin_cb;
	private SharePreferenceUtil util;
	private CustomProgressDialog cdialog;
	private TextView xuzhifu_tvt;
	private Button order_back_btn;

	//创建接收
	@SuppressLint("HandlerLeak")
	private  Handler hand = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				// Dismissed before parsing so the spinner clears on both success and error
				// replies.
				if(cdialog.isShowing()){
					cdialog.dismiss();
				}
				LinkedList<Object> list= (LinkedList<Object>) msg.obj;
				// The first list element is a status map; on success it is removed and the last
				// element is taken as the order, e.g. [status, order] becomes [order], and getLast
				// returns the order.
				LinkedHashMap mapp = (LinkedHashMap<String, Object>) list.getFirst();
				if(mapp.get("status").equals("1")){
					list.removeFirst();
					order=(OrderEntity) list.getLast();
					// Re-running initData with the refreshed order updates every field and all
					// visibility rules.
					initData();
				}else{
					String ss=(String) mapp.get("message");
					new AlertDialog.Builder(OrderMsgActivity.this)
					.setTitle(R.string.ServiceNoti)/*系统提示*/
					.setMessage(ss+"稍后再试!")
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create()
					.show();
				}
				break;
			case 9:
				new AlertDialog.Builder(OrderMsgActivity.this)
				.setTitle("系统提示！")/*系统提示*/
				.setMessage(((String)msg.obj)+"提交数据失败！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create()
				.show();
				break;
			case 2:
				if(cdialog.isShowing()){
					cdialog.dismiss();
				}
				LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) msg.obj;
				if(map.get("status").equals("1")){
					new AlertDialog.Builder(OrderMsgActivity.this)
					.setTitle(R.string.ServiceNoti)/*系统提示*/
					.setMessage("支付成功！")
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After payment the order is fetched again so the new state replaces
							// the old one.
							getData();
						}
					})
					.create()
					.show();
				}else{
					String ss=(String) map.get("message");
					new AlertDialog.Builder(OrderMsgActivity.this)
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
	/**
	 * Both slots are filled with the cash checkbox's id in initView, so every loop over this array
	 * visits that box twice.
	 */
	private int[] checkId=new int[2];//记录多个按钮的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.over_order);
		util=new SharePreferenceUtil(getApplicationContext(), "saveNuoMember");
		order= (OrderEntity) getIntent().getSerializableExtra("order");
		initView();
		// getData runs asynchronously; initData fills the screen from the intent's order in the
		// meantime and runs again when the reply arrives.
		getData();
		initData();
	}

	public void getData(){
	try{
	// A new dialog is created for every request, replacing the reference to any earlier one.
	cdialog=new CustomProgressDialog(this, getString(R.string.loading), R.anim.frame);
			cdialog.show();
			GetOrderMsg getOrder=new GetOrderMsg();
			getOrder.get(order.getOrderNu(), hand);
	}catch(Exception e){e.printStackTrace();}
	}

	private void initView() {
		title_text_rigth=(TextView) findViewById(R.id.title_text_rigth);

		title_text=(TextView) findViewById(R.id.title_text);

//		路径
		dajia_licheng=(TextView) findViewById(R.id.dajia_licheng);
//      费用
		daijia_feiyon=(TextView) findViewById(R.id.daijia_feiyon);
		daijia_zonfeiyon=(TextView) findViewById(R.id.daijia_zonfeiyon);
		waite_time=(TextView) findViewById(R.id.waite_time);
		waite_money=(TextView) findViewById(R.id.waite_money);
		heji_tv=(TextView) findViewById(R.id.heji_tv);

		title_text.setText(R.string.order_msg);
		youhuijine_tv=(TextView) findViewById(R.id.youhuijine_tv);
		xuzhifu_tv=(TextView) findViewById(R.id.xuzhifu_tv);
		baodan_tv=(TextView) findViewById(R.id.baodan_tv);
//		订单编号
		order_nu=(TextView) findViewById(R.id.order_nu);
//		客人电话
		member_tel=(TextView) findViewById(R.id.member_tel);
//		开始时间
		begin_time=(TextView) findViewById(R.id.begin_time);
		end_time=(TextView) findViewById(R.id.end_time);
		begin_place=(TextView) findViewById(R.id.begin_place);
		end_place=(TextView) findViewById(R.id.end_place);
		pingjia_layput=(LinearLayout) findViewById(R.id.pingjia_layput);
		pay_type_layout=(LinearLayout) findViewById(R.id.pay_type_layout);
//      结算方式
		pay_type=(TextView) findViewById(R.id.pay_type);
//      评价等级
		order_ratingBar=(RatingBar) findViewById(R.id.order_ratingBar);

		order_back_btn=(Button) findViewById(R.id.top_back_btn);
//		应支付
		xuzhifu_tvt=(TextView) findViewById(R.id.xuzhifu_tvt);
		post_pay=(LinearLayout) findViewById(R.id.post_pay);
		//获取checkbox的id，为后期判断哪个按钮被选择做准备
		xianjin_cb=(CheckBox) findViewById(R.id.xianjin_cb);
		checkId[0] =xianjin_cb.getId();
		checkId[1] =xianjin_cb.getId();

		// Type "2" pre-checks the cash option.
		if(order.getType().equals("2")){
			xianjin_cb.setChecked(true);
		}

		// The listener is attached after the pre-check, so setting the box above does not run
		// onCheckedChanged.
		xianjin_cb.setOnCheckedChangeListener(this);
		order_back_btn.setOnClickListener(this);
		baodan_tv.setOnClickListener(this);
		title_text_rigth.setOnClickListener(this);
	}

	protected void onPostResume() {
		super.onPostResume();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarting, e.g. after returning from EvaluateActivity, reloads the order so the
		// evaluation and payment state are current.
		getData();
	}

	private void initData(){
		order_nu.setText(order.getOrderNu());

		dajia_licheng.setText(order.getRoute()+getString(R.string.gongli));
		member_tel.setText(order.getMemmobilenu());
		begin_time.setText(order.getBeginTime());
		end_time.setText(order.getEndTime());
		begin_place.setText(order.getFromaddress());
		end_place.setText(order.getToaddress());
		daijia_feiyon.setText(order.getSsmoney()+getString(R.string.yuan));
		daijia_zonfeiyon.setText(order.getLcPrice()+getString(R.string.yuan));
		waite_time.setText(order.getWaitTime()+getString(R.string.fen));
		waite_money.setText(order.getWaitMoney()+getString(R.string.yuan));
		// The total adds the price and the discount, e.g. "30" and "5" give 35.0, shown as "35.0"
		// plus the currency string; non-numeric strings throw NumberFormatException.
		double heji = Double.parseDouble(order.getPrice())+ Double.parseDouble(order.getYouhuijin());
		heji_tv.setText(String.valueOf(heji)+getString(R.string.yuan));
		youhuijine_tv.setText(order.getYouhuijin()+getString(R.string.yuan));
		xuzhifu_tv.setText(order.getPrice()+getString(R.string.yuan));
		xuzhifu_tvt.setText(order.getPrice()+getString(R.string.yuan));
		pay_type.setText(order.getIsxianjin());
		// The star rating is parsed from the order's string field.
		float i=Float.parseFloat(order.getPJStart());
		order_ratingBar.setRating(i);

		// Default layout first: payment button hidden, payment type shown; the IsOver checks below
		// then override it.
		post_pay.setVisibility(View.GONE);/*隐藏需支付*/
		pay_type_layout.setVisibility(View.VISIBLE);/*显示付款方式*/
		// An evaluation value of "1" or "2" shows the evaluation block and hides the evaluate
		// button; any other value does the reverse.
		if((order.getIspingjia().equals("1")||order.getIspingjia().equals("2"))){
			pingjia_layput.setVisibility(View.VISIBLE);/*显示评价内容,并隐藏评价按钮*/
			title_text_rigth.setVisibility(View.GONE);
		}else{
			pingjia_layput.setVisibility(View.GONE);
			title_text_rigth.setVisibility(View.VISIBLE);
		}
		// IsOver "7" keeps the payment type visible, "8" hides it, and "6" hides it while showing
		// the payment button.
		if(order.getIsOver().equals("7")){
			pay_type_layout.setVisibility(View.VISIBLE);
		}
		if(order.getIsOver().equals("8")){
			pay_type_layout.setVisibility(View.GONE);
		}
		if(order.getIsOver().equals("6")){
			pay_type_layout.setVisibility(View.GONE);
			post_pay.setVisibility(View.VISIBLE);
		}
		title_text_rigth.setText(R.string.ping_jia);/*评价*/
	}
	private static int tepy=1;
	/**
	 * Static scratch value shared by onClick and onCheckedChanged; each resets it before use.
	 */
	private static int temp=-1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baodan_tv:/*按钮*/
			temp = -1;  //重置，确保判断的正确性
			// The last checked box in the array decides the payment choice; -1 means none is
			// checked.
			for (int i = 0; i < checkId.length; i++) {
				CheckBox tempButton = (CheckBox) findViewById(checkId[i]);
				if (tempButton.isChecked()) {
					temp = checkId[i];
				}
			}
			if(temp==-1){
				Toast.makeText(this, "没有选中", Toast.LENGTH_SHORT).show();
			}else{
				// Only the cash box starts a payment request, answered by handler message 2.
				if(temp==R.id.xianjin_cb){
					cdialog=new CustomProgressDialog(this, getString(R.string.loading), R.anim.frame);
					cdialog.show();
					PostOrderPay post =new PostOrderPay();
					post.post(order.getOrderNu(), "1", hand);
				}
			}
			break;
		case R.id.top_back_btn:
			finish();
			break;
		case R.id.title_text_rigth:/*评价按钮*/
			// The order is passed to EvaluateActivity; onRestart refreshes this screen when it
			// returns.
			Intent intent=new Intent();
			intent.setClass(OrderMsgActivity.this, EvaluateActivity.class);
			Bundle bun=new Bundle();
			bun.putSerializable("order", order);
			intent.putExtras(bun);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps exactly one box checked: checking one unchecks the others; unchecking re-checks it
		// if none would remain. With only the cash box listed, unchecking it finds none checked,
		// so it is checked again and cannot be cleared.
		if(isChecked){
			for (int i = 0; i < checkId.length; i++) {
				CheckBox tempButton = (CheckBox) findViewById(checkId[i]);
				if (checkId[i] == buttonView.getId()) {
					tempButton.setChecked(true);
				} else {
					tempButton.setChecked(false);
				}
			}
		}else{
			temp = -1;
			for (int i = 0; i < checkId.length; i++) {
				CheckBox tempButton = (CheckBox) findViewById(checkId[i]);
				if(tempButton.isChecked()){//若仍有选中的按钮
					temp = 1;
				}
			}
			if(temp==-1){//没有选中的按钮
				buttonView.setChecked(true);
			}else{
				buttonView.setChecked(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
