/*
 * Feeds the suite drawables from CameraPreviewActivity.gallery_grid_Images to a grid. The count is
 * the array's length, each item is a resource id, and each cell is an ImageView showing it.
 */
package com.syderex.shakrukh.selfie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The suites as grid cells. */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Read once, when the class loads; a grid position is the index into this array.
	 */
	public static int[] mThumbIds = CameraPreviewActivity.gallery_grid_Images;

	public ImageAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	/**
	 * The position doubles as the id, so the id SuiteViewActivity receives equals the array index.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
