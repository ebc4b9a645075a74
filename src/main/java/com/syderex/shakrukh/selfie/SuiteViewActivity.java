/*
 * Shows the suites through ImageAdapter. A tap sets the static from_grid flag, starts
 * CameraPreviewActivity with the tapped position as the "id" extra, and finishes this grid.
 */
package com.syderex.shakrukh.selfie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/** The grid of suites: the picked one opens a camera screen that shows it. */
public class SuiteViewActivity extends Activity {

	/**
	 * Static, so it outlives this activity; picksASuiteFromTheGrid checks that a tap leaves it
	 * true.
	 */
	public static boolean from_grid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suites);
		GridView grid = (GridView) findViewById(R.id.grid_suites);
		grid.setAdapter(new ImageAdapter(this));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				from_grid = true;
				Intent i = new Intent(SuiteViewActivity.this, CameraPreviewActivity.class);
				// The grid position goes through unchanged: tapping the fourth cell sends id 3,
				// and the camera screen then opens on suite 3.
				i.putExtra("id", position);
				startActivity(i);
				finish();
			}
		});
	}
}
