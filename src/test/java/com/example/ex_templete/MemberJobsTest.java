/*
 * Tests the member's screens reached from MainActivity's side menu: the order list, order details
 * with cash payment, evaluation, advice and profile, each checked against the records held by the
 * server. Helpers find list rows by order code, wait for screens that open only after a reply, and
 * press OK on alert dialogs chosen by their message. LABEL maps an order status code to the text
 * the list shows, and several tests check it directly against MyOrderAdaper. The remaining tests
 * open single screens through intents to check what is refused locally and what the server
 * refuses.
 */
package com.example.ex_templete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.MyOrderAdaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mobileservice.MobileService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pullToRefresh.PullToRefreshListView;

import toolUtil.OrderEntity;

/** Jobs 11-15 (JOBS.md) from the side menu of MainActivity, and the rules they rest on. */
public class MemberJobsTest extends JobTestBase {

	/** Logs in, opens this item of MainActivity's side menu and follows it to its screen. */
	private <T extends Activity> T fromMenu(int item, Class<T> type) throws Exception {
		// Taps top_left first to open the side menu, then taps the menu item.
		logIn();
		MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		click(main, R.id.top_left);
		click(main, item);
		return follow(main, type);
	}

	/** Logs in, opens 我的订单 from the side menu and waits for the member's orders. */
	private MyOrderActivity myOrders() throws Exception {
		MyOrderActivity a = fromMenu(R.id.id_my_order, MyOrderActivity.class);
		// Counts the server's orders for member "1"; the list is ready once its adapter holds that
		// many rows.
		long mine = server.orders.values().stream().filter(o -> o.member.equals("1")).count();
		waitFor(() -> list(a).getAdapter().getCount() == mine);
		return a;
	}

	private static ListView list(Activity a) {
		// The refreshable widget wraps an inner ListView, and that ListView holds the adapter.
		return ((PullToRefreshListView) a.findViewById(R.id.myorder_list)).getRefreshableView();
	}

	private static View row(Activity a, String code) {
		ListAdapter ad = list(a).getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			// A fresh view is built for each position, with no reuse. The first row whose
			// order_number equals code is returned; if none matches, this throws an AssertionError
			// naming the code.
			View v = ad.getView(i, null, list(a));
			if (text(v, R.id.order_number).equals(code)) return v;
		}
		throw new AssertionError(code);
	}

	/** Waits until from starts an activity, then opens it. */
	private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// Peeks without consuming the intent, so follow can still take it once the screen has
		// started something after its reply.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, type);
	}

	/** Waits for the alert dialog with this message and presses its OK. */
	private void ok(String message) throws Exception {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Matches the exact message, so an earlier dialog that is still the latest does not
			// count.
			return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles after the click so the work posted by the click handler has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Indexed by status code: status "3" gives LABEL[3] = "已到达". Codes 4 and 5 share a label, and
	 * 0 and 9 are empty.
	 */
	private static final String[] LABEL = { "", "未接单", "已接单", "已到达", "服务中", "服务中", "待支付", "已完成", "已取消", "" };

	@Test
	public void job11MyOrdersShowsOrdersByStatusAndOpensThem() throws Exception {
		MyOrderActivity a = myOrders();
		ListAdapter ad = list(a).getAdapter();
		View v = null;
		// With 4 rows, k runs 0 to 7 and binds rows 0,1,2,3,0,1,2,3 into the same view, so a field
		// that is not reset on rebinding would fail here.
		for (int k = 0; k < 2 * ad.getCount(); k++) { // one view for all rows, twice round, as a list reuses them
			v = ad.getView(k % ad.getCount(), v, list(a));
			MobileService.Order o = server.orders.get(text(v, R.id.order_number));
			assertEquals("1", o.member);
			assertEquals(o.beginPlace, text(v, R.id.begin_place));
			assertEquals(o.beginTime, text(v, R.id.order_time));
			// The status string is parsed as an index into LABEL.
			assertEquals(LABEL[Integer.parseInt(o.status)], text(v, R.id.order_state));
		}
		MobileService.Order taken = server.orders.get("2016050100002");
		row(a, taken.code).performClick();
		NowOrderActivity now = next(a, NowOrderActivity.class);
		assertEquals(taken.code, text(now, R.id.order_nu));
		// A second MyOrderActivity is opened and destroyed while its request is held.
		synchronized (server) { // holds the stand-in's answers: the screen is left before its reply
			Robolectric.buildActivity(MyOrderActivity.class).setup().pause().stop().destroy();
		}
		// Idles for a fixed time, about 1 s, since there is no condition to wait on. The check
		// that follows is that the late reply leaves the open NowOrderActivity showing its order.
		for (int k = 0; k < 50; k++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(taken.beginPlace, text(now, R.id.begin_place));
		assertEquals(server.drivers.get(taken.driver).name, text(now, R.id.driver_name_now));
		row(a, "2016050100007").performClick();
		OrderMsgActivity msg = next(a, OrderMsgActivity.class);
		// The pay type is filled in by a reply, so the test waits until it matches the server.
		waitFor(() -> text(msg, R.id.pay_type).equals(server.orders.get("2016050100007").payType));
		assertEquals("2016050100007", text(msg, R.id.order_nu));
	}

	@Test
	public void job12OrderDetailsThenPayInCash() throws Exception {
		MyOrderActivity a = myOrders();
		MobileService.Order o = server.orders.get("2016050100006");
		row(a, o.code).performClick();
		OrderMsgActivity m = next(a, OrderMsgActivity.class);
		// The distance is shown only after the details reply, so that text is awaited before the
		// other fields are read.
		waitFor(() -> text(m, R.id.dajia_licheng).equals(o.distance + "公里"));
		assertEquals(o.code, text(m, R.id.order_nu));
		assertEquals(server.members.get("1").phone, text(m, R.id.member_tel));
		// The values are built with Java's double formatting, so a settlement of "30" is expected
		// as "30.0元". With a discount of 5 the total shows "35.0元".
		double pay = Double.parseDouble(o.settlement());
		assertEquals(pay + "元", text(m, R.id.xuzhifu_tvt));
		assertEquals((pay + Double.parseDouble(o.discount)) + "元", text(m, R.id.heji_tv));
		// Before payment the pay controls are shown and the pay-type row is hidden; after payment
		// these two are swapped.
		assertEquals(View.VISIBLE, shown(m, R.id.post_pay));
		assertEquals(View.GONE, shown(m, R.id.pay_type_layout));
		click(m, R.id.xianjin_cb);
		click(m, R.id.baodan_tv);
		ok("支付成功！");
		// The server now records the order as status 7, which is LABEL "已完成".
		assertEquals("7", o.status);
		waitFor(() -> text(m, R.id.pay_type).equals("现金"));
		assertEquals(View.GONE, shown(m, R.id.post_pay));
		assertEquals(View.VISIBLE, shown(m, R.id.pay_type_layout));
		assertEquals(View.VISIBLE, shown(m, R.id.title_text_rigth));
		click(m, R.id.title_text_rigth);
		EvaluateActivity e = follow(m, EvaluateActivity.class);
		assertEquals(o.code, text(e, R.id.order_nu_tv));
	}

	@Test
	public void job13EvaluateAnOrderStoresItAndHidesTheButton() throws Exception {
		MyOrderActivity a = myOrders();
		MobileService.Order o = server.orders.get("2016050100008");
		row(a, o.code).performClick();
		OrderMsgActivity m = next(a, OrderMsgActivity.class);
		click(m, R.id.title_text_rigth);
		EvaluateActivity e = follow(m, EvaluateActivity.class);
		((RatingBar) e.findViewById(R.id.evaluate_ratingBar)).setRating(4);
		type(e, R.id.evaluate_edt, "司机准时，服务很好");
		click(e, R.id.rigth_img_layout);
		ok("提交成功");
		assertTrue(e.isFinishing());
		MobileService.Eva ev = server.evas.get(server.evas.size() - 1);
		// The fields are joined into one string so a failure shows them all. Type "2" is stored
		// when com_radio is not chosen, as opposed to "1" in the complaint test.
		assertEquals(o.driver + o.code + "4" + "2" + "司机准时，服务很好", ev.driver + ev.order + ev.score + ev.type + ev.description);
		assertEquals("2", o.evalType);
		// Reopens the same order from the list that is still open, to see the stored evaluation.
		row(a, o.code).performClick();
		OrderMsgActivity again = next(a, OrderMsgActivity.class);
		// Once evaluated, the button is hidden and the score is shown, with the rating of 4 set
		// above.
		waitFor(() -> shown(again, R.id.title_text_rigth) == View.GONE);
		assertEquals(View.VISIBLE, shown(again, R.id.pingjia_layput));
		assertEquals(4f, ((RatingBar) again.findViewById(R.id.order_ratingBar)).getRating(), 0);
	}

	@Test
	public void job14AdviceIsStored() throws Exception {
		AdviseActivity a = fromMenu(R.id.layout_advice, AdviseActivity.class);
		type(a, R.id.advise_edt, "希望增加夜间优惠");
		click(a, R.id.rigth_img_layout);
		ok("提交成功");
		assertTrue(a.isFinishing());
		MobileService.Eva ev = server.evas.get(server.evas.size() - 1);
		// The server stores advice as an evaluation of type "3".
		assertEquals("3", ev.type);
		assertEquals("希望增加夜间优惠", ev.description);
	}

	@Test
	public void job15ProfileIsSavedOnServerAndInLoginDB() throws Exception {
		ChangeActivity c = fromMenu(R.id.img_yonhu, ChangeActivity.class);
		MobileService.Member m = server.members.get("1");
		assertEquals(m.name, text(c, R.id.member_name));
		assertEquals(m.age, text(c, R.id.age_edt));
		type(c, R.id.member_name, "王小红");
		click(c, R.id.wom_radio);
		type(c, R.id.age_edt, "28");
		click(c, R.id.rigth_img_layout);
		ok("修改成功");
		// The password fields are left empty, so the password stays "123456" while name, sex and
		// age change, both on the server and in LoginDB.
		assertEquals("王小红|女|28|123456", m.name + "|" + m.sex + "|" + m.age + "|" + m.pwd);
		toolUtil.User u = loginDB().getLogin();
		assertEquals("王小红|女|28|123456", u.getName() + "|" + u.getSex() + "|" + u.getAge() + "|" + u.getPasswd());
	}

	@Test
	public void orderLabelColourAndTapFollowStatus() {
		// Indexed like LABEL; there is no colour for 9, so colour has 9 entries and status 9 skips
		// the colour check.
		int[] colour = { 0, R.color.no_get, R.color.get_ing, R.color.come_in, R.color.doing, R.color.doing, R.color.no_over,
				R.color.overed, R.color.clen };
		LinkedList<OrderEntity> orders = new LinkedList<>();
		for (int s = 1; s <= 9; s++) { // 9: a code the app does not know
			OrderEntity o = new OrderEntity();
			o.setOrderNu("N" + s);
			o.setIsOver(String.valueOf(s));
			orders.add(o);
		}
		List<Integer> what = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Records msg.what for each message the adapter sends, in order, so what.get(s -
				// 1) is the message for the s-th tap.
				what.add(msg.what);
			}
		};
		MyOrderAdaper ad = new MyOrderAdaper(app, orders, h);
		View v = null;
		for (int s = 1; s <= 9; s++) {
			// The parent passed is null: the adapter is used without a ListView.
			v = ad.getView(s - 1, v, null); // one view for all rows, as a list reuses them
			TextView state = (TextView) v.findViewById(R.id.order_state);
			assertEquals(LABEL[s], state.getText().toString());
			if (s < 9) assertEquals(app.getResources().getColor(colour[s]), state.getCurrentTextColor());
			v.findViewById(R.id.myorder_list_layout).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Statuses 1 to 5 send what 0, and 6 to 9 (9 included) send what 1. For example,
			// status 6 must record 1.
			assertEquals("status " + s, s <= 5 ? 0 : 1, (int) what.get(s - 1));
		}
	}

	@Test
	public void pullDownReloadsMyOrders() throws Exception {
		MyOrderActivity a = myOrders();
		MobileService.Order o = server.orders.get("2016050100003");
		assertEquals(LABEL[3], text(row(a, o.code), R.id.order_state));
		// Changed only on the server, so only a reload can show LABEL[8].
		o.status = "8";
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.myorder_list);
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Drags down from y 10 to 600 in 50 px steps; the pull must be long enough to start a
		// refresh, which is asserted right after the release.
		for (int y = 50; y <= 600; y += 50) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 600, 0));
		assertTrue(p.isRefreshing());
		waitFor(() -> !p.isRefreshing());
		assertEquals(LABEL[8], text(row(a, o.code), R.id.order_state));
	}

	@Test
	public void passwordRulesAndWrongCurrentPassword() throws Exception {
		logIn();
		ChangeActivity c = open(ChangeActivity.class, new Intent(app, ChangeActivity.class));
		MobileService.Member m = server.members.get("1");
		// Each row gives the current, new and repeated password and the toast expected. These are
		// refused on the screen: a new password of 5 characters, and two entries that differ.
		String[][] refused = { { "123456", "65432", "65432", "密码不能少于6个字符" },
				{ "123456", "654321", "654320", "两次密码不一致，请重新输入" } };
		for (String[] r : refused) {
			type(c, R.id.now_pwd, r[0]);
			type(c, R.id.new_pwd, r[1]);
			type(c, R.id.agin_pwd, r[2]);
			click(c, R.id.rigth_img_layout);
			assertEquals(r[3], toast());
		}
		type(c, R.id.now_pwd, "111111");
		type(c, R.id.new_pwd, "654321");
		type(c, R.id.agin_pwd, "654321");
		click(c, R.id.rigth_img_layout);
		// A wrong current password reaches the server, which refuses it with a dialog; the stored
		// password stays the same.
		ok("原密码错误");
		assertEquals("123456", m.pwd);
		// The first change sets an 11-character password, and the second changes it back from that
		// one, so the current password the server checks follows each save.
		String[][] changes = { { "123456", "98765432109" }, { "98765432109", "654321" } };
		for (String[] p : changes) {
			type(c, R.id.now_pwd, p[0]);
			type(c, R.id.new_pwd, p[1]);
			type(c, R.id.agin_pwd, p[1]);
			click(c, R.id.rigth_img_layout);
			ok("修改成功");
			assertEquals(p[1], m.pwd);
		}
		assertEquals("654321", loginDB().getLogin().getPasswd());
		// With the current password empty, the differing new entries are not checked, and the save
		// goes through with only the age changed.
		type(c, R.id.now_pwd, "");
		type(c, R.id.new_pwd, "1");
		type(c, R.id.agin_pwd, "2");
		type(c, R.id.age_edt, "31");
		click(c, R.id.rigth_img_layout);
		// There is no dialog to wait for here, so the test waits on the server's record.
		waitFor(() -> m.age.equals("31"));
		assertEquals("654321", m.pwd);
	}

	@Test
	public void emptyTextsAreRefused() throws Exception {
		int before = server.evas.size();
		OrderEntity o = new OrderEntity();
		o.setOrderNu("2016050100005");
		// The screen gets its order from the "order" extra, with only the number set.
		Intent i = new Intent(app, EvaluateActivity.class).putExtra("order", o);
		EvaluateActivity e = open(EvaluateActivity.class, i);
		// Whitespace-only text counts as empty.
		type(e, R.id.evaluate_edt, "   ");
		click(e, R.id.rigth_img_layout);
		assertEquals("内容不能为空", toast());
		AdviseActivity a = open(AdviseActivity.class, new Intent(app, AdviseActivity.class));
		// Cleared so the next check cannot pass on the toast from the evaluation screen.
		ShadowToast.reset();
		click(a, R.id.rigth_img_layout);
		assertEquals("内容不能为空", toast());
		// Idles so any request that was started would have reached the server before the count is
		// compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, server.evas.size());
		assertFalse(e.isFinishing() || a.isFinishing());
	}

	@Test
	public void complaintIsStoredAndRefusalShown() throws Exception {
		OrderEntity o = new OrderEntity();
		o.setOrderNu("2016050100004");
		Intent i = new Intent(app, EvaluateActivity.class).putExtra("order", o);
		EvaluateActivity e = open(EvaluateActivity.class, i);
		// com_radio makes the evaluation a complaint, stored on the order as evalType "1" together
		// with its description.
		click(e, R.id.com_radio);
		type(e, R.id.evaluate_edt, "迟到半小时");
		click(e, R.id.rigth_img_layout);
		ok("提交成功");
		assertEquals("1|迟到半小时", server.orders.get("2016050100004").evalType + "|" + server.orders.get("2016050100004").description);
		// Reuses the same entity for order 07, which already has an evaluation, so the server
		// refuses it and the screen stays open.
		o.setOrderNu("2016050100007");
		EvaluateActivity twice = open(EvaluateActivity.class, new Intent(app, EvaluateActivity.class).putExtra("order", o));
		type(twice, R.id.evaluate_edt, "再评一次");
		click(twice, R.id.rigth_img_layout);
		ok("该订单已评价");
		assertFalse(twice.isFinishing());
	}

	@Test
	public void payNeedsCashCheckedAndShowsRefusal() throws Exception {
		OrderEntity o = new OrderEntity();
		o.setOrderNu("2016050100006");
		OrderMsgActivity m = open(OrderMsgActivity.class, new Intent(app, OrderMsgActivity.class).putExtra("order", o));
		// The pay controls appear only after the order's reply.
		waitFor(() -> shown(m, R.id.post_pay) == View.VISIBLE);
		click(m, R.id.baodan_tv);
		// Paying without xianjin_cb checked is refused on the screen.
		assertEquals("没有选中", toast());
		// Marking the order paid on the server makes the next attempt fail there, shown as a
		// dialog.
		server.orders.get(o.getOrderNu()).status = "7";
		click(m, R.id.xianjin_cb);
		click(m, R.id.baodan_tv);
		ok("该订单不需支付");
	}
}
