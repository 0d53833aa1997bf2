/*
 * Places a new order from the member's start point. On status "1" it turns the reply's "data"
 * object into an OrderEntity, which goes to the Handler under the "order" key. The map is typed
 * String to Object so it can hold that entity beside the "status" and "message" strings. Every
 * outcome reaches the handler with what 0, and any failure leaves "order" absent, so status must
 * be checked before reading it.
 */
package toolUtil;

import android.os.Handler;
import android.os.Message;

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
 * 发送订单的逻辑
 *
 */
public class PostOrder {

	public void post(String city, String memberid, String driverid,
			String beginplace, String X, String Y, String type,
			final Handler hand) {

		// X and Y are joined with a comma into BeginLocation; for example, "30.5" and "114.3" give
		// "30.5,114.3", which URLEncoder then sends as 30.5%2C114.3.
		String lll = X + "," + Y;

		String url = "MobileService.svc/GetMemberNewOrder/" + "city=" + city
				+ "/memberid=" + memberid + "/driverid=" + driverid
				+ "/beginplace=" + beginplace + "/BeginLocation=" + lll
				+ "/type=" + type;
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
				LinkedHashMap<String, Object> map = new LinkedHashMap<>();
				map.put("status", "0");
				map.put("message", "连接服务器异常!");
				msg.obj = map;

				if (hand != null) {
					msg.what = 0;
					hand.sendMessage(msg);
				}

			}

			@Override
			public void onResponse(Response response) throws IOException {
				Message msg = Message.obtain();
				LinkedHashMap<String, Object> map = new LinkedHashMap<>();
				String t = response.body().string();
				try {

					JSONObject jsonObject = new JSONObject(t);

					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");

					map.put("status", status);
					map.put("message", message);

					if (status.equals("1")) {

						OrderEntity order = new OrderEntity();

						// A reply with status "1" but no "data" object, or with any of the four
						// keys below missing, throws here, and the handler gets status "0".
						JSONObject jsonObjec = jsonObject.getJSONObject("data");
						String Code = jsonObjec.getString("Code");
						String MemberId = jsonObjec.getString("MemberId");
						// The driver id stored on the order comes from the reply's DriveId, not
						// from the driverid argument sent in the request.
						String driverid = jsonObjec.getString("DriveId");
						String Type = jsonObjec.getString("Type");

						order.setOrderNu(Code);
						order.setType(Type);
						order.setDriverId(driverid);
						// 用户起始地址
						order.setMemberaddress(beginplace);
						order.setMemberx(X);
						order.setMembery(Y);

						order.setFromaddress(beginplace);
						order.setMemId(MemberId);
						order.setFromx(X);
						order.setFromy(Y);
						map.put("order", order);

					}

				} catch (Exception e) {
					e.printStackTrace();
					map.put("status", "0");
					map.put("message", "连接服务器异常!");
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
