/*
 * Stand-in for Firebase's instance id, which no package registry here serves. A plain push
 * service stand-in: it contacts nothing and hands out this install's token, made once at random.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	private String token;

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public synchronized String getToken() {
		// Never null here; Firebase's getToken can return null until a token has been fetched.
		if (token == null)
			token = UUID.randomUUID().toString();
		return token;
	}
}
