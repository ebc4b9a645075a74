/*
 * Runs a camera screen that pairs a photo with a suite image picked by swiping a ViewFlipper.
 * onResume builds a CameraPreview and inserts it as the bottom child of mLayout, and onPause stops
 * and removes it, so the two must alternate; the camera buttons reuse that pair to rebuild the
 * preview. Capture calls takePicture on CameraPreview's static camera. The JPEG callback scales
 * the photo to a 500-pixel long side, rotates it, keeps it and the matching suite bitmap in static
 * fields, and starts Save. Other buttons open a gallery pick, the folder and suite screens, and
 * the rating and more links.
 */
package com.syderex.shakrukh.selfie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CameraPreviewActivity extends Activity {

	private CameraPreview mPreview;
	private RelativeLayout mLayout;
	/**
	 * Set to the application context in onCreate so the static setFlipperImage can build views
	 * without an activity instance.
	 */
	private static Context context;
	ImageView switch_cam, gallery,folder,suiteview,rateus,more,camerareturn;
	static Bitmap map;
	ImageView botonCapture;
	static Bitmap suiteBitmap, pictureBitmap;
	 /**
	  * Static and fetched again in onResume; its displayed child index decides which suite the
	  * JPEG callback pairs with the photo.
	  */
	 static ViewFlipper viewFlipper;
	static Bitmap localBitmap;
	int sharewidth;
	ImageView camera;
	/**
	 * Set true just before the suites screen is started.
	 */
	static Boolean clickonsuiteview=false;
	int shareheight;
	Bitmap gallerybitmap;
	/**
	 * Fed every touch on the flipper; SwipeListener turns horizontal flings into next or previous
	 * suite.
	 */
	private final GestureDetector detector = new GestureDetector(new SwipeListener());
	/**
	 * Chooses the CameraPreview constructor in onResume and the mirror-and-rotate path in
	 * getResizedOriginalBitmap; stays true until the return button clears it.
	 */
	Boolean frontcamclick=false;
	InterstitialAd interstitial;
	ImageView localImageView; 
        private StartAppAd startAppAd = new StartAppAd(this);
	static Bitmap correctBmp;
	/**
	 * Index into ImageAdapter.mThumbIds taken from the "id" extra; the JPEG callback reads it
	 * again when the appended grid suite is on screen.
	 */
	int position;
	// 10 suites
	static int[] gallery_grid_Images = { R.drawable.shak1, R.drawable.shak2, R.drawable.shak3,
		R.drawable.shak4, R.drawable.shak5, R.drawable.shak6,
		R.drawable.shak7, R.drawable.shak8, R.drawable.shak9,
		R.drawable.shak10
 };  
		ImageView galleryimage;
		
		/**
		 * PNG-encodes the bitmap and reads its width. If half that width exceeds newWidth, the
		 * input is returned as is; otherwise the PNG is decoded again at full size in ARGB_8888
		 * and a new bitmap is returned. With newWidth 500, a 1200-wide image (600 > 500) comes
		 * back unchanged, while an 800-wide one (400) is rebuilt.
		 */
		public static Bitmap getResizedBitmap(Bitmap bitmaporg, int newWidth, int newHeight) {
			int width=0;
			int height=0;


			    BitmapFactory.Options options = new BitmapFactory.Options();
			    options.inJustDecodeBounds = true;
			    Bitmap bm=null;
			    byte[] data=null;
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmaporg.compress(Bitmap.CompressFormat.PNG, 100, stream);
				data = stream.toByteArray();
				ByteArrayInputStream inputStream=new ByteArrayInputStream(data);
				bm = BitmapFactory.decodeStream(inputStream,null,options);
				width  = bitmaporg.getWidth();
				height = bitmaporg.getHeight();
				
				if(width/2 > newWidth)
				{
					
					
				}
				else{
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inSampleSize = 1;
				options.inScaled = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Log.e("PictureDemo", "*************");
				bm=BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
				width  = bm.getWidth();
				height = bm.getHeight();
				bitmaporg=Bitmap.createBitmap(bm, 0, 0, width, height);
				}
				return bitmaporg;
			}
		
		/**
		 * Shows the interstitial as soon as it finishes loading, so the ad requested in onCreate
		 * appears without any user action.
		 */
		private class InterstitialAdListener extends AdListener {

			public void onAdLoaded() {
				
				interstitial.show();
				

			}
		}

		/**
		 * Appends an ImageView with res as its background as the flipper's last child; it needs
		 * context and viewFlipper, both set in onCreate.
		 */
		static void setFlipperImage(int res) {
			ImageView image = new ImageView(context);
			image.setBackgroundResource(res);

			viewFlipper.addView(image);
			
		}

	Camera.PictureCallback myPictureCallback_RAW = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {

		}
		
	};
	
	/**
	 * Three-button dialog: Yes ends the app, No only closes the dialog, and Rate Us opens the
	 * ratelink string in a viewer.
	 */
	public void Exitdialog_message(String message) {


		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(R.string.app_name));

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting Yes Button
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Sends the task to the back and finishes before killing the process, so the
				// screen leaves before the process ends.
				moveTaskToBack(true);
				 finish();
				 android.os.Process.killProcess(android.os.Process.myPid());
		            System.exit(0);
			}
		});

		// Setting No Button
		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				alertDialog.dismiss();
			}
		});

		alertDialog.setButton3("Rate Us", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ratelink)));
				startActivity(intent);
			}
		});
		alertDialog.show();

	}
	/**
	 * Decodes bounds first, then the JPEG sampled down toward the given width, storing it in
	 * the static localBitmap.
	 */
	public Bitmap getResizedOriginalBitmap(byte[] data,int width,int height){
		   BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    // Bounds-only pass: nothing is decoded into memory, only outWidth and outHeight are
		    // filled.
		    BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
		 int  width1  = options.outWidth;
		 int height1 = options.outHeight;
			 Log.i("in if", "ajsdgasd");
			 options.inJustDecodeBounds = false;
			 options.inDither = false;
			 // Sample size is the floored width ratio, at least 1 when the photo is narrower than
			 // the target; for 3264 over 500 it is 6.
			 options.inSampleSize = Math.max(1, width1 / width);
			 options.inScaled = false;
			 options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			 localBitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
		 Matrix matrix = new Matrix();
		 if(frontcamclick==true){
			 Log.i("inclick", "asdfa");
			  matrix.preRotate(90);
				
				
				// Starts a fresh matrix, so only the mirror and the 270-degree rotation below
				// apply to the front-camera photo.
				matrix = new Matrix();
				// Mirror horizontally for the front camera
				Matrix mirrorY = new Matrix();
				float[] mirrorValues = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
				mirrorY.setValues(mirrorValues);
				matrix.postConcat(mirrorY);
				// preRotate places the rotation before the flip when points are mapped.
				matrix.preRotate(270);
		 }else{
			 Log.i("not click", "asdfa");
			 matrix.postRotate(90);
		 }
		// The filter flag smooths the transformed pixels; the result is a new bitmap, and the
		// callback then stores it over the unrotated decode.
		return Bitmap.createBitmap(localBitmap, 0, 0, localBitmap.getWidth(), localBitmap.getHeight(), matrix,true);

	}

	/**
	 * Fits the size to a 500-pixel long side and writes both the float fields and sharewidth and
	 * shareheight. 3264x2448 has ratio 1.33, giving 500x375; 2448x3264 gives 375x500; a square
	 * goes to the else branch, 500x500.
	 */
	public void getShareAspectRatio(int width, int height) {

		float aspectRatio = (float) width / height;

		// for certain width

		if (aspectRatio > 1) {
			scaleWidth = 500;
			scaleHeight = scaleWidth / aspectRatio;

		} else {
			scaleHeight = 500;
			scaleWidth = scaleHeight * aspectRatio;
		}

		sharewidth = (int) scaleWidth;
		shareheight = (int) scaleHeight;

	}

	/**
	 * Read by the JPEG callback as the target size for the suite bitmap.
	 */
	public float scaleHeight = 0, scaleWidth = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the gallery pick below.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				
				Intent intent = new Intent(CameraPreviewActivity.this, GalleryImageActivity.class);
				intent.setType("/*image");
				intent.setData(uri);
				// The picked URI goes in both the data and the "EditMode" extra.
				intent.putExtra("EditMode", data.getData());
				startActivity(intent);

			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(CameraPreviewActivity.this, "Picture was not taken",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CameraPreviewActivity.this, "Picture was not taken",Toast.LENGTH_SHORT).show();
			}

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set before any flipper image is added, since setFlipperImage uses it.
		context = getApplicationContext();
		setContentView(R.layout.activity_main);
		mLayout = (RelativeLayout) findViewById(R.id.rl_mlayout);
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);

		botonCapture = (ImageView) findViewById(R.id.img_capture);
		
		gallery = (ImageView) findViewById(R.id.img_gallery);
		
		
		switch_cam = (ImageView) findViewById(R.id.img_swich_camera);
		
		StartAppSDK.init(this, "YOUR_STARTAPP_ID_1", "YOUR_STARTAPP_ID_2");

		// Create, setup, and load an interstitial ad (must be done before showing an ad)
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.adInterstitialId)); 
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new InterstitialAdListener());
		viewFlipper.setBackgroundColor(Color.TRANSPARENT);

		botonCapture.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {


				// Only the JPEG callback does any work; the shutter and raw callbacks are empty.
				// The button stays off until onResume brings a new preview.
				botonCapture.setEnabled(false);
				CameraPreview.mCamera.takePicture(myShutterCallback, myPictureCallback_RAW, myPictureCallback_JPG);

			}
		});

		viewFlipper.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true keeps every event of the gesture, including the down event a
				// fling needs, flowing to the detector.
				detector.onTouchEvent(event);
		        return true;
			}
		});
		camerareturn=(ImageView)findViewById(R.id.img_camera_return);
		camerareturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Recreate the preview with the default camera
				frontcamclick=false;
				// Calls the lifecycle methods directly to tear down the preview and rebuild it
				// with the default constructor; this also pauses and resumes the ad object.
				onPause();
				onResume();
				switch_cam.setVisibility(View.VISIBLE);
			
				camerareturn.setVisibility(View.GONE);
			}
		});
		switch_cam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Set first so a later onResume rebuilds the same front preview.
				frontcamclick=true;
				// Stops and detaches the current preview before the new one claims the camera.
				mPreview.stop();
				mLayout.removeView(mPreview);
				mPreview = null;
				
				// Create our Preview view and set it as the content of our activity.
				mPreview = new CameraPreview(CameraPreviewActivity.this, 0, CameraPreview.LayoutMode.FitToParent,"helloo");
				
				    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				    // Index 0 keeps the preview under the overlay controls in mLayout.
				    mLayout.addView(mPreview, 0, layoutParams);
				    switch_cam.setVisibility(View.GONE);
				    camerareturn.setVisibility(View.VISIBLE);
			}
		});

		
		gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
				getImageFromGalleryIntent.setType("image/*");
				// Request code 1 is the one onActivityResult handles.
				startActivityForResult(getImageFromGalleryIntent,1);

				
			}
		});
		
		
		folder = (ImageView) findViewById(R.id.img_folder);
		folder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(CameraPreviewActivity.this, FolderActivity.class);
				startActivity(i);
			}
		});
		
		suiteview = (ImageView) findViewById(R.id.img_suites);
		suiteview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(CameraPreviewActivity.this, SuiteViewActivity.class);
				clickonsuiteview=true;
				startActivity(i);
			}
		});
		
		
		Bundle bun = getIntent().getExtras();
		// Only when the launch carries an "id" does a thumbnail get appended and shown as the
		// flipper's last child.
		if(bun!=null && bun.get("id")!=null){
			Log.i("getsuite", "asfnas");

			if(bun !=null){
				Log.i("in if of resume", "afasffsaf");
				position= bun.getInt("id");
				
				setFlipperImage(ImageAdapter.mThumbIds[position]);	
				viewFlipper.setDisplayedChild(viewFlipper.getChildCount() - 1);
				
			}}
				
		rateus=(ImageView)findViewById(R.id.img_rateus);
		rateus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ratelink)));
				startActivity(i);
			}
		});
		
		
		more=(ImageView)findViewById(R.id.img_more);
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url)));
				startActivity(i);
			}
		});
	}
	@Override
    public void onBackPressed() {
        // Lets the ad object react to back before the activity does its default handling.
        startAppAd.onBackPressed();
        super.onBackPressed();

    }
    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
        // Assumes onResume created a preview; removing and nulling it lets the next onResume add a
        // fresh one.
        mPreview.stop();
		mLayout.removeView(mPreview);
		mPreview = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
        viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        // Capture was disabled on press; it returns with each new preview.
        botonCapture.setEnabled(true);
        // The front camera stays on until the return button is pressed.
        mPreview = frontcamclick ? new CameraPreview(CameraPreviewActivity.this, 0, CameraPreview.LayoutMode.FitToParent, "helloo")
        		: new CameraPreview(CameraPreviewActivity.this, 0, CameraPreview.LayoutMode.FitToParent);
		
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	    // Inserted at index 0 so the preview stays behind the buttons and the flipper.
	    mLayout.addView(mPreview, 0, layoutParams);

    }
	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {

		}
	};

	Camera.PictureCallback myPictureCallback_JPG = new Camera.PictureCallback() {

		// Measures the JPEG, fits it to 500 pixels, decodes and rotates it, then starts Save and
		// works out the suite bitmap from the displayed flipper child.
		public void onPictureTaken(byte[] data, Camera camera) {
			if (data != null) {
				
				BitmapFactory.Options localOptions = new BitmapFactory.Options();
				localOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, localOptions);
				  int width1  = localOptions.outWidth;
				   int height1 = localOptions.outHeight;
				System.out.println("LocalOptions:"+width1);
				System.out.println("LocalOptions:"+height1);
				
				// For 3264x2448 this yields 500x375, and the decode below uses sample size 6.
				getShareAspectRatio(width1, height1);
	              localBitmap = getResizedOriginalBitmap(data,sharewidth,shareheight);	
		           
	              pictureBitmap = Bitmap.createBitmap(localBitmap, 0, 0, localBitmap.getWidth(), localBitmap.getHeight());
	              
	             
			}

			// Save starts here, before the suite bitmap below is set for this shot.
			Intent intent = new Intent(CameraPreviewActivity.this, Save.class);

			startActivity(intent);
			int currentItem = viewFlipper.getDisplayedChild();
			int imageID = 0;
			// An index past gallery_grid_Images throws ArrayIndexOutOfBoundsException, which is
			// swallowed, leaving suiteBitmap unchanged.
			try {
					// The grid's suite is the child added after the 10 suites; any other displayed
					// child indexes gallery_grid_Images.
					if(currentItem == gallery_grid_Images.length){
	        			// With 10 suites, child 10 is the appended grid image, so position picks
	        			// it; child 3 instead maps to shak4.
	        			imageID = ImageAdapter.mThumbIds[position];
	        			SuiteViewActivity.from_grid=false;}
					else imageID = gallery_grid_Images[currentItem];
				if(currentItem==1 && currentItem!=1){
					 suiteBitmap = null;

               		  if(map != null)
               		  {
               			if( !map.isRecycled()){
               		  map.recycle();
               		  map = null;
               		  System.gc();
               			}
               		  }	
               			  
                        
               		  map= localBitmap.copy(localBitmap.getConfig(), true); 
               		
				}
				
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageID);
				pictureBitmap=Bitmap.createBitmap(localBitmap, 0, 0, localBitmap.getWidth(), localBitmap.getHeight());
				// Sized to the float scale fields, so the suite fits the photo's 500-pixel frame.
				suiteBitmap=getResizedBitmap(bmp,(int)(scaleWidth),(int) (scaleHeight));
				bmp.recycle();
				System.gc();
				
			} catch (ArrayIndexOutOfBoundsException e) {

			}

		}
	};

	/**
	 * A fling counts when the horizontal travel exceeds 120 pixels at over 200 pixels per second:
	 * from x 400 to 200 is 200 pixels leftward and shows the next suite; the reverse shows the
	 * previous one.
	 */
	class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Any exception, such as a missing start event, is printed and the fling goes
			// unhandled.
			try {
				if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
					

					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(CameraPreviewActivity.this, R.drawable.left_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(CameraPreviewActivity.this, R.drawable.left_out));
					viewFlipper.showNext();
					return true;
				} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {

					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(CameraPreviewActivity.this, R.drawable.right_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(CameraPreviewActivity.this, R.drawable.right_out));
					viewFlipper.showPrevious();
					return true;
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			return false;
		}
	}

}
