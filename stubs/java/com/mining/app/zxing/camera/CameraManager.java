/*
 * Stand-in for CameraManager of the camera scanner (com.mining.app.zxing, built on a device's camera,
 * which a test host has not got). Only what the app calls.
 *
 * Frames come from an image file: the Java system property "zxing.frame" names a PNG or JPG
 * (-Dzxing.frame=/path/code.png, or System.setProperty("zxing.frame", path) in a test). The file is
 * read again for every frame, so pointing the property at another file shows the "camera" another
 * code, and clearing it shows no code. While the property is unset the camera cannot be opened.
 */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
	public static final String FRAME_PROPERTY = "zxing.frame";

	private static CameraManager cameraManager;
	private boolean open;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * The holder is ignored here; the library's CameraManager opens the device camera at this
	 * point and draws its preview on the holder.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (System.getProperty(FRAME_PROPERTY) == null) {
			throw new IOException("no camera: " + FRAME_PROPERTY + " is not set");
		}
		open = true;
	}

	public void closeDriver() {
		open = false;
	}

	/**
	 * Sends the current frame to handler as message, obj = the Bitmap (null when there is no
	 * readable file). Nothing is sent while the camera is closed.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (open) {
			String path = System.getProperty(FRAME_PROPERTY);
			handler.obtainMessage(message, path == null ? null : BitmapFactory.decodeFile(path))
					.sendToTarget();
		}
	}
}
