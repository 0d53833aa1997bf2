/*
 * Robolectric tests for the messages screen, the More screen with its web pages, call row and
 * log-out, the web page screen, the recharge screen, and the spending-records list. Screens are
 * opened and clicked through helpers from JobTestBase. Results are checked against a stub server
 * whose members and records the tests change directly. Steps that finish in the background are
 * awaited with waitFor before any assertion.
 */
package com.example.ex_templete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import pullToRefresh.PullToRefreshListView;
import reginger.LoginActivity;
import toolUtil.UtilSelf;
import toolUtil.WebTools;

/** Jobs 16–20: messages, more and log out, web page, account, spending records. */
public class AccountJobsTest extends JobTestBase {

	/**
	 * Logs in first, so the side-menu rows open their own screens instead of the login page.
	 */
	private MainActivity main() throws InterruptedException {
		logIn();
		return open(MainActivity.class, new Intent(app, MainActivity.class));
	}

	/**
	 * Looks the id up from the window's decor view, so any view in the activity's window is
	 * reachable.
	 */
	private static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Job 16: 我的消息 from the side menu, its two tabs (left chosen first), back closes it. */
	@Test
	public void messagesFromSideMenu() throws Exception {
		MainActivity main = main();
		click(main, R.id.my_msg);
		MessageActivity msg = follow(main, MessageActivity.class);
		RadioButton left = msg.findViewById(R.id.radio_left), right = msg.findViewById(R.id.radio_rigth);
		// The left tab must start checked. After the right one is clicked, the left must turn
		// unchecked.
		assertTrue(left.isChecked());
		right.performClick();
		assertTrue(right.isChecked());
		assertFalse(left.isChecked());
		click(msg, R.id.top_back_btn);
		assertTrue(msg.isFinishing());
	}

	/** Job 17: 更多 rows open their web pages, 联系客服 dials, 退出 ends the login everywhere. */
	@Test
	public void moreRowsAndLogOut() throws Exception {
		MainActivity main = main();
		// Logging in marked member 1 online on the stub. The later assertFalse then shows that the
		// log-out call reached the server.
		assertTrue(server.members.get("1").online);
		click(main, R.id.id_more);
		MoreActivity more = follow(main, MoreActivity.class);
		assertEquals("更多", text(more, R.id.title_text));
		int[] rows = { R.id.service_price, R.id.help, R.id.driver_apply, R.id.about_app };
		String[] titles = { "服务价格", "使用规则", "代驾司机报名", "关于" };
		// Each of the four rows must open WebViewActivity with its own title, all loading the same
		// page. Back must finish each page before the next row is clicked.
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			WebViewActivity web = follow(more, WebViewActivity.class);
			assertEquals(titles[i], text(web, R.id.web_title_text));
			assertEquals("http://www.service.example/", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
			click(web, R.id.web_top_back_btn);
			assertTrue(web.isFinishing());
		}
		click(more, R.id.call_tel);
		// The call row starts ACTION_CALL rather than a dialer-only intent, and the number shown
		// on screen must equal the one in the tel: data.
		Intent call = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		assertEquals("4000000000", text(more, R.id.tel_tv));
		click(more, R.id.out_line);
		// Log-out completes in the background, so the test waits for the screen to finish before
		// checking the server, the database and the uid.
		waitFor(more::isFinishing);
		assertFalse(server.members.get("1").online);
		assertNull(loginDB().getLogin());
		assertEquals("0", UtilSelf.uid);
		follow(more, LoginActivity.class);
		// A second log-out with no stored login must not throw; reaching the end of the test is
		// the whole check.
		click(open(MoreActivity.class, new Intent(app, MoreActivity.class)), R.id.out_line); // no login left to end
	}

	/** A logout the server refuses shows its message; the login and the screen stay. */
	@Test
	public void refusedLogOutShowsMessage() throws Exception {
		logIn();
		// With member 1 removed from the stub, the log-out request is refused with the server's
		// message while the stored login is still present.
		server.members.remove("1");
		MoreActivity more = open(MoreActivity.class, new Intent(app, MoreActivity.class));
		click(more, R.id.out_line);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("会员不存在", shadowOf(d).getMessage().toString());
		// Closing the dialog must leave the screen open and the stored login unchanged.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(more.isFinishing());
		assertEquals("1", loginDB().getLogin().getUserId());
	}

	/** Job 18: title shown, the page loaded (loading dialog closes), links stay inside, reload, back. */
	@Test
	public void webPage() throws Exception {
		// WebTools carries its title and url in static fields, so they are set before the activity
		// is opened and reads them.
		WebTools.title = "活动公告";
		WebTools.url = "http://127.0.0.1:" + server.port() + "/notice";
		WebViewActivity web = open(WebViewActivity.class,
				new Intent(app, WebViewActivity.class).putExtra("webTools", new WebTools()));
		WebView view = web.findViewById(R.id.web);
		ShadowWebView sv = shadowOf(view);
		assertEquals("活动公告", text(web, R.id.web_title_text));
		assertEquals(WebTools.url, sv.getLastLoadedUrl());
		// Right after opening, the latest dialog should be the loading one. It stays open until
		// onPageFinished is called here by hand.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		sv.getWebViewClient().onPageFinished(view, WebTools.url);
		assertFalse(loading.isShowing());
		String link = WebTools.url + "/2";
		// shouldOverrideUrlLoading must return true and load the link itself, which keeps
		// navigation inside the WebView.
		assertTrue(sv.getWebViewClient().shouldOverrideUrlLoading(view, link));
		assertEquals(link, sv.getLastLoadedUrl());
		click(web, R.id.re_btn);
		assertEquals(1, sv.getReloadInvocations());
		// With history, back goes back inside the WebView and the activity stays. Without history,
		// a full down-and-up back press finishes the activity.
		sv.setCanGoBack(true);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, sv.getGoBackInvocations());
		assertFalse(web.isFinishing());
		sv.setCanGoBack(false);
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	/** Job 19: stored balance, amount buttons, 充值 notice, USER_STATE updates, balance row → records. */
	@Test
	public void account() throws Exception {
		// Set before logIn; the recharge screen is then expected to show this balance as soon as
		// it opens.
		server.members.get("1").balance = "123.45";
		logIn();
		RechargeActivity acc = open(RechargeActivity.class, new Intent(app, RechargeActivity.class));
		assertEquals("123.45", text(acc, R.id.yu_e_conten_tv));
		// The chosen amount gets the selected background and the other amounts the unselected one.
		click(acc, R.id.btn_three);
		assertEquals(R.drawable.btn_pass, bg(acc, R.id.btn_three));
		assertEquals(R.drawable.btn_no_select, bg(acc, R.id.btn_two));
		assertEquals(R.drawable.btn_no_select, bg(acc, R.id.btn_five));
		click(acc, R.id.recharge_txv);
		assertEquals("此功能正在完善中!", toast());
		// A USER_STATE broadcast carrying a balance must replace the shown 123.45 with 323.45.
		userState("323.45");
		assertEquals("323.45", text(acc, R.id.yu_e_conten_tv));
		click(acc, R.id.yu_e_layout);
		follow(acc, ExpenditureActivity.class);
	}

	private static int bg(android.app.Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Adds the "balance" map only when balance is non-null, then idles the main looper so the
	 * receivers have run before the caller asserts.
	 */
	private void userState(String balance) {
		Intent i = new Intent("com.nuo.driver.USER_STATE");
		if (balance != null) {
			HashMap<String, String> m = new HashMap<>();
			m.put("balance", balance);
			i.putExtra("USER_STATE", m);
		}
		app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One pay method at a time, and the chosen one cannot be unchosen; USER_STATE without data changes nothing. */
	@Test
	public void accountRules() throws Exception {
		logIn();
		RechargeActivity acc = open(RechargeActivity.class, new Intent(app, RechargeActivity.class));
		CheckBox ali = acc.findViewById(R.id.alipay_cb), we = acc.findViewById(R.id.wechat_cb);
		// The two boxes behave as one choice: checking we unchecks ali, and clicking we again
		// leaves it checked.
		ali.performClick();
		assertTrue(ali.isChecked());
		we.performClick();
		assertTrue(we.isChecked());
		assertFalse(ali.isChecked());
		we.performClick();
		assertTrue(we.isChecked());
		assertFalse(ali.isChecked());
		// A broadcast with no data must leave the balance at the 200.00 shown after logIn in this
		// test.
		userState(null);
		assertEquals("200.00", text(acc, R.id.yu_e_conten_tv));
	}

	/**
	 * The pull-to-refresh wrapper holds the real ListView, and that ListView carries the adapter.
	 */
	private ListView records(ExpenditureActivity ex) {
		return ((PullToRefreshListView) ex.findViewById(R.id.expenditure_list)).getRefreshableView();
	}

	/**
	 * Builds a fresh row with no view to reuse, then joins code, type, money and date with spaces,
	 * so a single string compares a whole row.
	 */
	private static String row(ListView list, int pos) {
		View r = list.getAdapter().getView(pos, null, list);
		return text(r, R.id.danhao_tet) + " " + text(r, R.id.consumption_tepy) + " "
				+ text(r, R.id.consumption_money) + " " + text(r, R.id.shijan_tet);
	}

	/** Job 20: the member's records from the server, newest first, with Code, Type, Money, Date. */
	@Test
	public void spendingRecords() throws Exception {
		logIn();
		// Record 1, the later-dated one, is changed before the screen opens. It must appear as row
		// 0 with the new amount, which shows that rows come from the server, newest first.
		server.records.get(1).money = "-88.50";
		ExpenditureActivity ex = open(ExpenditureActivity.class, new Intent(app, ExpenditureActivity.class));
		ListView list = records(ex);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("R201604150002 消费 -88.50元 2016-04-15 22:30:00", row(list, 0));
		assertEquals("R201604010001 充值 300.00元 2016-04-01 09:00:00", row(list, 1));
	}

	/** Pulling the list down reloads the records from the server. */
	@Test
	public void pullReloadsRecords() throws Exception {
		logIn();
		ExpenditureActivity ex = open(ExpenditureActivity.class, new Intent(app, ExpenditureActivity.class));
		PullToRefreshListView plv = ex.findViewById(R.id.expenditure_list);
		ListView list = plv.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Removes the older record before the pull. After the refresh only the later one remains,
		// showing its stored amount.
		server.records.remove(0);
		long t = SystemClock.uptimeMillis();
		// A single downward drag from y 10 to 800, released at 800, is long enough that release
		// must start a refresh.
		int[] ys = { 10, 60, 400, 800 };
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int y : ys) plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
		assertTrue(plv.isRefreshing());
		waitFor(() -> !plv.isRefreshing());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("R201604150002 消费 -100.00元 2016-04-15 22:30:00", row(list, 0));
	}

	/** A refused records reply shows the server's message and no rows. */
	@Test
	public void failedRecordsReplyShowsMessage() throws Exception {
		logIn();
		server.members.remove("1");
		ExpenditureActivity ex = open(ExpenditureActivity.class, new Intent(app, ExpenditureActivity.class));
		// A refusal arrives as a toast rather than a dialog, and the list must stay empty.
		waitFor(() -> "会员不存在".equals(toast()));
		assertEquals(0, records(ex).getAdapter().getCount());
	}
}
