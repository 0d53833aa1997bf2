/*
 * Robolectric tests covering the launcher home screen and its banner, login and registration, and
 * nearby drivers on the map and in the list. Further tests cover the side menu, position
 * reporting, the pay reminder, LoginDB's one-row rule and the server system property. They run
 * against a stub MobileService whose members and drivers the tests change directly. The main
 * looper is advanced by hand with idle, so timed work such as the banner pages and the delayed
 * login screen happens at chosen moments. Private helpers reach the launcher screen and
 * MainActivity, read the banner indicator's offset, list map markers, wait for a new alert dialog
 * and compute distances on a sphere.
 */
package com.example.ex_templete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mobileservice.MobileService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import reginger.LoginActivity;
import com.squareup.picasso.Picasso;

import selrero.yunxin;
import toolUtil.Driver;
import toolUtil.DriverDB;
import toolUtil.LoginDB;
import toolUtil.OrderEntity;
import toolUtil.User;
import toolUtil.UtilSelf;

public class HomeJobsTest extends JobTestBase {

	// job 1
	@Test
	public void homeFromLauncher() throws Exception {
		// Dropped from Picasso's cache so that the first banner page shows the bannd resource
		// rather than an image loaded by an earlier test.
		Picasso.with(app).invalidate("http://i6.qhimg.com/t011a480595b0bf6382.jpg"); // not cached by an earlier test
		MainoneActivity home = home();
		assertEquals("0", UtilSelf.uid); // MyApplication found no stored login
		ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
		ImageView banner = (ImageView) pager.getChildAt(0).findViewById(R.id.imageView3);
		assertEquals(R.drawable.bannd, shadowOf(banner.getDrawable()).getCreatedFromResId());
		// After one second of looper time the home screen must have started LoginActivity, because
		// no login is stored.
		idle(1000);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// At 2.5 s the pager is on page 1 with offset 15; at 4.5 s it is on page 2 with offset 30.
		// Each page therefore moves the indicator dot by 15.
		idle(1500);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(15, offset(home));
		idle(2000);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(30, offset(home));
		click(home, R.id.remind);
		assertEquals("活动公告", text(follow(home, WebViewActivity.class).getWindow().getDecorView(), R.id.web_title_text));
		click(home, R.id.imageButton1);
		follow(home, MainActivity.class);
		assertTrue(home.isFinishing());
		// A second home screen is destroyed before its timer fires. Six seconds later its pager
		// must still be on page 0.
		ActivityController<MainoneActivity> gone = Robolectric.buildActivity(MainoneActivity.class).setup();
		ViewPager p = (ViewPager) gone.get().findViewById(R.id.view_pager);
		gone.pause().stop().destroy();
		idle(6000);
		assertEquals(0, p.getCurrentItem()); // the banner's ticks end with its screen
	}

	// job 2
	@Test
	public void logInFromHome() throws Exception {
		MainoneActivity home = home();
		idle(1000);
		LoginActivity login = follow(home, LoginActivity.class);
		type(login, R.id.job_number_et, "13800000000");
		type(login, R.id.password_et, "123456");
		click(login, R.id.login_btn);
		// Login completes in the background, so the test waits for the screen to finish before
		// reading the database.
		waitFor(login::isFinishing);
		User u = loginDB().getLogin();
		assertEquals("1", u.getUserId());
		assertEquals("王小明", u.getName());
		// The stored password is the one typed, and UtilSelf.uid follows the stored id.
		assertEquals("123456", u.getPasswd());
		assertEquals("1", UtilSelf.uid);
		assertEquals("登录成功", toast());
		assertTrue(server.members.get("1").online);
	}

	// job 2, 3: what the screen refuses itself, and what the server refuses
	@Test
	public void loginScreenRefusals() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		// Empty fields are refused on the device with toasts: the phone first, then the password.
		// Registration also asks for a name.
		click(login, R.id.login_btn);
		assertEquals("请输入手机号", toast());
		type(login, R.id.job_number_et, "13800000000");
		click(login, R.id.login_btn);
		assertEquals("请输入密码", toast());
		click(login, R.id.zhuche);
		assertEquals("请输入姓名", toast());
		type(login, R.id.password_et, "000000");
		click(login, R.id.login_btn);
		// A wrong password comes back from the server as a dialog. No login is stored and the
		// screen stays open.
		assertEquals("密码错误", dialog(null));
		assertNull(loginDB().getLogin());
		assertFalse(login.isFinishing());
		// Kept so that dialog() waits for the next dialog instead of returning this one again.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		type(login, R.id.name_et, "张三");
		click(login, R.id.zhuche);
		assertEquals("该手机号已注册", dialog(last));
		// The duplicate registration must not add a member, so the stub still holds only one.
		assertEquals(1, server.members.size());
	}

	// job 3
	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.job_number_et, "13700000001");
		type(login, R.id.name_et, "李雷");
		type(login, R.id.password_et, "654321");
		click(login, R.id.zhuche);
		assertEquals("注册成功", dialog(null));
		// The new member gets id "2", following the one member already in the stub.
		MobileService.Member m = server.members.get("2");
		assertEquals("13700000001 李雷 654321", m.phone + " " + m.name + " " + m.pwd);
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		assertEquals("2", loginDB().getLogin().getUserId());
	}

	// job 4: a fix near drivers 2 and 1 (3 is 6.1 km away)
	@Test
	public void nearbyDrivers() throws Exception {
		MainActivity main = main();
		// An empty level must show as a rating of 0, while driver 2 shows 4.
		server.drivers.get("1").level = ""; // not rated yet
		fix(39.875, 116.405, "北京市东城区永定门", "北京市");
		ListView list = (ListView) main.findViewById(R.id.id_driver_list);
		// Both the list count and the marker count must reach two before any row is compared.
		waitFor(() -> list.getAdapter().getCount() == 2 && markers(main).size() == 2);
		// The same driver order must hold in DriverDB, in the map markers and in the list rows.
		String[] ids = { "2", "1" };
		List<Driver> saved = new DriverDB(app).getDriver();
		View row = null;
		for (int i = 0; i < 2; i++) {
			MobileService.Driver d = server.drivers.get(ids[i]);
			assertEquals(d.id, saved.get(i).getUid());
			assertEquals(d.id, ((Driver) markers(main).get(i).getObject()).getUid());
			// Passing the previous row back tests reuse: the adapter must rewrite every field, or
			// driver 2's values would show in driver 1's row.
			row = list.getAdapter().getView(i, row, list); // one row for both, as a list reuses them
			assertEquals(d.phone, text(row, R.id.driver_name));
			// The expected distance comes from km below, formatted to two decimals with Locale.US.
			assertEquals(String.format(Locale.US, "距我%.2f公里", km(39.875, 116.405, d.lat, d.lon)), text(row, R.id.driver_distance));
			assertEquals(i == 0 ? 4.0f : 0f, ((RatingBar) row.findViewById(R.id.ratingBar1)).getRating(), 0.01);
			assertEquals(d.count + "次", text(row, R.id.driver_fuwu_content));
			assertEquals(d.years + "年", text(row, R.id.driver_jialing_content));
			row.findViewById(R.id.driver_listitem).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Tapping a row starts an activity that carries the tapped Driver as the "driver"
			// extra.
			assertEquals(d.id, ((Driver) shadowOf(main).getNextStartedActivity().getSerializableExtra("driver")).getUid());
		}
		// The first tap shows the list, hides the map and relabels the toggle 地图; a second tap
		// brings the map back.
		click(main, R.id.list_map_check_tv);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.map_layout).getVisibility());
		assertEquals("地图", text(main.getWindow().getDecorView(), R.id.list_map_check_tv));
		click(main, R.id.list_map_check_tv);
		assertEquals(View.VISIBLE, main.findViewById(R.id.map_layout).getVisibility());
	}

	// job 4: a new MainActivity shows the map whatever an earlier one showed; the toggle then shows the list
	@Test
	public void toggleOnANewMainScreen() throws Exception {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		first.get().findViewById(R.id.list_map_check_tv).performClick();
		first.pause().stop().destroy();
		MainActivity main = main();
		// One tap on the new screen must show the list, which proves that this screen started on
		// the map.
		click(main, R.id.list_map_check_tv);
		assertEquals(View.VISIBLE, main.findViewById(R.id.list_layout).getVisibility());
	}

	// job 4: relocate, search bar, news
	@Test
	public void mainScreenButtons() throws Exception {
		MainActivity main = main();
		fix(39.875, 116.405, "北京市东城区永定门", "北京市");
		ListView list = (ListView) main.findViewById(R.id.id_driver_list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Relocating shows the 正在定位… toast. The new position then brings all three drivers, with
		// driver 1 first.
		click(main, R.id.my_location_iv);
		assertEquals("正在定位…", toast());
		fix(39.90, 116.40, "北京市东城区天安门", "北京市");
		waitFor(() -> list.getAdapter().getCount() == 3 && markers(main).size() == 3);
		assertEquals("1", ((Driver) list.getAdapter().getItem(0)).getUid());
		click(main, R.id.my_sousuo_iv);
		assertEquals(View.VISIBLE, main.findViewById(R.id.net_jians_layout).getVisibility());
		click(main, R.id.top_right);
		assertEquals("新闻公告", text(follow(main, WebViewActivity.class).getWindow().getDecorView(), R.id.web_title_text));
	}

	// job 5
	@Test
	public void sideMenuLoggedIn() throws Exception {
		logIn();
		MainActivity main = main();
		click(main, R.id.top_left);
		View menu = main.findViewById(R.id.on_line);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.out_line).getVisibility());
		assertEquals("王小明", text(menu, R.id.name));
		assertEquals("普通会员", text(menu, R.id.tv_topone));
		int[] rows = { R.id.id_my_order, R.id.my_msg, R.id.layout_advice, R.id.id_more, R.id.img_yonhu };
		Class<?>[] opens = { MyOrderActivity.class, MessageActivity.class, AdviseActivity.class, MoreActivity.class,
				ChangeActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		main.onBackPressed();
		// The first back closes the open menu, the second only shows a warning toast, and the
		// third finishes the activity.
		assertFalse(menu.isShown());
		main.onBackPressed();
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	// job 1, 5: a stored login whose id is "0" counts as none
	@Test
	public void loginWithIdZeroIsNone() throws Exception {
		// A default User is stored, so the stored UserId is "0".
		loginDB().addLogin(new User());
		MainoneActivity home = home();
		idle(1000);
		follow(home, LoginActivity.class);
		click(home, R.id.imageButton1);
		MainActivity main = follow(home, MainActivity.class);
		click(main, R.id.top_left);
		assertEquals(View.VISIBLE, main.findViewById(R.id.out_line).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.on_line).getVisibility());
		// With no real login, each of these rows must send the user to LoginActivity instead of
		// its own screen.
		for (int id : new int[] { R.id.login, R.id.id_my_order, R.id.my_msg, R.id.layout_advice, R.id.img_yonhu }) {
			click(main, id);
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	// job 21
	@Test
	public void positionReportedWhileLoggedIn() throws Exception {
		logIn();
		main();
		fix(39.875, 116.405, "北京市东城区永定门", "北京市");
		MobileService.Member m = server.members.get("1");
		// Waits for both things: the stub member's latitude holding the reported position, and the
		// drivers having been saved.
		waitFor(() -> m.lat.equals("39.875") && new DriverDB(app).getDriver().size() == 2);
		assertEquals("116.405 北京市东城区永定门", m.lon + " " + m.place);
	}

	// job 21: logged out, the fix is kept but not reported
	@Test
	public void positionNotReportedLoggedOut() throws Exception {
		MainActivity main = main();
		fix(39.88, 116.41, "北京市东城区天坛", "北京市");
		ListView list = (ListView) main.findViewById(R.id.id_driver_list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(39.88, UtilSelf.mLatitude, 0);
		assertEquals("北京市东城区天坛", UtilSelf.uaddress);
		// Member 1's latitude keeps the stub's "0" because nothing was reported, while UtilSelf
		// still holds the position.
		assertEquals("0", server.members.get("1").lat);
	}

	// job 22
	@Test
	public void payReminder() throws Exception {
		logIn();
		MainActivity main = main();
		HashMap<String, String> pay = new HashMap<>();
		pay.put("code", "2016050100006");
		// The ORDER_PAY broadcast carries only the order code. Confirming the dialog opens
		// OrderMsgActivity with an OrderEntity holding that code, and the screen later fills in
		// the member's phone from the server.
		app.sendBroadcast(new Intent("com.nuo.driver.ORDER_PAY").putExtra("ORDER_PAY", pay));
		assertEquals("订单：2016050100006已结束，还未付款，马上付款？", dialog(null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		OrderMsgActivity msg = follow(main, OrderMsgActivity.class);
		assertEquals("2016050100006", ((OrderEntity) msg.getIntent().getSerializableExtra("order")).getOrderNu());
		View v = msg.getWindow().getDecorView();
		waitFor(() -> text(v, R.id.member_tel).equals("13800000000"));
		assertEquals("2016050100006", text(v, R.id.order_nu));
	}

	// LoginDB keeps one login; none after delLogin
	@Test
	public void loginDBKeepsOne() {
		LoginDB db = loginDB();
		User a = new User(), b = new User();
		a.setUserId("1");
		b.setUserId("2");
		db.addLogin(a);
		db.addLogin(b);
		// The second addLogin replaced the first, so only id "2" is left.
		assertEquals("2", db.getLogin().getUserId());
		UtilSelf.uid = "2";
		db.delLogin();
		assertNull(db.getLogin());
		assertEquals("0", UtilSelf.uid);
	}

	// the server setting: calls go to its host:port, read at each call
	@Test
	public void serverSetting() throws Exception {
		// Starts a second stub on a port chosen by the system. Once the server property points at
		// it, the login must go there and not to the default stub.
		MobileService other = MobileService.start("127.0.0.1:0", "stubs/mobileservice/MobileService.data");
		try {
			System.setProperty("server", "127.0.0.1:" + other.port());
			logIn();
			assertTrue(other.members.get("1").online);
			assertFalse(server.members.get("1").online);
		} finally {
			other.stop();
		}
		// Binding and then closing a socket gives a port with nothing listening. The login call
		// fails to connect, and LoginActivity must show the network error and store nothing.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		closed.close();
		System.setProperty("server", "127.0.0.1:" + closed.getLocalPort());
		// Clears the login that was stored while using the other stub.
		loginDB().delLogin();
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.job_number_et, "13800000000");
		type(login, R.id.password_et, "123456");
		click(login, R.id.login_btn);
		assertEquals("连接服务器异常!请检查网络", dialog(null));
		assertNull(loginDB().getLogin());
	}

	private MainoneActivity home() throws Exception {
		// Opens whatever activity the manifest declares as the launcher; the cast succeeds only if
		// that is MainoneActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (MainoneActivity) open(type, launch);
	}

	private MainActivity main() throws Exception {
		MainoneActivity home = home();
		click(home, R.id.imageButton1);
		MainActivity main = follow(home, MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.id_driver_list);
		// The adapter is set a little after the screen opens; waiting for it keeps callers from
		// reading a null adapter.
		waitFor(() -> list.getAdapter() != null);
		return main;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws a frame (the pager scrolls while drawn), then gives the indicator's dot offset. */
	private static int offset(Activity a) throws Exception {
		View d = a.getWindow().getDecorView();
		// Drawing into an offscreen bitmap lets the pager scroll and the indicator update its
		// offset field, which is then read by reflection.
		d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
		java.lang.reflect.Field f = yunxin.class.getDeclaredField("offset");
		f.setAccessible(true);
		return f.getInt(a.findViewById(R.id.yunxin1));
	}

	private static List<Marker> markers(MainActivity main) {
		return ((MapView) main.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
	}

	/** Waits for an alert dialog other than last; gives its message. */
	private String dialog(AlertDialog last) throws InterruptedException {
		// getLatestAlertDialog keeps returning the last dialog shown, so comparing against last
		// stops an old dialog from being taken as the new one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != last);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		// Haversine formula with an earth radius of 6371 km. For example, 0.01° of latitude alone
		// gives about 1.11 km.
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}
}
