/*
 * Picking an image opens a content chooser, decodes the returned stream into ImageDataHolder and
 * updates the status text. Recognizing scales that bitmap to 200x200 and passes it to
 * Kairos.detect with this activity as listener. A success forwards the response unchanged as the
 * "demo.JSON" extra to DisplayMessageActivity, and a failure message replaces the status text. The
 * static photoloaded view is bound in onCreate, so every other method here depends on onCreate
 * having run.
 */
package com.branomex.recognition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.FileNotFoundException;

import com.rallarex.Kairos;
import com.rallarex.KairosListener;

public class MainActivity extends Activity implements KairosListener {
	/**
	 * Request code that onActivityResult matches to tell this pick apart from other results.
	 */
	static final int PICK_PHOTO = 1;

	/** Tells whether a photo is loaded; DisplayMessageActivity empties it on Back. */
	public static TextView photoloaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((app) getApplication()).setContext(getApplicationContext());
		photoloaded = findViewById(R.id.photoloaded);
	}

	public void loadPhoto(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns early and leaves any earlier photo in the holder.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK) {
			return;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			ImageDataHolder.INSTANCE.setBitmap(bitmap);
			photoloaded.setText(R.string.photo_loaded);
		} catch (FileNotFoundException e) {
			// Only an unopenable URI is caught here; the status text then stays as it was.
			Log.d("MainActivity", "" + e);
		}
	}

	public void recognize(View view) {
		Bitmap photo = ImageDataHolder.INSTANCE.getBitmap();
		if (photo == null) {
			photoloaded.setText(R.string.no_photo);
			return;
		}
		// DisplayMessageActivity draws the boxes on a 200x200 copy, so the analysis sees that size.
		new Kairos().detect(Bitmap.createScaledBitmap(photo, 200, 200, true), this);
	}

	@Override
	public void onSuccess(String response) {
		Intent intent = new Intent(this, DisplayMessageActivity.class);
		intent.putExtra("demo.JSON", response);
		startActivity(intent);
	}

	@Override
	public void onFail(String response) {
		photoloaded.setText(response);
	}
}
