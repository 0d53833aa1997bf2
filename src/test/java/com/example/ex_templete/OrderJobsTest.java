/*
 * Tests ordering a driver: locating the member and listing nearby drivers, driver details with
 * their evaluations, placing an order, choosing a destination and its fare, following the current
 * order through pushed broadcasts, paying and cancelling. located opens MainActivity and feeds a
 * fix at PLACE. toOrder adds a login and taps 下单, and post submits the order and follows to
 * NowOrderActivity; most tests build on these steps. Pushes are sent as app broadcasts with a
 * HashMap extra, and dialogs are read through Robolectric's shadows. Several tests change the
 * server's records while a screen is open, to check refusals and reloads.
 */
package com.example.ex_templete;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.amap.api.maps.MapView;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mapUtil.PositionEntity;
import mapUtil.RouteTask;

import mobileservice.MobileService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pullToRefresh.PullToRefreshListView;

import reginger.LoginActivity;

import toolUtil.Driver;
import toolUtil.OrderEntity;

/** Jobs 6-10 (driver details, place an order, destination, current order, cancel) and their rules. */
public class OrderJobsTest extends JobTestBase {
	/**
	 * The address the Geocoder gives for each fix in located; it becomes the order's begin place.
	 */
	private static final String PLACE = "北京市东城区长安街1号";

	@Test
	public void driverDetails() throws Exception {
		logIn();
		// 39.90,116.40: driver 1 (张师傅) is the nearest, 0.562 km away
		DriverDetailsActivity details = details(located(39.90, 116.40, 3));
		MobileService.Driver d = server.drivers.get("1");
		assertEquals(d.phone, text(details, R.id.driver_tel));
		assertEquals(d.name, text(details, R.id.driver_name_dd));
		assertEquals(Float.parseFloat(d.level), ((RatingBar) details.findViewById(R.id.driver_star)).getRating(), 0);
		// 0.562 km is shown rounded to two decimals.
		assertEquals("0.56公里", text(details, R.id.juli));
		assertEquals(d.years + "年", text(details, R.id.jial));
		ListAdapter evas = evas(details);
		// The list is expected to hold every evaluation the server has for this driver.
		waitFor(() -> evas.getCount() == server.evas.stream().filter(e -> e.driver.equals(d.id)).count());
		// newest first: the evaluation of order 07 (2016-05-02) before the one of 2016-04-20
		assertEquals(server.orders.get("2016050100007").description, row(evas, 0).get("Description"));
		assertEquals("准时到达，服务周到", row(evas, 1).get("Description"));

		click(details, R.id.call_now_tv);
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
		// The driver extra carries the driver's id as its uid.
		assertEquals(d.id, ((Driver) next.getSerializableExtra("driver")).getUid());
	}

	@Test
	public void placeOrder() throws Exception {
		OrderActivity order = toOrder();
		assertEquals(PLACE, text(order, R.id.begin_place_edt));
		assertEquals(server.members.get("1").phone, text(order, R.id.tel_edit));
		// An order placed from 下单 has no driver chosen, so name_layout is hidden and the server
		// stores driver "0".
		assertEquals(View.GONE, order.findViewById(R.id.name_layout).getVisibility());

		NowOrderActivity now = post(order);
		assertTrue(order.isFinishing());
		// Assumes the new order is the last key the server's map iterates.
		MobileService.Order o = server.orders.get(newest());
		assertEquals("1", o.status);
		assertEquals("1", o.member);
		assertEquals("0", o.driver);
		assertEquals(PLACE, o.beginPlace);
		assertEquals(o.code, text(now, R.id.order_nu));
	}

	@Test
	public void chooseDestination() throws Exception {
		OrderActivity order = toOrder();
		click(order, R.id.end_place_edt);
		DestinationActivity dest = follow(order, DestinationActivity.class);
		String to = "北京市海淀区中关村大街1号";
		places(place(to, 39.99, 116.40));
		type(dest, R.id.destination_edittext, "中关村");
		click(dest, R.id.destination_search);
		ListView found = dest.findViewById(R.id.recommend_list);
		waitFor(() -> found.getAdapter().getCount() == 1);
		// The single Geocoder result is listed by its address line.
		assertEquals(to, found.getAdapter().getItem(0));

		found.performItemClick(null, 0, 0);
		assertTrue(dest.isFinishing());
		// Choosing a place stores it in the RouteTask singleton as the end point, then closes the
		// screen.
		PositionEntity end = RouteTask.getInstance(app).getEndPoint();
		assertEquals(39.99, end.latitude, 1e-9);
		assertEquals(116.40, end.longitude, 1e-9);
		// rout reads "0" until the route has been worked out.
		waitFor(() -> !text(order, R.id.rout).equals("0"));
		assertEquals(to, text(order, R.id.end_place_edt));
		// 39.90 -> 39.99 north: 9.99 km; 10 yuan for 3 km, 2 yuan a km after: 23.99
		assertEquals("10", text(order, R.id.rout));
		assertEquals("24", text(order, R.id.feiyon));
	}

	@Test
	public void currentOrder() throws Exception {
		NowOrderActivity now = post(toOrder());
		String code = newest();
		assertEquals(code, text(now, R.id.order_nu));
		assertEquals(PLACE, text(now, R.id.begin_place));
		assertEquals("未接单", text(now, R.id.driver_name_now));

		MobileService.Driver d = server.drivers.get("2");
		// The key/value pairs become the HashMap extra; status "2" together with the driver's
		// fields fills in the screen.
		push("ORDER_STATE", "order_state", "name", d.name, "phonenumber", d.phone, "distance", "0.72",
				"locationx", "" + d.lat, "locationy", "" + d.lon, "status", "2");
		assertEquals(d.name, text(now, R.id.driver_name_now));
		assertEquals(d.phone, text(now, R.id.driver_tel));
		assertEquals("0.72", text(now, R.id.juli));
		assertEquals("司机已接单", message(shown()));
		// DRIVER_COM carries an empty map under its key.
		push("DRIVER_COM", "DRIVER_COM");
		assertEquals("司机已就位", message(shown()));
		click(now, R.id.call);
		Intent call = shadowOf(now).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + d.phone, call.getDataString());

		// The code matches this screen's order, so the end is shown with the settlement cost.
		push("ORDER_END", "ORDER_END", "code", code, "SettlementCost", "36.00");
		AlertDialog end = shown();
		assertEquals("订单已结束，费用：36.00元", message(end));
		// Pressing OK on the end dialog closes the current-order screen.
		ok(end);
		assertTrue(now.isFinishing());
	}

	/** An order already taken, as 我的订单 gives it: its driver shows, another order's end is ignored, ORDER_PAY leads to paying. */
	@Test
	public void payReminder() throws Exception {
		logIn();
		MobileService.Order o = server.orders.get("2016050100002");
		MobileService.Driver d = server.drivers.get(o.driver);
		OrderEntity e = new OrderEntity();
		e.setOrderNu(o.code);
		e.setFromaddress(o.beginPlace);
		e.setDriverName(d.name);
		e.setTelNumber(d.phone);
		NowOrderActivity now = open(NowOrderActivity.class, new Intent(app, NowOrderActivity.class).putExtra("order", e));
		assertEquals(o.beginPlace, text(now, R.id.begin_place));
		assertEquals(d.name, text(now, R.id.driver_name_now));
		assertEquals(d.phone, text(now, R.id.driver_tel));
		// The code belongs to a different order, so no dialog may appear.
		push("ORDER_END", "ORDER_END", "code", "2016050100004", "SettlementCost", "44.00");
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		push("ORDER_PAY", "ORDER_PAY", "code", o.code);
		AlertDialog pay = shown();
		assertEquals("订单：" + o.code + "已结束，还未付款，马上付款？", message(pay));
		ok(pay);
		Intent next = shadowOf(now).getNextStartedActivity();
		assertEquals(OrderMsgActivity.class.getName(), next.getComponent().getClassName());
		// OK on the pay dialog opens OrderMsgActivity for this order and closes this screen.
		assertEquals(o.code, ((OrderEntity) next.getSerializableExtra("order")).getOrderNu());
		assertTrue(now.isFinishing());
		NowOrderActivity again = open(NowOrderActivity.class, new Intent(app, NowOrderActivity.class).putExtra("order", e));
		fix(39.9, 116.4, PLACE, "北京市"); // reaches the screen opened before the first one is destroyed
		waitFor(() -> !((MapView) again.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().isEmpty());
	}

	@Test
	public void cancelOrder() throws Exception {
		NowOrderActivity now = post(toOrder());
		String code = newest();
		click(now, R.id.title_cancel);
		// Peeked before follow consumes it, so the same intent can be handed back with the result
		// below.
		Intent asked = shadowOf(now).peekNextStartedActivity();
		OrderCancelActivity cancel = follow(now, OrderCancelActivity.class);
		assertEquals(code, text(cancel, R.id.cancel_order));
		type(cancel, R.id.why_cancel, "临时有事");
		click(cancel, R.id.rigth_img_layout);
		AlertDialog done = shown();
		assertEquals("提交成功", message(done));
		assertEquals("8", server.orders.get(code).status);
		assertEquals("临时有事", server.orders.get(code).reason);
		ok(done);
		assertTrue(cancel.isFinishing());
		// Robolectric does not deliver the result by itself, so it is passed to now by hand;
		// result code 1 makes now finish.
		assertEquals(1, shadowOf(cancel).getResultCode());
		shadowOf(now).receiveResult(asked, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
		assertTrue(now.isFinishing());
	}

	/**
	 * A reason under 2 characters is refused on the screen; a refusal of the server is shown; 返回 on the
	 * next order's cancel screen, after a cancel, leaves that order's 当前订单 open.
	 */
	@Test
	public void cancelRefused() throws Exception {
		logIn();
		OrderEntity o = new OrderEntity();
		o.setOrderNu("2016050100001");
		OrderCancelActivity cancel = open(OrderCancelActivity.class,
				new Intent(app, OrderCancelActivity.class).putExtra("order", o));
		// One character, under the two-character minimum.
		type(cancel, R.id.why_cancel, "走");
		click(cancel, R.id.rigth_img_layout);
		assertEquals("取消原因不少于2个字", toast());

		server.orders.get("2016050100001").status = "6"; // the driver ended it meanwhile
		type(cancel, R.id.why_cancel, "不想等了");
		click(cancel, R.id.rigth_img_layout);
		AlertDialog refused = shown();
		assertEquals("该订单不能取消", message(refused));
		ok(refused);
		assertFalse(cancel.isFinishing());
		// The only dialog shown so far is the refusal; the short reason gave a toast.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("6", server.orders.get("2016050100001").status);
		// The refused cancel left the reason as it was, "0".
		assertEquals("0", server.orders.get("2016050100001").reason);

		server.orders.get("2016050100001").status = "1";
		click(cancel, R.id.rigth_img_layout);
		ok(shown()); // 提交成功: this cancel screen returns 1
		OrderEntity other = new OrderEntity();
		other.setOrderNu("2016050100002");
		// Set to "0" as an order from 我的订单 without a driver would carry it.
		other.setDriverName("0");
		NowOrderActivity now = open(NowOrderActivity.class, new Intent(app, NowOrderActivity.class).putExtra("order", other));
		click(now, R.id.title_cancel);
		Intent asked = shadowOf(now).peekNextStartedActivity();
		OrderCancelActivity back = follow(now, OrderCancelActivity.class);
		click(back, R.id.top_back_btn);
		// The back button leaves a result other than 1, so now stays open.
		shadowOf(now).receiveResult(asked, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
		assertFalse(now.isFinishing());
	}

	/** With no driver near, 下单 offers the service line and dials it. */
	@Test
	public void noDriverNear() throws Exception {
		logIn();
		MainActivity main = located(39.90, 116.40, 3);
		click(main, R.id.my_location_iv); // the member has moved far away and locates again
		// A fix far from every driver; the list is awaited until it is empty.
		fix(30.00, 100.00, "四川省甘孜州", "甘孜州");
		ListView list = main.findViewById(R.id.id_driver_list);
		waitFor(() -> list.getAdapter().getCount() == 0);
		click(main, R.id.bottom_center);
		AlertDialog offer = shown();
		assertEquals("附近没有司机!您可以联系客服！是否马上联系？", message(offer));
		ok(offer);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled is the service line that the app offers.
		assertEquals("tel:4000000000", call.getDataString());
	}

	/** Logged out, 下单 and 立即呼叫 open LoginActivity. */
	@Test
	public void orderNeedsLogin() throws Exception {
		MainActivity main = located(39.90, 116.40, 3);
		click(main, R.id.bottom_center);
		// getNextStartedActivity consumes the login intent, so details() then follows the
		// DriverDetailsActivity intent and not this one.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		DriverDetailsActivity details = details(main);
		click(details, R.id.call_now_tv);
		follow(details, LoginActivity.class);
	}

	/** An empty keyword is refused; a keyword that finds nothing says so. */
	@Test
	public void destinationRules() throws Exception {
		DestinationActivity dest = open(DestinationActivity.class, new Intent(app, DestinationActivity.class));
		type(dest, R.id.destination_edittext, "  ");
		click(dest, R.id.destination_search);
		assertEquals("请输入目的地", toast());
		// With no results set, the search finds nothing.
		places();
		type(dest, R.id.destination_edittext, "无此地");
		click(dest, R.id.destination_search);
		waitFor(() -> "没有找到相关地点".equals(toast()));
		assertEquals(0, ((ListView) dest.findViewById(R.id.recommend_list)).getAdapter().getCount());
		assertFalse(dest.isFinishing());
	}

	/** Pulling the evaluations down reloads them from the server. */
	@Test
	public void evaluationsPullToRefresh() throws Exception {
		DriverDetailsActivity details = details(located(39.90, 116.40, 3));
		ListAdapter evas = evas(details);
		// No login: the evaluations load for a logged-out member too.
		waitFor(() -> evas.getCount() == 2);
		// Leaves driver 1 with one evaluation and new text, so only a reload can show both
		// changes.
		server.evas.removeIf(e -> e.driver.equals("1") && e.order.equals("0"));
		server.evas.stream().filter(e -> e.driver.equals("1")).forEach(e -> e.description = "服务很好");

		PullToRefreshListView pull = details.findViewById(R.id.pinjia_list);
		long t = SystemClock.uptimeMillis();
		// Moves from y 10 to 800 in 50 ms steps, then releases.
		float[] ys = { 10, 400, 800, 800 };
		int[] acts = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, acts[i], 100, ys[i], 0));
		}
		assertTrue(pull.isRefreshing());
		waitFor(() -> !pull.isRefreshing());
		// The adapter is read again, not the one captured before the pull.
		assertEquals(1, evas(details).getCount());
		assertEquals("服务很好", row(evas(details), 0).get("Description"));
	}

	/** A driver gone from the server: his evaluations fail with its message, an order with him is refused. */
	@Test
	public void driverGone() throws Exception {
		logIn();
		MainActivity main = located(39.90, 116.40, 3);
		// Removed after the driver list has loaded, so the list still shows him but his details
		// request fails.
		String name = server.drivers.remove("1").name;
		DriverDetailsActivity details = details(main);
		waitFor(() -> "司机不存在".equals(toast()));
		click(details, R.id.call_now_tv);
		OrderActivity order = follow(details, OrderActivity.class);
		// The order screen takes the name from the Driver extra, not from the server.
		assertEquals(name, text(order, R.id.driver_name_of));
		int orders = server.orders.size();
		click(order, R.id.post_order);
		AlertDialog refused = shown();
		assertEquals("司机不存在", message(refused));
		ok(refused);
		assertFalse(order.isFinishing());
		// The refused order adds nothing on the server.
		assertEquals(orders, server.orders.size());
	}

	private MainActivity located(double lat, double lon, int drivers) throws InterruptedException {
		MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		fix(lat, lon, PLACE, "北京市");
		ListView list = main.findViewById(R.id.id_driver_list);
		// The adapter is null until the first driver list arrives, so both are checked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == drivers);
		return main;
	}

	/** Taps the first driver row of the list. */
	private DriverDetailsActivity details(MainActivity main) {
		ListView list = main.findViewById(R.id.id_driver_list);
		// The tap goes to the row view's own listener; no ListView item click is involved. Idling
		// then lets the start request go through.
		list.getAdapter().getView(0, null, list).performClick();
		shadowOf(getMainLooper()).idle();
		return follow(main, DriverDetailsActivity.class);
	}

	/** Logged in near drivers, 下单 opens OrderActivity. */
	private OrderActivity toOrder() throws InterruptedException {
		logIn();
		MainActivity main = located(39.90, 116.40, 3);
		click(main, R.id.bottom_center);
		return follow(main, OrderActivity.class);
	}

	private NowOrderActivity post(OrderActivity order) throws InterruptedException {
		click(order, R.id.post_order);
		// Placing an order must report 下单成功, and OK leads to NowOrderActivity.
		AlertDialog d = shown();
		assertEquals("下单成功", message(d));
		ok(d);
		return follow(order, NowOrderActivity.class);
	}

	private static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private String newest() {
		String code = null;
		// Keeps the last key in the map's iteration order.
		for (String c : server.orders.keySet()) code = c;
		return code;
	}

	private static ListAdapter evas(DriverDetailsActivity details) {
		return ((PullToRefreshListView) details.findViewById(R.id.pinjia_list)).getRefreshableView().getAdapter();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(ListAdapter a, int i) {
		// Each evaluation row is a map of field name to text, such as "Description".
		return (Map<String, String>) a.getItem(i);
	}

	private void push(String action, String key, String... kv) {
		HashMap<String, String> m = new HashMap<>();
		// kv is read as name, value pairs: ("code", "X") puts code=X into the map.
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		// The action is built by adding this name to a fixed prefix, and the map goes under key.
		// Idling afterwards lets the receivers run before the test checks the screen.
		app.sendBroadcast(new Intent("com.nuo.driver." + action).putExtra(key, m));
		shadowOf(getMainLooper()).idle();
	}

	private static Address place(String line, double lat, double lon) {
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, line);
		a.setLocality("北京市");
		a.setLatitude(lat);
		a.setLongitude(lon);
		return a;
	}

	/** What the Geocoder finds by name from now on. */
	private void places(Address... found) {
		List<Address> list = new ArrayList<>();
		for (Address a : found) list.add(a);
		shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(list);
	}

	private AlertDialog shown() throws InterruptedException {
		// Takes the latest alert dialog once it is showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the button's handler has run before the caller checks the screen.
		shadowOf(getMainLooper()).idle();
	}
}
