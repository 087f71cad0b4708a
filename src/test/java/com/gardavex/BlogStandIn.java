/*
 * A JUnit rule that starts a fresh BlogServer before each test, stops it after, and points
 * RestfulService.API_URL at it so the app's own requests reach it. waitFor polls a condition for
 * up to 15 seconds, running pending main-looper work before each check, and fails the test when
 * time runs out.
 */
package com.gardavex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import blogstub.BlogServer;
import module.http.RestfulService;

/**
 * Runs the blog stand-in around each test, with the app's API setting pointed at it.
 */
public class BlogStandIn extends ExternalResource {

	private BlogServer blog;

	@Override
	protected void before() throws Exception {
		blog = BlogServer.start();
		RestfulService.API_URL = blog.apiUrl();
	}

	@Override
	protected void after() {
		blog.stop();
	}

	/** Idles the main looper, where the app's tasks post their results, until the condition holds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			// The short sleep lets background tasks progress before the looper is idled and the
			// condition checked again.
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}
}
