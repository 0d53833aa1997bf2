/*
 * Starts MobileService on a port the OS picks and stores its address in the server system
 * property. It then launches the manifest's launcher activity through its full setup lifecycle and
 * drains the main looper. Finally it prints the visible view tree and stops the server.
 */
package com.example.ex_templete;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobileservice.MobileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the MobileService stand-in on a free port, then the launcher activity of the
 * manifest in Robolectric with the server setting pointing at it; prints the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		MobileService server = MobileService.start("127.0.0.1:0", "stubs/mobileservice/MobileService.data");
		// Port 0 asks for any free port, so the real one is read back from port().
		System.setProperty("server", "127.0.0.1:" + server.port());
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(type, launch).setup().get();
		// Runs work posted to the main looper, such as AMap's map-loaded callback, before the
		// screen is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("MobileService on 127.0.0.1:" + server.port() + "; " + app.getClass().getSimpleName()
				+ " started " + type.getSimpleName() + ":");
		print(home.getWindow().getDecorView(), "  ");
		server.stop();
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Only app resource ids, whose top byte is 0x7f (e.g. 0x7f0a0012 >>> 24 = 0x7f), are
		// named; framework and generated ids print unnamed.
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
		}
	}
}
