/*
 * Shows the message screen with two radio tabs, and the left tab starts checked. Tab changes go to
 * a listener whose switch has only a default branch, and initData does nothing. The back button
 * finishes the activity.
 */
package com.example.ex_templete;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 消息
 * 
 */
public class MessageActivity extends Activity implements View.OnClickListener {
	private TextView content_1,content_2;
	private Button top_back_btn;
	private RadioGroup radio_group;
	private RadioButton radio_left, radio_rigth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		initView();
		initData();
	}

	public void initView() {
		content_1 = (TextView) findViewById(R.id.content_1);
		top_back_btn = (Button) findViewById(R.id.top_back_btn);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		radio_left = (RadioButton) findViewById(R.id.radio_left);
		// The left tab is checked before the group listener is attached, so this initial check
		// triggers no callback.
		radio_left.setChecked(true);
		radio_rigth = (RadioButton) findViewById(R.id.radio_rigth);
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				default:
					break;
				}
			}
		});
		// The activity itself handles clicks and acts only on the back button's id.
		top_back_btn.setOnClickListener(this);
	}

	public void initData() {
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

}
