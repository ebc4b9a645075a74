package com.syderex.shakrukh.selfie;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Lays the suite over the picture, shows the selfie and saves it as a JPEG. */
public class Save extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);
		Bitmap selfie = CameraPreviewActivity.pictureBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// The suite is stretched over the whole picture, as it fills the preview on screen.
		new Canvas(selfie).drawBitmap(CameraPreviewActivity.suiteBitmap, null,
				new Rect(0, 0, selfie.getWidth(), selfie.getHeight()), null);
		((ImageView) findViewById(R.id.img_selfie)).setImageBitmap(selfie);
		CommonResources.lastcreateimage = selfie;

		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"selfie_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			selfie.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, "The selfie could not be saved", Toast.LENGTH_LONG).show();
		}
	}
}
