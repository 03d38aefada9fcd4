/*
 * One stub server is started for the whole run and kept in a static field. pointAtServer resets
 * BASE_URL before every test, which also undoes goOffline. Helpers start activities, read the
 * latest toast, dialog or started intent, and feed taps and drags to views.
 */
package com.torrezo.cwd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrezo.cwd.activity.user.LoginActivity;
import com.torrezo.cwd.config.Constant;
import com.torrezo.stubserver.StubServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up: the stub server runs in-process on a free port and Constant.BASE_URL points at
 * it; helpers wait for answers that come back from the request threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	@Before
	public void pointAtServer() {
		// Port 0 lets the system pick a free port; the server is made once and reused by later
		// tests and classes.
		if (server == null) {
			server = new StubServer(0);
			server.start();
		}
		Constant.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
	}

	/** Points the app at a closed port on this machine: its requests fail as with no network. */
	protected static void goOffline() throws IOException {
		// The socket takes a free port and closes at the end of the block, so nothing listens
		// there and connections are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			Constant.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
	}

	/** Runs the main looper until the condition holds (answers arrive from other threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Runs the callbacks that request threads posted to the main thread, so their results
			// reach the views before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Fails after 30 seconds; between tries it sleeps 20 ms so the request threads can
			// run.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume before returning it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The next activity the app asked to start, or null. */
	protected static Intent nextStarted() {
		// Takes the intent off the queue, so a second call gives the next one or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String dialogMessage() {
		// Needs a dialog to have been shown; the message is read from the platform's standard
		// message view.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		return message.getText().toString();
	}

	/** Makes the user on the server, then signs in through LoginActivity as a person would. */
	protected static void signIn(String phone) throws Exception {
		get(Constant.BASE_URL + "ju_scode?phone=" + phone);
		get(Constant.BASE_URL + "ju_reg?pwd=123456&phone=" + phone + "&code=" + server.sentCode(phone));
		// By now the user exists with password 123456; the code for the phone is read straight
		// from the server.
		final LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		// Waits until LoginActivity is finishing, which the test takes as a finished sign-in.
		waitFor(() -> login.isFinishing());
	}

	/**
	 * Only the response code is read, which is enough to make the request happen.
	 */
	private static void get(String url) throws IOException {
		((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	/** A finger pressed, dragged by dy pixels and lifted over the view. */
	protected static void drag(View view, float dy) {
		long t = System.currentTimeMillis();
		// Starts near the top for a downward drag and lower down for an upward one, so the finger
		// stays on the view; dy -300 goes 400, 250, 100.
		float y = dy > 0 ? 10 : 400;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}
}
