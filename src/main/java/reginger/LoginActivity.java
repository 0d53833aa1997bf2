/*
 * Login and registration screen; both actions share the phone and password fields, and
 * registration also needs the name field. Empty fields are reported with a toast, checked in
 * order. Otherwise PostLogin or PostRegister sends the request with hand, and the reply comes back
 * as a message whose what selects login or register and whose obj is a map with status and
 * message. A successful login reads the member back from LoginDB, sets UtilSelf.uid and closes the
 * screen. A registration reply only shows the server's message in a dialog.
 */
package reginger;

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
import android.widget.Toast;

import com.example.ex_templete.MyApplication;
import com.example.ex_templete.R;

import java.util.LinkedHashMap;

import toolUtil.LoginDB;
import toolUtil.PostLogin;
import toolUtil.PostRegister;
import toolUtil.User;
import toolUtil.UtilSelf;

/**
 * 登录和注册
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText job_number_et;// 手机号
	private EditText password_et;// 密码
	private EditText name_et;// 姓名(注册用)
	private Button login_btn;
	private Button zhuche;

	/**
	 * what 0：PostLogin的登录结果；what 1：PostRegister的注册结果
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) msg.obj;
			switch (msg.what) {
			case 0:
				// Status "1" means success; any other value shows the server message in a dialog
				// and keeps the screen open.
				if (map.get("status").equals("1")) {
					// PostLogin已把会员存入数据库
					LoginDB loginDB = new LoginDB(MyApplication.getMyApp());
					User user = loginDB.getLogin();
					// Once uid is no longer "0", LocationTask starts posting the member's position
					// on the next fix.
					UtilSelf.uid = user.getUserId();
					Toast.makeText(LoginActivity.this, map.get("message"), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					showMessage(map.get("message"));
				}
				break;
			case 1:
				// Both success and failure are shown only as a message; the user still logs in
				// with the login button.
				showMessage(map.get("message"));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		initView();
	}

	private void initView() {
		job_number_et = (EditText) findViewById(R.id.job_number_et);
		password_et = (EditText) findViewById(R.id.password_et);
		name_et = (EditText) findViewById(R.id.name_et);
		login_btn = (Button) findViewById(R.id.login_btn);
		zhuche = (Button) findViewById(R.id.zhuche);

		login_btn.setOnClickListener(this);
		zhuche.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so both buttons use the same trimmed values; input made only of
		// spaces counts as empty.
		String phone = job_number_et.getText().toString().trim();
		String pwd = password_et.getText().toString().trim();
		switch (v.getId()) {
		case R.id.login_btn:// 登录
			if (phone.length() <= 0) {
				Toast.makeText(this, R.string.tel_toast, Toast.LENGTH_LONG).show();
			} else if (pwd.length() <= 0) {
				Toast.makeText(this, R.string.tel_nu_err, Toast.LENGTH_LONG).show();
			} else {
				PostLogin post = new PostLogin();
				post.login(phone, pwd, hand);
			}
			break;
		case R.id.zhuche:// 注册
			String name = name_et.getText().toString().trim();
			if (phone.length() <= 0) {
				Toast.makeText(this, R.string.tel_toast, Toast.LENGTH_LONG).show();
			} else if (name.length() <= 0) {
				Toast.makeText(this, R.string.re_toat, Toast.LENGTH_LONG).show();
			} else if (pwd.length() <= 0) {
				Toast.makeText(this, R.string.tel_nu_err, Toast.LENGTH_LONG).show();
			} else {
				PostRegister post = new PostRegister();
				// Sends UtilSelf.ucity as it is, including "0", which DestinationActivity treats
				// as no city. Build.MODEL is the device model string.
				post.post(phone, name, pwd, UtilSelf.ucity, Build.MODEL, hand);
			}
			break;
		default:
			break;
		}
	}

	private void showMessage(String message) {
		new AlertDialog.Builder(LoginActivity.this)
				.setTitle(R.string.ServiceNoti)
				.setMessage(message)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					// Empty handler: OK only dismisses the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}
}
