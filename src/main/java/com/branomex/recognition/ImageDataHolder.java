/*
 * A single enum constant keeps one shared bitmap, which MainActivity sets after a pick and reads
 * when recognizing.
 */
package com.branomex.recognition;

import android.graphics.Bitmap;

/**
 * Holds the photo that the user loaded, for the activities that analyse and show it.
 */
public enum ImageDataHolder {
	INSTANCE;

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
