/*
 * Robolectric tests that drive MainActivity through its buttons and the picked-image result.
 * pick() encodes a white 300x300 PNG, optionally with a dark 120x120 square, registers it under a
 * content URI, clicks load and feeds that URI back as the chooser's result. The holder and the
 * application context are cleared before each launch, so each test starts with no photo and the
 * context test sees only what onCreate set.
 */
package com.branomex.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;

	@Before
	public void launch() {
		ImageDataHolder.INSTANCE.setBitmap(null);
		((app) RuntimeEnvironment.getApplication()).setContext(null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void pick(boolean withSquare) {
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		// Index i walks the square row by row, at column 60 + i % 120 and row 90 + i / 120, so it
		// covers x 60..179 and y 90..209. Without the square the loop never runs and the photo is
		// one colour.
		for (int i = 0; withSquare && i < 120 * 120; i++) {
			photo.setPixel(60 + i % 120, 90 + i / 120, Color.DKGRAY);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://photos/face.png");
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

		activity.findViewById(R.id.loadPhoto).performClick();
		Intent pickIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
		assertEquals("image/*", pickIntent.getType());
		// receiveResult hands the URI to onActivityResult under the pick's own request code with
		// RESULT_OK.
		shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void launchHandsTheContextToTheApplication() {
		assertNotNull(activity.findViewById(R.id.recognize));
		assertNotNull(app.getContext());
	}

	@Test
	public void loadPutsThePickedPhotoInTheHolder() {
		pick(true);

		assertEquals(300, ImageDataHolder.INSTANCE.getBitmap().getWidth());
		assertEquals("Photo loaded", MainActivity.photoloaded.getText().toString());
	}

	@Test
	public void recognizeOpensTheResultsWithTheFaceBox() throws Exception {
		pick(true);
		activity.findViewById(R.id.recognize).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DisplayMessageActivity.class.getName(), started.getComponent().getClassName());
		JSONObject box = new JSONObject(started.getStringExtra("demo.JSON"))
				.getJSONArray("faces").getJSONObject(0).getJSONObject("face_rectangle");
		// Scaling 300 to 200 multiplies by 2/3: left 60 becomes 40, top 90 becomes 60, and the
		// 120-pixel sides become 80.
		assertEquals(40, box.getInt("left"));
		assertEquals(60, box.getInt("top"));
		assertEquals(80, box.getInt("width"));
		assertEquals(80, box.getInt("height"));
	}

	@Test
	public void recognizeWithoutPhotoAsksForOne() {
		activity.findViewById(R.id.recognize).performClick();

		assertEquals("Load a photo first", MainActivity.photoloaded.getText().toString());
		// A null next activity shows that nothing was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void recognizeOnPhotoOfOneColourShowsTheFailure() {
		pick(false);
		activity.findViewById(R.id.recognize).performClick();

		assertEquals("No face found", MainActivity.photoloaded.getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
