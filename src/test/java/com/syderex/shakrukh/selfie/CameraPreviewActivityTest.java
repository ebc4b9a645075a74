/*
 * Drives CameraPreviewActivity and the screens it starts (gallery import, Save, folder, suite
 * grid) under Robolectric, checking camera switching, swipes, captured and saved pixels, links,
 * the exit dialog and the lifecycle. The CameraDevice shadow makes takePicture deliver the fixed
 * 80x60 PICTURE at once, so tests can track its green corner through rotation and overlay. The
 * helpers keep the latest activity controller for lifecycle calls, compare colours with a
 * tolerance because JPEG shifts them, and read back the single selfie a Save wrote.
 */
package com.syderex.shakrukh.selfie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraPreviewActivityTest.CameraDevice.class)
public class CameraPreviewActivityTest {

	/** Stands in for the camera device: takePicture hands the JPEG callback the test's picture. */
	@Implements(Camera.class)
	public static class CameraDevice extends ShadowCamera {
		/**
		 * The JPEG callback runs synchronously with a null camera, so a capture completes inside
		 * the touch or click that triggers it.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(PICTURE, null);
		}
	}

	/**
	 * MARK is the corner colour of PICTURE; SHAK1 and SHAK4 are colours the tests expect at sample
	 * points of suite images.
	 */
	static final int MARK = Color.GREEN, SHAK1 = 0xFFC62828, SHAK4 = 0xFFF9A825;
	/** 80x60, white, its top-left corner marked. */
	static final byte[] PICTURE = picture();

	static byte[] picture() {
		Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(MARK);
		// The mark covers the top-left 16x12 pixels, a fifth of each side, so it stays findable
		// after scaling and rotation.
		new Canvas(bitmap).drawRect(0, 0, 16, 12, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is still lossy, which is why assertColor allows a margin.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	ActivityController<CameraPreviewActivity> controller;

	CameraPreviewActivity open(Intent intent) {
		// setup() runs the activity through create, start and resume. The controller is kept so
		// tests can pause and resume, and each open() replaces it.
		controller = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup();
		return controller.get();
	}

	static void assertColor(int expected, int actual) {
		// Passes when the red, green and blue differences sum below 90, ignoring alpha: GREEN
		// against 0xFF10F010 gives 16+15+16=47 and passes.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
				+ Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 90);
	}

	static Intent next(Activity activity, Class<?> expected) {
		// getNextStartedActivity removes the intent it returns, so each call consumes one started
		// activity.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the Save that the activity asked for and reads back the selfie it saved. */
	static Bitmap saved(Activity activity) {
		// Save reads CameraPreviewActivity's static bitmaps while it is built, so it saves
		// whatever the last capture or import stored there.
		Save save = Robolectric.buildActivity(Save.class, next(activity, Save.class)).setup().get();
		File[] files = save.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		// Exactly one file is expected, so only one Save may have run in the test before this
		// call.
		assertEquals(1, files.length);
		return BitmapFactory.decodeFile(files[0].getPath());
	}

	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The gesture is purely horizontal at y=200, with 10 ms between events.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void opensTheCameraScreenAndShowsTheInterstitial() {
		CameraPreviewActivity activity = open(null);
		assertTrue(((ViewGroup) activity.findViewById(R.id.rl_mlayout)).getChildAt(0) instanceof CameraPreview);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(10, ((ViewFlipper) activity.findViewById(R.id.flipper)).getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.img_camera_return).getVisibility());
		// The ad load is reported through a posted Runnable, so the main looper must run before
		// the "shown" log entry exists.
		ShadowLooper.idleMainLooper();
		assertEquals("shown: YOUR_INTERSTITIAL_ID", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}

	@Test
	public void swipesChangeTheSuite() {
		ViewFlipper flipper = (ViewFlipper) open(null).findViewById(R.id.flipper);
		// A 200 px right-to-left swipe advances to child 1, and the reverse returns to 0; a 100 px
		// move leaves the suite at 0.
		swipe(flipper, 300, 100);
		assertEquals(1, flipper.getDisplayedChild());
		swipe(flipper, 100, 300);
		assertEquals(0, flipper.getDisplayedChild());
		swipe(flipper, 100, 200);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void switchesToTheFrontCameraAndBack() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// A default CameraInfo faces back, so camera 0 is back-facing and camera 1 is
		// front-facing.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, front);
		CameraPreviewActivity activity = open(null);
		Camera back = CameraPreview.mCamera;
		activity.findViewById(R.id.img_swich_camera).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// Switching must release the back camera before opening camera 1, and it hides the switch
		// button while the front camera is in use.
		assertTrue(shadowOf(back).isReleased());
		assertEquals(View.GONE, activity.findViewById(R.id.img_swich_camera).getVisibility());
		controller.pause().resume();
		// After pause and resume the front camera (id 1) is reopened, not the default camera 0.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		activity.findViewById(R.id.img_camera_return).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_swich_camera).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.img_camera_return).getVisibility());
	}

	@Test
	public void takesASelfie() {
		CameraPreviewActivity activity = open(null);
		View capture = activity.findViewById(R.id.img_capture);
		long t = SystemClock.uptimeMillis();
		// Two full taps, each followed by idling the looper; the null check after saved() shows
		// that only one Save was started.
		for (int tap = 0; tap < 2; tap++) {
			capture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			capture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
			ShadowLooper.idleMainLooper();
		}
		Bitmap selfie = saved(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The 80x60 picture comes back as 60x80, turned clockwise: the mark's area (x 0-16, y
		// 0-12) moves to x 47-59, y 0-16, which covers (55,4).
		assertEquals(60, selfie.getWidth());
		assertEquals(80, selfie.getHeight());
		assertColor(MARK, selfie.getPixel(55, 4));
		assertColor(Color.WHITE, selfie.getPixel(4, 4));
		// The suite is stretched over the whole selfie, so a point low in the middle shows the
		// suite's colour.
		assertColor(SHAK1, selfie.getPixel(30, 70));
		assertEquals(60, CommonResources.lastcreateimage.getWidth());
	}

	@Test
	public void capturesRules() {
		CameraPreviewActivity activity = open(null);
		activity.frontcamclick = true;
		// With frontcamclick set, the 40x30 result is 30 wide and the mark lands in the
		// bottom-right corner, not the top-right as for the back camera.
		Bitmap front = activity.getResizedOriginalBitmap(PICTURE, 40, 30);
		assertEquals(30, front.getWidth());
		assertColor(MARK, front.getPixel(27, 37));
		assertColor(Color.WHITE, front.getPixel(27, 2));
		// The long side becomes 500 and the other side keeps the ratio: 1200*500/1600=375, and a
		// portrait input swaps the two.
		activity.getShareAspectRatio(1600, 1200);
		assertEquals(500, activity.sharewidth);
		assertEquals(375, activity.shareheight);
		activity.getShareAspectRatio(1200, 1600);
		assertEquals(375, activity.sharewidth);
		assertEquals(500, activity.shareheight);
	}

	@Test
	public void makesASelfieFromAGalleryPicture() {
		Uri uri = Uri.parse("content://pictures/1"), empty = Uri.parse("content://pictures/2");
		CameraPreviewActivity activity = open(null);
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PICTURE));
		// Three bytes cannot be decoded, which drives GalleryImageActivity's failure path.
		shadowOf(activity.getContentResolver()).registerInputStream(empty, new ByteArrayInputStream(new byte[3]));
		activity.findViewById(R.id.img_gallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A cancelled pick only shows a toast and starts nothing.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		GalleryImageActivity gallery = Robolectric.buildActivity(GalleryImageActivity.class,
				next(activity, GalleryImageActivity.class)).setup().get();
		Bitmap selfie = saved(gallery);
		// A gallery picture is not rotated: it keeps its 80 px width and its top-left mark.
		assertEquals(80, selfie.getWidth());
		assertColor(MARK, selfie.getPixel(4, 4));
		assertColor(SHAK1, selfie.getPixel(40, 55));

		shadowOf(activity).clearNextStartedActivities();
		// Built directly, with no camera activity between, to check the unreadable case: a toast,
		// no Save, and the activity finishing.
		gallery = Robolectric.buildActivity(GalleryImageActivity.class, new Intent().setData(empty)).setup().get();
		assertEquals("The picture could not be read", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void showsTheSavedSelfies() {
		CameraPreviewActivity activity = open(null);
		activity.findViewById(R.id.img_folder).performClick();
		FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, next(activity, FolderActivity.class)).setup().get();
		assertEquals(0, ((GridView) folder.findViewById(R.id.grid_folder)).getAdapter().getCount());
		// Both static fields hold one 40x30 bitmap, so Save can run without a capture.
		CameraPreviewActivity.pictureBitmap = CameraPreviewActivity.suiteBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		Robolectric.buildActivity(Save.class).setup();
		// File names come from currentTimeMillis; without this gap both Saves could get the same
		// name, and the count below would be 1.
		SystemClock.sleep(10);
		Robolectric.buildActivity(Save.class).setup();
		folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
		GridView grid = (GridView) folder.findViewById(R.id.grid_folder);
		assertEquals(2, grid.getAdapter().getCount());
		assertNotNull(((BitmapDrawable) ((ImageView) grid.getAdapter().getView(1, null, grid)).getDrawable()).getBitmap());
	}

	@Test
	public void picksASuiteFromTheGrid() {
		CameraPreviewActivity activity = open(null);
		activity.findViewById(R.id.img_suites).performClick();
		// The first controller is kept because open() below overwrites the field.
		ActivityController<CameraPreviewActivity> first = controller.pause();
		SuiteViewActivity grid = Robolectric.buildActivity(SuiteViewActivity.class, next(activity, SuiteViewActivity.class)).setup().get();
		GridView suites = (GridView) grid.findViewById(R.id.grid_suites);
		assertEquals(10, suites.getAdapter().getCount());
		suites.performItemClick(null, 3, 3);
		assertTrue(SuiteViewActivity.from_grid);
		Intent picked = next(grid, CameraPreviewActivity.class);
		assertEquals(3, picked.getIntExtra("id", -1));
		CameraPreviewActivity camera = open(picked);
		ViewFlipper flipper = (ViewFlipper) camera.findViewById(R.id.flipper);
		assertColor(SHAK4, ((BitmapDrawable) flipper.getCurrentView().getBackground()).getBitmap().getPixel(60, 150));
		swipe(flipper, 300, 100);
		camera.findViewById(R.id.img_capture).performClick();
		// Capture copies the flipper's current suite into suiteBitmap; after the forward swipe it
		// holds SHAK1 at (60,150).
		assertColor(SHAK1, CameraPreviewActivity.suiteBitmap.getPixel(60, 150));
		swipe(flipper, 100, 300);
		camera.findViewById(R.id.img_capture).performClick();
		// saved() takes the first queued Save intent, but the selfie shows SHAK4 because Save uses
		// the static bitmap from the latest capture.
		assertColor(SHAK4, saved(camera).getPixel(30, 70));
		controller.pause();
		first.resume();
		ViewFlipper own = (ViewFlipper) activity.findViewById(R.id.flipper);
		// The first activity's flipper still starts at 0, so one forward swipe shows child 1; the
		// pick did not move it.
		swipe(own, 300, 100);
		assertEquals(1, own.getDisplayedChild());
	}

	@Test
	public void opensTheLinksAndTheExitDialog() {
		CameraPreviewActivity activity = open(null);
		activity.findViewById(R.id.img_rateus).performClick();
		// Both buttons start intents whose data is a string resource.
		assertEquals(activity.getString(R.string.ratelink), shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.img_more).performClick();
		assertEquals(activity.getString(R.string.url), shadowOf(activity).getNextStartedActivity().getDataString());

		activity.Exitdialog_message("Leave?");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Leave?", shadowOf(dialog).getMessage());
		// The neutral button opens the rate link, and the negative button closes the dialog;
		// idling runs the click handling in between.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.ratelink), shadowOf(activity).getNextStartedActivity().getDataString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pausesResumesAndGoesBack() {
		CameraPreviewActivity activity = open(null);
		Camera camera = CameraPreview.mCamera;
		controller.pause();
		// Pausing releases the camera, and resuming builds a fresh CameraPreview with a newly
		// opened camera.
		assertTrue(shadowOf(camera).isReleased());
		controller.resume();
		assertTrue(((ViewGroup) activity.findViewById(R.id.rl_mlayout)).getChildAt(0) instanceof CameraPreview);
		assertFalse(shadowOf(CameraPreview.mCamera).isReleased());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
