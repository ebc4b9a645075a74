/*
 * Holds two public static bitmap slots that start null.
 */
package com.syderex.shakrukh.selfie;

import android.graphics.Bitmap;

public class CommonResources {
	public static Bitmap bmA=null;
	public static Bitmap lastcreateimage=null;
}
