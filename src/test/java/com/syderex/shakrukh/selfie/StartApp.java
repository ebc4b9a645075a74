/*
 * Launches whichever activity the manifest marks as launcher, then drives its preview surface's
 * callbacks by hand, as the window system would. It then runs the main looper for a second and
 * draws the window's decor view into a PNG, printing the path. It expects a SurfaceView as the
 * first child of rl_mlayout.
 */
package com.syderex.shakrukh.selfie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host (mvn -q test -Dtest=StartApp): the manifest's
 * launcher activity, the preview's surface as the window system reports it, and the screen
 * written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher class is resolved by name; asSubclass throws ClassCastException if it is
		// not an Activity.
		Activity app = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().get();
		ViewGroup layout = (ViewGroup) app.findViewById(R.id.rl_mlayout);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) layout.getChildAt(0)).getFakeSurfaceHolder();
		// Every callback registered on the holder gets surfaceCreated, which for CameraPreview
		// attaches the preview display; this must come before the size change.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The size change is what starts the preview in CameraPreview.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
		// One second of looper time lets posted work, such as the ad load, run before the screen
		// is drawn.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		View screen = app.getWindow().getDecorView();
		// The decor view was sized by setup(); a zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must exist there.
		File file = new File("target/screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("The screen: " + file);
	}
}
