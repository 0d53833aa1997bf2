/*
 * Lets the user type a suggestion and send it through PostAdvise, then shows the outcome in a
 * dialog. A tap on the header's right area posts the text together with the handler hand. The
 * handler reads a message with what 0 that carries a LinkedHashMap. A status of "1" shows a
 * confirmation whose OK closes the screen; any other status shows the map's "message" and leaves
 * the form open.
 */
package com.example.ex_templete;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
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

import toolUtil.PostAdvise;

/**
 * 建议和问题
 */
public class AdviseActivity extends Activity implements View.OnClickListener{
	
	private Button top_back_btn;
	private TextView title_text;
	private ImageView rigth_titl_img;
	private LinearLayout rigth_img_layout;
	private EditText advise_edt;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advise);
		initView();
		initData();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		top_back_btn = (Button)findViewById(R.id.top_back_btn);
		title_text = (TextView)findViewById(R.id.title_text);
		rigth_titl_img = (ImageView) findViewById(R.id.rigth_titl_img);
		rigth_img_layout = (LinearLayout) findViewById(R.id.rigth_img_layout);
		// The right header image shows the submit icon, but only its enclosing layout gets the
		// click listener, so a submit reaches onClick as R.id.rigth_img_layout.
		rigth_titl_img.setImageDrawable(getResources().getDrawable(R.drawable.comit));
		advise_edt = (EditText) findViewById(R.id.advise_edt);
		rigth_img_layout.setOnClickListener(this);
		title_text.setText(R.string.advise);
		top_back_btn.setOnClickListener(this);
	}

	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;
        case R.id.rigth_img_layout:
        	String advise = advise_edt.getText().toString();
        	// The text is not trimmed, so only a truly empty field is rejected; input made only of
        	// spaces is still posted.
        	if(advise.length()>0){
        		PostAdvise post = new PostAdvise();
        		// The four strings fill the same argument slots that EvaluateActivity fills with
        		// rating, text, order number and type. Here they are "0", the text, "0" and type
        		// "3".
        		post.post("0", advise, "0", "3", hand);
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
					new AlertDialog.Builder(AdviseActivity.this)
					.setTitle(R.string.ServiceNoti)
					.setMessage(R.string.comuit_ok)
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The screen closes only on success, after the user confirms.
							finish();
							
						}
					}).create().show();
				}else{
					String ss = (String) map.get("message");
					new AlertDialog.Builder(AdviseActivity.this)
					.setTitle(R.string.ServiceNoti)
					.setMessage(ss)
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						
						// This only dismisses the dialog, so the typed text stays in place for
						// another attempt.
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
