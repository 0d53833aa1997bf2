/*
 * Runs each Robolectric test against a fresh MobileService loaded from its data file, and gives
 * subclasses steps that act as a user would: open and follow screens, type, tap, read texts and
 * toasts, log in and feed a GPS fix. startServer runs before each test and publishes the server's
 * address in the "server" system property. open records every ActivityController, so stopAll can
 * close the screens before it stops the server. Replies come back on other threads, so waitFor
 * idles the main looper in a loop until a condition holds.
 */
package com.example.ex_templete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import mobileservice.MobileService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import reginger.LoginActivity;
import toolUtil.LoginDB;

/** Starts the MobileService stand-in for each test and drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected MobileService server;
	protected MyApplication app;
	/**
	 * Controllers in the order their screens were opened; JUnit builds a new instance for each
	 * test, so this list starts empty every time.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed in, and the port actually in use is read back with server.port().
		server = MobileService.start("127.0.0.1:0", "stubs/mobileservice/MobileService.data");
		System.setProperty("server", "127.0.0.1:" + server.port());
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopAll() throws Exception {
		// Reversed so the screen opened last is closed first; activities that are already
		// destroyed are skipped.
		Collections.reverse(started);
		for (ActivityController<?> c : started) {
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
		}
		server.stop();
	}

	/** Idles the main looper until cond holds: replies arrive from OkHttp's threads. */
	protected void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Polls every 20 ms for up to 5 s. The looper is idled before each check so callbacks
		// posted by replies have run, which means a condition that is already true returns after
		// one idle.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(20);
		}
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views are ready when
		// this returns.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c.get();
	}

	/** Opens the activity that from asked for last, checking its class. */
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		// This consumes the intent, so a second follow on the same screen gets the activity
		// started after it; if nothing was started, next is null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	protected void click(Activity a, int id) {
		// Idles first so that any pending replies are handled before the tap.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(id).performClick();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs the member in through LoginActivity, as the app asks for it. */
	protected void logIn(String phone, String pwd) throws InterruptedException {
		// Goes through LoginActivity itself, so the app stores the login the way it does for a
		// real user.
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.job_number_et, phone);
		type(login, R.id.password_et, pwd);
		click(login, R.id.login_btn);
		// A finishing login screen is the only sign of success waited for here.
		waitFor(login::isFinishing);
	}

	protected void logIn() throws InterruptedException {
		// The account the tests look up as member "1" on the server.
		logIn("13800000000", "123456");
	}

	/** Feeds a GPS fix, and the place Android's Geocoder gives for it. */
	protected void fix(double lat, double lon, String line, String city) {
		// The Geocoder result is set before the fix, so the reverse lookup that the fix starts
		// gets this address.
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, line);
		a.setLocality(city);
		a.setLatitude(lat);
		a.setLongitude(lon);
		List<Address> list = new ArrayList<>();
		list.add(a);
		shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(list);
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// The fix carries the current time.
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	protected LoginDB loginDB() {
		// A new LoginDB over the app context, for reading what the app saved.
		return new LoginDB(app);
	}
}
