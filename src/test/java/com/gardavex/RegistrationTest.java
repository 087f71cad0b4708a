/*
 * Tests the splash screen's push registration. The splash starts the token service, the service
 * stores the token in AppConstants.REG_ID and broadcasts, and the splash then saves the token and
 * device id to the UserDetails preferences. setUp clears REG_ID because it is static and would
 * otherwise carry over from one test to the next.
 */
package com.gardavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.service.MyFirebaseInstanceIDService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import module.common.constants.AppConstants;
import module.common.constants.Config;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private ShadowApplication app;

	@Before
	public void setUp() {
		AppConstants.REG_ID = null;
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	private int servicesStarted() {
		int started = 0;
		// Drains the queue of started services, failing if any of them is not the token service,
		// and returns how many there were. A second call returns 0 until more are started.
		for (Intent i; (i = app.getNextStartedService()) != null; started++)
			assertEquals(MyFirebaseInstanceIDService.class.getName(), i.getComponent().getClassName());
		return started;
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
	}

	@Test
	public void tokenFromServiceIsStoredAndNextStartCountsAsRegistered() {
		ActivityController<SplashScreenSimple> first = Robolectric.buildActivity(SplashScreenSimple.class).setup();
		SplashScreenSimple splash = first.get();
		// A first start, with nothing saved yet, starts the service twice.
		assertEquals(2, servicesStarted());

		// Running the service as the platform would leaves the current token in REG_ID.
		Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
		String token = FirebaseInstanceId.getInstance().getToken();
		assertEquals(token, AppConstants.REG_ID);
		// Idling delivers the broadcast to the splash, which stops its animation and saves the
		// token and device id.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(splash.rocketAnimation.isRunning());
		assertEquals(token, prefs().getString(SplashScreenSimple.REG_ID, null));
		assertEquals(SplashScreenSimple.android_id, prefs().getString(SplashScreenSimple.DEVICE_ID, null));
		// Handling the token starts no further service.
		assertEquals(0, servicesStarted());

		// With the token already saved, a later start launches the service only once.
		ActivityController<SplashScreenSimple> next = Robolectric.buildActivity(SplashScreenSimple.class).setup();
		assertEquals(1, servicesStarted());
		first.destroy();
		next.destroy();
	}

	@Test
	public void broadcastWithoutTokenAsksServiceAgain() {
		ActivityController<SplashScreenSimple> splash = Robolectric.buildActivity(SplashScreenSimple.class).setup();
		servicesStarted();
		// An empty REG_ID counts as having no token: on the broadcast the splash asks the service
		// again and saves nothing.
		AppConstants.REG_ID = "";
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
				.sendBroadcast(new Intent(Config.REGISTRATION_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, servicesStarted());
		assertNull(prefs().getString(SplashScreenSimple.REG_ID, null));
		splash.destroy();
	}
}
