/*
 * Edits the logged-in user's name, sex and age, and optionally the password, starting from the
 * record that LoginDB.getLogin returns. initView binds the widgets, and initData copies the stored
 * user into them and registers the sex listener. onClick builds a PostChangeUser request and
 * chooses between a password change and a profile-only update, based on the current-password
 * field. The reply reaches hand. Status "1" runs initData again, which reads LoginDB anew, and
 * shows a confirmation; any other status shows the server's message.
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedHashMap;

import toolUtil.LoginDB;
import toolUtil.PostChangeUser;
import toolUtil.User;

/**
 * 修改用户信息
 */
public class ChangeActivity extends Activity implements View.OnClickListener{
	private EditText member_name;
	private RadioGroup sex_group;
	private RadioButton men_radio;
	private RadioButton wom_radio;
	private EditText now_pwd;
	private EditText new_pwd;
	private EditText agin_pwd;
	private EditText age_edt;
	private Button top_back_btn;
	private TextView title_text;
	private ImageView rigth_titl_img;
	private LinearLayout rigth_img_layout;
	/**
	 * Overwritten from the stored user in initData; after that it is kept in step with the radio
	 * group.
	 */
	private String sex = "男";
	/**
	 * Written into all three password fields on load. As the current password, "0000" is all zeros,
	 * so submitting the form unchanged takes the profile-only branch.
	 */
	private String pwd = "0000";
	/**
	 * Holds the current-password value of the latest submit and is written just before each post.
	 * It is static, so every instance of this activity shares it.
	 */
	private static String pwds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, so this call must stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change);
		initView();
		initData();
	}
	
	private void initView(){
		
		
		member_name = (EditText)findViewById(R.id.member_name);
		sex_group = (RadioGroup) findViewById(R.id.sex_group);
		men_radio = (RadioButton) findViewById(R.id.men_radio);
		wom_radio = (RadioButton) findViewById(R.id.wom_radio);
		now_pwd = (EditText)findViewById(R.id.now_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		agin_pwd = (EditText)findViewById(R.id.agin_pwd);
		age_edt = (EditText) findViewById(R.id.age_edt);
		top_back_btn = (Button) findViewById(R.id.top_back_btn);
		title_text = (TextView) findViewById(R.id.title_text);
		rigth_titl_img = (ImageView) findViewById(R.id.rigth_titl_img);
		rigth_titl_img.setImageDrawable(getResources().getDrawable(R.drawable.comit));
		title_text.setText(R.string.user);
		rigth_img_layout = (LinearLayout) findViewById(R.id.rigth_img_layout);
		
		top_back_btn.setOnClickListener(this);
		// Both the icon and its layout listen, and onClick treats the two ids as one case, so a
		// tap on either one submits.
		rigth_titl_img.setOnClickListener(this);
		rigth_img_layout.setOnClickListener(this);
		
		
	}
	
	private void initData() {
		
		LoginDB loginDB = new LoginDB(MyApplication.getMyApp());
		// The stored user is used without a null check; getName and getSex are called on it
		// directly.
		User user = loginDB.getLogin();
		member_name.setText(user.getName());
		sex = user.getSex();
		// Any stored value other than "男" checks the women's button.
		if(sex.equals("男")){
			men_radio.setChecked(true);
			wom_radio.setChecked(false);
		}else{
			men_radio.setChecked(false);
			wom_radio.setChecked(true);
		}
		// Registered after the setChecked calls above, so the first load does not report through
		// it. When initData runs again after an update, those calls fire it and set sex to match
		// the checked button.
		sex_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			     switch (checkedId) {
				case R.id.men_radio:
					sex="男";
					break;
                 case R.id.wom_radio:
                	 sex = "女";
					break;
				default:
					break;
				}
			}
		});
		
        now_pwd.setText(pwd);
        new_pwd.setText(pwd);
        agin_pwd.setText(pwd);
        // On a reload after a successful update this also puts pwd back into all three password
        // fields, clearing whatever the user typed.
        age_edt.setText(user.getAge());
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;
        case R.id.rigth_img_layout:
        case R.id.rigth_titl_img:
        	LoginDB loginDB = new LoginDB(MyApplication.getMyApp());
    		// The stored user is read again on each submit so that blank fields can fall back to
    		// its values.
    		User user =  loginDB.getLogin();
        	String now_pwd1 =now_pwd.getText().toString().trim();
        	// An empty field becomes "0"; it and the prefilled "0000" (all zeros) make i == 0 and
        	// send a profile-only update. Any other current password, digits or not, makes i == 1.
        	if(now_pwd1.length()<=0){
        		now_pwd1="0";
        	}
        	int i = now_pwd1.matches("0+") ? 0 : 1;
        	String new_pwd1 = new_pwd.getText().toString().trim();
        	String agin_pwd1 = agin_pwd.getText().toString().trim();
        	String age = age_edt.getText().toString().trim();
        	String name = member_name.getText().toString().trim();
        	// A blank name or age falls back to the stored value, so leaving a field empty keeps
        	// the old value rather than clearing it.
        	if(name.length()<1){
        		name = user.getName();
        	}
        	if(age.length()<1){
        		age = user.getAge();
        	}
        	
        	
        	if(i>0){
        		pwds=now_pwd1;
        		// The new password must be at least 6 characters after trimming and must equal the
        		// repeat. For example, "abc12" is too short, and "abc123" paired with "abc124"
        		// fails the match; both show a toast and post nothing.
        		if(new_pwd1.length()>=6){
            		if(new_pwd1.equals(agin_pwd1)){
            			
            			PostChangeUser post = new PostChangeUser();
            			// user.getUserId() identifies the account, sex comes from the field that
            			// the radio listener keeps current, and hand receives the reply.
            			post.post(user.getUserId(), pwds, new_pwd1, name, sex, age, hand);
            		}else{
            			Toast.makeText(this, "两次密码不一致，请重新输入", Toast.LENGTH_LONG).show();
            		}
            	}else{
            		Toast.makeText(this, "密码不能少于6个字符", Toast.LENGTH_LONG).show();
            	}
        	}else{
        		// no current password given: send "0" so only the profile is updated
        		pwds="0";
        		// The new-password slot is overwritten as well, so whatever was typed there is
        		// ignored in this branch.
        		new_pwd1="0";
        		PostChangeUser post = new PostChangeUser();
    			post.post(user.getUserId(), pwds, new_pwd1, name, sex, age, hand);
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
				if(map.get("status").equals("1")){
					// initData runs before the dialog is shown, so the refreshed values are
					// already on screen when the user sees the confirmation.
					initData();
					new AlertDialog.Builder(ChangeActivity.this).setTitle(getString(R.string.ServiceNoti))
					.setMessage(R.string.user_update_ok)
					.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create().show();
				}else{
					// On failure the fields are left as the user typed them, so the request can be
					// corrected and sent again.
					String ss = (String) map.get("message");
					new AlertDialog.Builder(ChangeActivity.this).setTitle(getString(R.string.ServiceNoti))
					.setMessage(ss)
					.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
						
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
