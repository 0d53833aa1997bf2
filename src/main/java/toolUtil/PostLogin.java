/*
 * Logs a member in by sending the phone number, password and push registration id to the service.
 * On status "1" it builds a User from the reply and stores it with LoginDB.addLogin. The callbacks
 * run off the main thread and pass their result to the Handler as a map with "status" and
 * "message", with what 0 in both. Network failures, unreadable JSON and missing reply fields all
 * reach the handler as status "0" with a connection-error text.
 */
package toolUtil;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.example.ex_templete.MyApplication;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 登录的逻辑工具类
 *
 */
public class PostLogin {

	/********************************* 登录 ********************************************/

	public void login(String phonenumber, final String pwd, final Handler hand) {

		// The registration id is read from JPush on each login and sent as the RegistrationId path
		// parameter.
		String regid=JPushInterface.getRegistrationID(MyApplication.getMyApp());

		String url = "MobileService.svc/GetMemberLogin/" + "phonenumber="
				+ phonenumber + "/pwd=" + pwd+"/RegistrationId="+regid;
		try {
			url = "http://203.0.113.5:8028//" + URLEncoder.encode(url, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClient mOkHttpClient = UtilTools.getClient();
		mOkHttpClient.setConnectTimeout(UtilSelf.outTime, TimeUnit.MILLISECONDS);
		// 创建请求对象
		Request request = new Request.Builder().url(url).build();

		// 创建一个call对象，也就是一个任务（请求）
		Call call = mOkHttpClient.newCall(request);
		// 对请求进行同步或者异步的操作

		// 异步
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {

				Message msg = Message.obtain();
				LinkedHashMap<String, String> map = new LinkedHashMap<>();
				map.put("status", "0");
				map.put("message", "连接服务器异常!请检查网络");
				msg.obj = map;

				if (hand != null) {
					msg.what = 0;
					hand.sendMessage(msg);
				}

			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The body is read outside the try, so an IOException here propagates out of
				// onResponse and the handler gets no message.
				String t = response.body().string();
				Message msg = Message.obtain();
				LinkedHashMap<String, String> map = new LinkedHashMap<>();
				try {

					JSONObject jsonObject = new JSONObject(t);

					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");

					map.put("status", status);
					map.put("message", message);

					if (status.equals("1")) {
						// 更新数据库
						User user = new User();

						// getString throws when a key is missing, so all nineteen fields below
						// must be in the reply. If one is missing, control goes to the catch, and
						// the handler sees status "0" even though the server said "1".
						String Age = jsonObject.getString("Age");
						String Balance = jsonObject.getString("Balance");
						String CouponsBalance = jsonObject
								.getString("CouponsBalance");
						String IDCard = jsonObject.getString("IDCard");
						String Code = jsonObject.getString("Code");
						String Integral = jsonObject.getString("Integral");
						String MemberId = jsonObject.getString("MemberId");
						String MemberTypeName = jsonObject
								.getString("MemberTypeName");
						String Name = jsonObject.getString("Name");
						String Nickname = jsonObject.getString("Nickname");
						String PhoneNumber = jsonObject.getString("PhoneNumber");
						String Photo = jsonObject.getString("Photo");
						String Sex = jsonObject.getString("Sex");
						String UpMemberID = jsonObject.getString("UpMemberID");
						String VIPLevel = jsonObject.getString("VIPLevel");
						String Version = jsonObject.getString("Version");
						String WeiXinID = jsonObject.getString("WeiXinID");
						String IceName = jsonObject.getString("IceName");
						String IcePhone = jsonObject.getString("IcePhone");
						
						
						

						user.setCode(Code);
						// The stored password is the pwd argument, not a value taken from the
						// reply.
						user.setPasswd(pwd);
						user.setUserId(MemberId);
						// The server's Integral is kept as the user's score; IceName and IcePhone
						// below fill the other-name and other-tel fields.
						user.setScore(Integral);
						user.setAge(Age);
						user.setBalance(Balance);
						user.setCouponsBalance(CouponsBalance);
						user.setIDCard(IDCard);
						user.setImg(Photo);
						user.setWeiXinID(WeiXinID);

						user.setMemberTypeName(MemberTypeName);
						user.setName(Name);
						user.setNickname(Nickname);
						user.setTelNumber(PhoneNumber);
						user.setSex(Sex);
						user.setUpMemberID(UpMemberID);
						user.setVIPLevel(VIPLevel);
						user.setVersion(Version);
						
						user.setOtherName(IceName);
						user.setOtherTel(IcePhone);
						
					

						LoginDB login = new LoginDB(MyApplication.getMyApp());
						// The user is saved only after every field has been read, so a partial
						// reply stores nothing.
						login.addLogin(user);

					}
				} catch (Exception e) {
					e.printStackTrace();
					map.put("status", "0");
					map.put("message", "连接服务器异常!!请检查网络");
					msg.obj = map;
				}

				finally {

					msg.obj = map;

					if (hand != null) {
						msg.what = 0;
						hand.sendMessage(msg);
					}

				}

			}
		});

	}

}
