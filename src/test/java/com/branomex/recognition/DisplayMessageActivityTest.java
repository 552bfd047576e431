/*
 * Robolectric tests that open DisplayMessageActivity with a hand-built faces JSON and check what
 * it shows, what it shares and what it does on Back. Before each test a blank 400x300 bitmap goes
 * into ImageDataHolder and the static displayMessageShowed flag is reset, since static state
 * outlives a single test. The face strings are built from BOX, so each test can mix faces with and
 * without attributes.
 */
package com.branomex.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DisplayMessageActivityTest {
	/**
	 * BOX leaves its outer object open: MALE and FEMALE append attributes and close it, while BOX
	 * + "}" closes it with a rectangle only.
	 */
	static final String BOX = "{\"face_rectangle\":{\"top\":20,\"left\":30,\"width\":50,\"height\":60}";
	static final String MALE = BOX + ",\"attributes\":{\"age\":{\"value\":25},\"gender\":{\"value\":\"Male\"},"
			+ "\"ethnicity\":{\"value\":\"Asian\"},\"beauty\":{\"male_score\":71,\"female_score\":10}}}";
	static final String FEMALE = BOX + ",\"attributes\":{\"age\":{\"value\":40},\"gender\":{\"value\":\"Female\"},"
			+ "\"ethnicity\":{\"value\":\"White\"},\"beauty\":{\"male_score\":5,\"female_score\":82}}}";

	@Before
	public void loadPhoto() {
		ImageDataHolder.INSTANCE.setBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		DisplayMessageActivity.displayMessageShowed = false;
	}

	static DisplayMessageActivity open(String... faces) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayMessageActivity.class);
		// Joins the given faces into the faces array of the extra; with no arguments the array is
		// empty.
		intent.putExtra("demo.JSON", "{\"faces\":[" + String.join(",", faces) + "]}");
		return Robolectric.buildActivity(DisplayMessageActivity.class, intent).setup().get();
	}

	static String text(DisplayMessageActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsPhotoAndEachFace() {
		DisplayMessageActivity activity = open(MALE, FEMALE);

		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.showImage)).getDrawable()).getBitmap();
		// The 400x300 holder bitmap is shown at 200x200, the same size the analysis was given.
		assertEquals(200, shown.getWidth());
		assertEquals(200, shown.getHeight());
		assertTrue(DisplayMessageActivity.displayMessageShowed);
		assertEquals("Age : 25\nAge : 40", text(activity, R.id.showAge));
		// Beauty follows the gender: male_score 71 for the Male face and female_score 82 for the
		// Female one.
		assertEquals("Beauty : 71\nBeauty : 82", text(activity, R.id.showBeauty));
		assertEquals("Ethnic : Asian\nEthnic : White", text(activity, R.id.showEthnic));
	}

	@Test
	public void faceWithoutAttributesKeepsTheFacesBeforeIt() {
		// The face with no attributes ends the listing: FEMALE after it adds nothing, while MALE
		// before it stays.
		DisplayMessageActivity activity = open(MALE, BOX + "}", FEMALE);

		assertEquals("Age : 25", text(activity, R.id.showAge));
		assertEquals("Beauty : 71", text(activity, R.id.showBeauty));
		assertEquals("Ethnic : Asian", text(activity, R.id.showEthnic));
	}

	@Test
	public void shareWritesTheWindowAndOffersIt() {
		DisplayMessageActivity activity = open(MALE);
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share));

		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));

		// The shared image must be a non-empty myImage.png at the external storage root, sent as a
		// file URI.
		File file = new File(Environment.getExternalStorageDirectory(), "myImage.png");
		assertTrue(file.length() > 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backEmptiesTheLoadedMessageAndFinishes() {
		// MainActivity is built first so that its static photoloaded points at a real view for
		// Back to empty.
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.photoloaded.setText(R.string.photo_loaded);
		DisplayMessageActivity activity = open(MALE);

		activity.onBackPressed();

		assertEquals("", MainActivity.photoloaded.getText().toString());
		assertTrue(activity.isFinishing());
	}
}
