/*
 * Uploads the member's id, place, latitude and longitude, read from static UtilSelf fields, to the
 * service without reporting back. onFailure is empty, and a successful reply is parsed but not
 * passed anywhere. Callers learn nothing of the outcome, and errors only reach the stack trace.
 */
package toolUtil;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 上传会员位置坐标
 *
 */
public class PostMemberXY {

	public void post(UtilSelf utilSelf) {

		// The latitude goes out as LocationX and the longitude as LocationY; all four values are
		// static fields read at the moment post is called.
		String url = "MobileService.svc/GetMemberSubmitCoordinate/"
				+ "memberid=" + UtilSelf.uid + "/place=" + UtilSelf.uaddress+"/LocationX="+UtilSelf.mLatitude
				+"/LocationY="+UtilSelf.mLongitude;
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
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String t = response.body().string();

				try {

					JSONObject jsonObject = new JSONObject(t);

					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");

					if (status.equals("1")) {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

}
