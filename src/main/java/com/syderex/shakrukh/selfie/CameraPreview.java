package com.syderex.shakrukh.selfie;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera's preview. It opens the camera when it is made, shows the preview turned 90
 * degrees for the portrait screen once its surface comes, and releases the camera in stop().
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public static Camera mCamera;
	private LayoutMode mLayoutMode;

	public enum LayoutMode {
		FitToParent
	}

	public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		mLayoutMode = mode;
		mCamera = Camera.open(cameraId);
		mCamera.setDisplayOrientation(90);
		getHolder().addCallback(this);
	}

	/** The switch button's form: opens the front-facing camera, or cameraId where there is none. */
	public CameraPreview(Activity activity, int cameraId, LayoutMode mode, String front) {
		this(activity, frontCameraId(cameraId), mode);
	}

	private static int frontCameraId(int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return cameraId;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mCamera.startPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/** FitToParent: the largest size with the turned preview's aspect ratio that fits the parent. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		if (mLayoutMode == LayoutMode.FitToParent && size != null) {
			// Turned 90 degrees, the preview's height lies across the screen's width.
			if (width * size.width > height * size.height) {
				width = height * size.height / size.width;
			} else {
				height = width * size.width / size.height;
			}
		}
		setMeasuredDimension(width, height);
	}

	public void stop() {
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}
}
