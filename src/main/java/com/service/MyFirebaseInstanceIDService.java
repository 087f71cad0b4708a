/*
 * Runs when the push token changes. It reads the current token, stores it in a static field the
 * rest of the app reads, then sends a local broadcast carrying it under the extra "token". The
 * field is written before the broadcast goes out, so a receiver can use either one.
 */
package com.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import module.common.constants.AppConstants;
import module.common.constants.Config;

/**
 * Takes this install's push token, keeps it in AppConstants.REG_ID and tells the app that
 * registration is complete.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		String token = FirebaseInstanceId.getInstance().getToken();
		AppConstants.REG_ID = token;
		Intent registrationComplete = new Intent(Config.REGISTRATION_COMPLETE);
		registrationComplete.putExtra("token", token);
		// A local broadcast reaches only receivers registered inside this app's process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
	}
}
