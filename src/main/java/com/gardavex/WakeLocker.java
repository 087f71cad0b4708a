/*
 * Keeps a single static partial wake lock, which holds the CPU awake while the screen may switch
 * off. acquire releases any held lock first, so at most one is ever held.
 */
package com.gardavex;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock at a time.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VerifiedTricks:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		// The field is cleared even when the lock was not held, so a second release does nothing.
		wakeLock = null;
	}
}
