/*
 * Stand-in for the face analysis client, whose service and library can't be had here: the face is
 * the bounding box of the pixels unlike the top-left one; its attributes are fixed.
 */
package com.rallarex;

import android.graphics.Bitmap;

public class Kairos {

	public void detect(Bitmap image, KairosListener listener) {
		int background = image.getPixel(0, 0);
		int left = image.getWidth(), top = image.getHeight(), right = -1, bottom = -1;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (image.getPixel(x, y) != background) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0) {
			listener.onFail("No face found");
			return;
		}
		listener.onSuccess("{\"faces\":[{\"face_rectangle\":{\"top\":" + top + ",\"left\":" + left
				+ ",\"width\":" + (right - left + 1) + ",\"height\":" + (bottom - top + 1) + "},"
				+ "\"attributes\":{\"age\":{\"value\":30},\"gender\":{\"value\":\"Male\"},"
				+ "\"ethnicity\":{\"value\":\"White\"},\"beauty\":{\"male_score\":50,\"female_score\":50}}}]}");
	}
}
