/*
 * Turns the picture returned by the gallery into a selfie. It decodes the intent's content URI. On
 * success it puts that bitmap, and the suite currently shown in CameraPreviewActivity's flipper,
 * into that activity's static fields, then starts Save, which reads them. It finishes in every
 * case.
 */
package com.syderex.shakrukh.selfie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/** Makes a selfie from the picked picture: the displayed suite over it, handed to Save. */
public class GalleryImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap picture = null;
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			picture = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// decodeStream yields null for data that is not an image, and an IOException also leaves
		// picture null; both cases end here with a toast and no Save.
		if (picture == null) {
			Toast.makeText(this, "The picture could not be read", Toast.LENGTH_SHORT).show();
		} else {
			// Both static fields must be set before Save starts, because Save reads them in its
			// onCreate.
			CameraPreviewActivity.pictureBitmap = picture;
			// This cast requires the flipper's current child to have a BitmapDrawable background.
			CameraPreviewActivity.suiteBitmap = ((BitmapDrawable) CameraPreviewActivity.viewFlipper
					.getCurrentView().getBackground()).getBitmap();
			startActivity(new Intent(this, Save.class));
		}
		finish();
	}
}
