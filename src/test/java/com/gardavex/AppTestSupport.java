package com.gardavex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import blogstub.BlogServer;
import module.http.RestfulService;

/**
 * Starts the blog stand-in, points the app's API setting at it, and waits for the app's tasks.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static BlogServer startBlog() throws Exception {
		BlogServer blog = BlogServer.start();
		RestfulService.API_URL = blog.apiUrl();
		return blog;
	}

	/** Idles the main looper, where the app's tasks post their results, until the condition holds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}
}
