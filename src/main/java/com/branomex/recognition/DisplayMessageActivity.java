/*
 * Shows face-analysis results for the image held in ImageDataHolder. onCreate parses the JSON
 * string extra and copies the held bitmap, scaled to 200 by 200. For each entry in the "faces"
 * array it draws that face's rectangle on the bitmap and appends one line to each of three text
 * blocks (age, beauty and ethnicity), which then fill three TextViews. The menu's share item saves
 * a PNG of the whole window to external storage and offers it through a chooser, while back clears
 * MainActivity.photoloaded and closes the screen.
 */
package com.branomex.recognition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayMessageActivity extends Activity {
	int height = 0;
	int width = 0;
	/**
	 * Static, so once any face has been drawn it stays true across instances for the life of the
	 * process.
	 */
	public static Boolean displayMessageShowed = false;
	float scaleHeight,scaleWidth,scaleX,scaleH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_message);


		// Get the message from the intent
		Intent intent = getIntent();
		String message = intent.getStringExtra("demo.JSON");


		// These intent values fill the fields, but inside the try block locals named width and
		// height shadow them.
		height = intent.getIntExtra("height",200);
		width = intent.getIntExtra("width",200);
		scaleH = intent.getIntExtra("scaleH",1);
		scaleX = intent.getIntExtra("scaleX",1);

		Log.d("DisplayActivity", "" + message);
		Bitmap bitmap = null;
		StringBuilder text = new StringBuilder();
		
		StringBuilder textBeauty = new StringBuilder(); //beauty score göstermek için
		StringBuilder textEthnic = new StringBuilder(); //etnic score göstermek için


		try {
			Log.d("TAG","kapattim");
			JSONObject jsonRoot = new JSONObject(message);
			// copy with true gives a mutable ARGB_8888 bitmap, so drawTag can draw on it without
			// touching the bitmap held by ImageDataHolder.
			bitmap = ImageDataHolder.INSTANCE.getBitmap().copy(Bitmap.Config.ARGB_8888, true);

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			int newWidth = 200;
			int newHeight = 200;

			// Each axis scales on its own, so the result is 200 by 200 whatever the source shape:
			// an 800 by 600 source gives 0.25 and about 0.333, which changes the aspect ratio.
			scaleWidth = ((float) newWidth) / width;
			scaleHeight = ((float) newHeight) / height;

			Matrix matrix = new Matrix();
			matrix.postRotate(0);
			matrix.postScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			JSONArray jsonArray = jsonRoot.getJSONArray("faces");
			// count is the 1-based face number, and setText uses it to decide whether a line break
			// comes first.
			int count = 0;
			// Every face appends to the same three builders, one line per face.
			for (int i = 0; i < jsonArray.length(); i++) {
				count++;
				JSONObject faceTag = jsonArray.getJSONObject(i);
				drawTag(faceTag, count, bitmap );
				setText(faceTag, count, text,textBeauty,textEthnic);
			}
		} catch (JSONException e) {
			Log.v("Exception", e.getMessage());
		} catch (OutOfMemoryError e) {
			Log.d("outofmem", "" + e);
		} catch (RuntimeException e) {
			Log.d("DisplayActivity", "" + e);
		}
		ImageView iv = findViewById(R.id.showImage);
		iv.setImageBitmap(bitmap);
		
		TextView showAge = findViewById(R.id.showAge);
		TextView showBeauty = findViewById(R.id.showBeauty);
		TextView showEthnic = findViewById(R.id.showEthnic);

		showAge.setTextColor(Color.parseColor("#BFB9B9"));//#BFB9B9
		showAge.setTypeface(null, Typeface.BOLD);
		showAge.setTextSize(25);
		showAge.setGravity(Gravity.LEFT);
		showAge.setText(text);
		
		showBeauty.setTextColor(Color.parseColor("#BFB9B9"));//#BFB9B9
		showBeauty.setTypeface(null, Typeface.BOLD);
		showBeauty.setTextSize(25);
		showBeauty.setGravity(Gravity.LEFT);
		showBeauty.setText(textBeauty);
		
		showEthnic.setTextColor(Color.parseColor("#BFB9B9"));//#BFB9B9
		showEthnic.setTypeface(null, Typeface.BOLD);
		showEthnic.setTextSize(25);
		showEthnic.setGravity(Gravity.LEFT);
		showEthnic.setText(textEthnic);
	}

	private void setText(JSONObject faceTag, int count, StringBuilder text, StringBuilder textBeauty, StringBuilder textEthnic) throws JSONException {
		
		JSONObject attributes = faceTag.getJSONObject("attributes");
		
		JSONObject objectForAge = attributes.getJSONObject("age");
		JSONObject objectForGender = attributes.getJSONObject("gender");
		JSONObject objectForEthnic = attributes.getJSONObject("ethnicity");
		
		String gender = objectForGender.getString("value");
		
		JSONObject objectForBeaty = attributes.getJSONObject("beauty");
		
		// Only an exact "Male" picks male_score, and any other gender value, including a different
		// case, falls to female_score. getInt truncates a fractional score, so 73.6 becomes 73.
		int beauty;
		if(gender.equals("Male"))
		{
			beauty = objectForBeaty.getInt("male_score"); //male 
		}
		
		
		else
		{
			beauty = objectForBeaty.getInt("female_score");  //female
		}
		
		
		
		
		int ageValue = objectForAge.getInt("value");
		String ethnicValue = objectForEthnic.getString("value");
		
		// Each face after the first starts a new line.
		String lineBreak = count > 1 ? "\n" : "";

		//age
	
		text.append(lineBreak + getResources().getString(R.string.age) +" : ");
		text.append(ageValue);
		
		//beauty
		textBeauty.append(lineBreak + getResources().getString(R.string.beauty) +" : ");
		textBeauty.append(beauty);
		
		//ethnic
		textEthnic.append(lineBreak + getResources().getString(R.string.ethnic) +" : ");
		textEthnic.append(ethnicValue);

		
	}

	private void drawTag(JSONObject faceTag, int count, Bitmap bitmap) throws JSONException {

		// Each face gets a new Canvas over the same bitmap, so rectangles from earlier faces stay.
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();

		JSONObject faceRectangle = faceTag.getJSONObject("face_rectangle");
		float h = (float) faceRectangle.getDouble("height");
		float w = (float) faceRectangle.getDouble("width");
		float T = (float) faceRectangle.getDouble("top");
		float L = (float) faceRectangle.getDouble("left");

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xFFFA3107);

		// The bottom edge sits 5 pixels above top + height, so top 10 and height 50 draw down to
		// 55.
		canvas.drawRect(L, T, L + w, T + h-5, paint);
		paint.setStrokeWidth(5);
		paint.setTextSize(40);
		paint.setTextAlign(Align.CENTER);


		displayMessageShowed = true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share:
				Intent s = new Intent(android.content.Intent.ACTION_SEND);
				s.setType("image/png");

				// Every share writes to this same fixed path and overwrites the previous image.
				String mPath = Environment.getExternalStorageDirectory().toString() + "/myImage.png";

				View v1 = this.getWindow().getDecorView().getRootView();
				v1.setDrawingCacheEnabled(true);
				// createBitmap copies the cache bitmap so the image is kept after the drawing
				// cache is turned off.
				Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
				v1.setDrawingCacheEnabled(false);
				File file = new File(mPath);

				try {
					OutputStream fout = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
					fout.flush();
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
					return true;
				}

				Uri uri = Uri.fromFile(new File(mPath));
				Log.d("Resim yolu",""+uri);
				s.putExtra(Intent.EXTRA_STREAM, uri); 

				startActivity(Intent.createChooser(s, "Share Image!"));


				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onBackPressed() { //MainActivitye döndürür uygulamayı sıfırlar
		MainActivity.photoloaded.setText("");
		finish();
	}
}
