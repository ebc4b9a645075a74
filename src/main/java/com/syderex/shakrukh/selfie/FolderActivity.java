/*
 * Shows, as a grid of reduced thumbnails, the files in the app's external pictures directory,
 * where Save writes its selfies. The directory is listed once in onCreate, so selfies saved later
 * appear only when the activity is created again.
 */
package com.syderex.shakrukh.selfie;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/** Shows the saved selfies, each decoded at a reduced size for its cell. */
public class FolderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);
		// listFiles returns null when the directory cannot be listed; the adapter below gets an
		// empty array instead, so the grid shows no cells rather than failing.
		File[] selfies = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		GridView grid = (GridView) findViewById(R.id.grid_folder);
		// Layout resource 0 is never inflated because getView is overridden and builds its own
		// ImageView.
		grid.setAdapter(new ArrayAdapter<File>(this, 0, selfies == null ? new File[0] : selfies) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused, and its bitmap is replaced on every call.
				ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 keeps every fourth pixel each way, so a 1600x1200 selfie
				// decodes to 400x300, a sixteenth of the memory.
				options.inSampleSize = 4;
				image.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
				return image;
			}
		});
	}
}
