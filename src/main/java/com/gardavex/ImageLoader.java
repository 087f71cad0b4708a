/*
 * The constructor ignores its Context and keeps no state, so an instance has no effect.
 */
package com.gardavex;

import android.content.Context;

/**
 * Made by the list adapters, which load their images with Glide, so only the constructor is used.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
