/*
 * Fetches a member's deposit records from the mobile web service without blocking and passes the
 * parsed result to a Handler as one Message. get builds the request path, URL-encodes it onto the
 * service base address and enqueues it on the client from UtilTools. The callback runs later, off
 * the calling thread. Each delivered list starts with a status/message map, so a receiver can read
 * element 0 before looking at anything else.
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
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDriverDR {
	/**
	 * memberid is concatenated unchanged and driverid is fixed at 0. The method returns at once,
	 * and the result arrives only through hand with what set to 0.
	 */
	public void get(String memberid, final Handler hand) {

		String url = "MobileService.svc/GetDepositRecord/memberid=" + memberid
				+ "/driverid=0";
		try {
			// If encoding throws, url keeps the bare relative path and the request is built from
			// that.
			url = "http://203.0.113.5:8028//" + URLEncoder.encode(url, "utf-8") + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = UtilTools.getClient();

		// UtilSelf.outTime is read as a number of milliseconds.
		mOkHttpClient.setConnectTimeout(UtilSelf.outTime, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {

				// The whole body is read into one string before any parsing.
				String t = response.body().string();
				Message msg = Message.obtain();
				LinkedList<Object> list = new LinkedList<Object>();
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				try {

					JSONObject jsonObject = new JSONObject(t);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					map.put("status", status);
					map.put("message", message);
					// The header map comes first. With status "1", each record map is appended
					// after it, so a reply with two records gives a list of three maps.
					list.addFirst(map);
					if (status.equals("1")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("data");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); ++i) {
								map = new LinkedHashMap<String, Object>();
								JSONObject jsonObje = jsonArray
										.getJSONObject(i);
								// Each record must carry all four keys. A missing key throws and
								// jumps to the catch, leaving the records already added in the
								// list.
								String Type = jsonObje.getString("Type");
								String Money = jsonObje.getString("Money");
								String Code = jsonObje.getString("Code");
								String Date = jsonObje.getString("Date");

								map.put("Money", Money);
								map.put("Date", Date);
								map.put("Code", Code);
								map.put("Type", Type);

								list.add(map);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Writes status "0" and a Chinese network-error text into the current map and
					// puts it at the front.
					map.put("status", "0");
					map.put("message", "连接服务器异常!!请检查网络");
					list.addFirst(map);
				} finally {
					// Runs on success and on parse failure alike, so each response produces
					// exactly one message when hand is non-null.
					msg.obj = list;
					if (hand != null) {
						msg.what = 0;
						hand.sendMessage(msg);
					}
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// A transport failure yields a one-element list with status "0", the same shape
				// the parse-error path puts at the front.
				Message msg = Message.obtain();
				LinkedList<Object> list = new LinkedList<Object>();
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				map.put("status", "0");
				map.put("message", "连接服务器异常!请检查网络");
				list.addFirst(map);
				msg.obj = list;
				if (hand != null) {
					msg.what = 0;
					hand.sendMessage(msg);
				}
			}
		});

	}

}
