/*
 * Asks the service to cancel a member's order with a free-text reason and passes the outcome to
 * the Handler with what 0. A network failure, unreadable JSON, or a missing "status" or "message"
 * key each produce status "0" with a connection-error text. Otherwise the server's status and
 * message are forwarded unchanged.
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
 * 订单取消
 *
 */
public class PostOrderCancel {

	public void post(String orderno, String memberid, String content,
			final Handler hand) {

		// The reason text goes into the path as typed. After URLEncoder, its spaces become +, and
		// the slashes, including the doubled one after the method name, become %2F.
		String url = "MobileService.svc/GetMemberCancleOrder//" + "orderno="
				+ orderno + "/memberid="+memberid
				+"/reason="+content;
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
				// The body is read before the try, so an IOException here ends onResponse before
				// any message reaches the handler.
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
