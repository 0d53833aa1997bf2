/*
 * Requests the full detail of one order by its code and delivers it to a Handler. Unlike the
 * history call, "data" here is a single JSON object. It fills one OrderEntity, which is appended
 * after the status/message map for a two-element list. Distance, settlement cost and distance cost
 * are reformatted to one decimal place, and every other field is stored as the raw string. Any
 * missing key or non-numeric amount sends the parse into the catch, and the receiver gets only a
 * status "0" header.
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
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GetOrderMsg {
	/**
	 * ordernu is placed in the path unchanged. The call returns before the reply arrives.
	 */
	public void get(final String ordernu, final Handler hand) {

		String url = "MobileService.svc/GetMemberOrderdetail/code=" + ordernu
				+ "";

		try {
			url = "http://203.0.113.5:8028//" + URLEncoder.encode(url, "utf-8") + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = UtilTools.getClient();

		mOkHttpClient.setConnectTimeout(UtilSelf.outTime, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url).build();
		Call call = mOkHttpClient.newCall(request);

		call.enqueue(new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				String t = response.body().string();
				Message msg = Message.obtain();
				LinkedList<Object> list = new LinkedList<Object>();
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				try {
					// The body must be a JSON object with "status" and "message", or the catch
					// below takes over.
					JSONObject jsonObject = new JSONObject(t);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					map.put("status", status);
					map.put("message", message);
					list.addFirst(map);

					if (status.equals("1")) {
						// The entity is built only for status "1". Any other status returns just
						// the header map.
						OrderEntity order = new OrderEntity();
						// getJSONObject requires "data" to be an object, so an array or a missing
						// "data" throws into the catch.
						JSONObject jsonObjec = jsonObject
								.getJSONObject("data");
						String Code = jsonObjec.getString("Code");
						String Description = jsonObjec
								.getString("Description");
						String DiscountCost = jsonObjec
								.getString("DiscountCost");
						String Distance = jsonObjec.getString("Distance");
						String ArrivingTime = jsonObjec
								.getString("ArrivingTime");
						String BeginPlaceDescription = jsonObjec
								.getString("BeginPlaceDescription");
						String DistanceCost = jsonObjec
								.getString("DistanceCost");
						String DriverPhone = jsonObjec.getString("DriverPhone");
						String EndPlaceDescription = jsonObjec
								.getString("EndPlaceDescription");
						String IsEvaluation = jsonObjec.getString("IsEvaluation");
						String MemberPhone = jsonObjec.getString("MemberPhone");
						String PayType = jsonObjec.getString("PayType");
						String Score = jsonObjec.getString("Score");
						String SettlementCost = jsonObjec
								.getString("SettlementCost");
						String StartingCost = jsonObjec
								.getString("StartingCost");
						String StartingTime = jsonObjec
								.getString("StartingTime");
						String Status = jsonObjec.getString("Status");
						// Required field; its value is not used
						String Type = jsonObjec.getString("Type");
						String WaitingCost = jsonObjec
								.getString("WaitingCost");
						String WaitingTime = jsonObjec
								.getString("WaitingTime");
						String MemberName = jsonObjec.getString("MemberName");
						String DriverName = jsonObjec.getString("DriverName");

						// Naming differs between JSON and entity: MemberName goes to memname,
						// StartingCost to ssmoney, DiscountCost to youhuijin, and WaitingTime and
						// WaitingCost to waitTime and waitMoney.
						order.setDriverName(DriverName);
						order.setMemname(MemberName);
						order.setSsmoney(StartingCost);
						// Pattern "#####0.0" always gives one decimal and at least one integer
						// digit, so "7" becomes "7.0" and "12.34" becomes "12.3". The separator
						// follows the default locale.
						DecimalFormat df = new DecimalFormat("#####0.0");
						// Double.parseDouble throws NumberFormatException on a non-numeric
						// Distance, which the catch turns into a status "0" header.
						order.setRoute(df.format(Double.parseDouble(Distance)));
						order.setPrice(df.format(Double
								.parseDouble(SettlementCost)));
						order.setWaitTime(WaitingTime);
						order.setWaitMoney(WaitingCost);
						order.setYouhuijin(DiscountCost);
						// StartingTime becomes the entity's begin time and ArrivingTime its end
						// time.
						order.setBeginTime(StartingTime);
						order.setEndTime(ArrivingTime);
						order.setFromaddress(BeginPlaceDescription);
						order.setToaddress(EndPlaceDescription);
						order.setOrderNu(Code);
						// IsEvaluation, Description and Score become ispingjia, evaluate and
						// PJStart. PayType goes to isxianjin and Status to isOver.
						order.setIspingjia(IsEvaluation);
						order.setEvaluate(Description);
						order.setPJStart(Score);
						// DistanceCost is formatted like Distance and SettlementCost, so all three
						// shown amounts carry one decimal.
						order.setLcPrice(df.format(Double
								.parseDouble(DistanceCost)));
						order.setTelNumber(DriverPhone);
						order.setMemmobilenu(MemberPhone);
						order.setIsxianjin(PayType);
						order.setIsOver(Status);
						// On success the list holds exactly two elements: the header map, then
						// this entity.
						list.addLast(order);

					}

				} catch (Exception e) {
					e.printStackTrace();
					// Only reached if the entity was not yet appended, so the list ends up with
					// the status "0" header in front.
					map.put("status", "0");
					map.put("message", "连接服务器异常!!请检查网络");
					list.addFirst(map);
				} finally {
					// Executes on every path through onResponse, sending one message when hand is
					// set.
					msg.obj = list;
					if (hand != null) {
						msg.what = 0;
						hand.sendMessage(msg);
					}
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// The failure list has a single element, so a receiver must not assume an entity
				// at index 1.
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
