/*
 * Base for the screen tests: before each test it starts and resets the stub server, clears the set
 * of open requests and the app's static state. Its helpers log in through the real login screen,
 * click and type as a user would, and pump the main looper until the server's answers have been
 * handled. waitFor builds on waitWhileScanning, adding the condition that no request is open,
 * which depends on ShadowResponderHandler keeping that set. next and waitForNext build the
 * activity that a screen started, after checking its class.
 */
package com.yx.productapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yx.productapp.activity.LoginActivity;
import com.yx.productapp.activity.MainActivity;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.utils.ButtonUtil;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the apps' screens against stubs/server: starts and resets it, waits for its answers, reads screens. */
public abstract class ScreenTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		StubServer.reset();
		// Requests left open by the last test would otherwise keep every waitFor from returning.
		ShadowResponderHandler.open.clear();
		// each test is a new start of the app: drop the carts and lists that the last one left in static fields
		MyApplicatiion.exit();
	}

	/** Logs in from the login screen as a user of stubs/server/seed.json and returns the menu. */
	protected static MainActivity login(String zzm, String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.input_zzm, zzm);
		type(login, R.id.input_account, account);
		type(login, R.id.input_password, password);
		click(login, R.id.but_login);
		// The login answer arrives asynchronously, so the menu is started only after it has been
		// handled.
		return waitForNext(login, MainActivity.class);
	}

	/**
	 * Runs the main looper until every request sent has been answered and the condition holds (HTTP answers arrive
	 * from loopj's worker threads, often several in parallel for one screen).
	 */
	protected static void waitFor(BooleanSupplier condition) {
		waitWhileScanning(() -> ShadowResponderHandler.open.isEmpty() && condition.getAsBoolean());
	}

	/** Runs the main looper until the condition holds, requests open or not: a live scanner keeps sending them. */
	protected static void waitWhileScanning(BooleanSupplier condition) {
		// A limit of 10 s of wall time: answers come from real threads, and the looper clock does
		// not advance on its own.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs every task already due, including answers that worker threads have posted since
			// the last round.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out; last toast: " + toast() + "; requests open: " + ShadowResponderHandler.open.size(),
					System.currentTimeMillis() < end);
			try {
				// Gives the HTTP worker threads time to post their messages before the next round.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void later(Duration time) {
		// Moves the looper clock forward and runs the delayed tasks that fall due, which real-time
		// waits never reach.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** The next activity that the given one started, built and brought up as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		// Fails when the screen started a different activity than the one expected.
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T waitForNext(Activity from, Class<T> type) {
		// Only peeks, so that next can still take the intent.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks as a person would, seconds after the last click: ButtonUtil drops clicks within 2 s of real time. */
	protected static void click(Activity a, int id) {
		slowDown();
		assertTrue(a.findViewById(id).performClick());
	}

	protected static void slowDown() {
		try {
			// The private static field that ButtonUtil compares against; setting it to 0 through
			// reflection, with a null receiver, makes the next click count.
			Field lastClick = ButtonUtil.class.getDeclaredField("lastClickTime");
			lastClick.setAccessible(true);
			lastClick.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text that the view tree shows. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// Each view is checked against its own visibility flag only; the children of a group are
		// always walked.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	protected static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	protected static MyApplicatiion app() {
		return MyApplicatiion.getInstance();
	}
}
