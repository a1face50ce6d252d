/*
 * Stand-in for CaptureActivityHandler of the camera scanner (com.mining.app.zxing). Only what the
 * app calls. Asks CameraManager for frames and decodes each with zxing core on the main looper;
 * the first code found goes to the activity's handleDecode(Result, Bitmap), and no more frames are
 * asked for until restartPreviewAndDecode() (or a R.id.restart_preview message).
 */
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.applicationlibrary.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;
import com.zalronor.applicationlibrary.activity.DecodeActivity;

import java.util.Hashtable;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
	/** After a frame without a code the next frame is taken this much later. */
	private static final long FRAME_INTERVAL = 200L;

	private final DecodeActivity activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private boolean decoding;

	public CaptureActivityHandler(DecodeActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		multiFormatReader.setHints(hints);
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		// Other message ids, such as R.id.auto_focus, are ignored here, while the library's
		// handler acts on them.
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_failed) {
			CameraManager.get().requestPreviewFrame(this, R.id.decode);
		} else if (message.what == R.id.decode) {
			Bitmap frame = (Bitmap) message.obj;
			Result result = decode(frame);
			if (result == null) {
				sendEmptyMessageDelayed(R.id.decode_failed, FRAME_INTERVAL);
			} else {
				decoding = false;
				activity.handleDecode(result, frame);
			}
		}
	}

	private Result decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth(), height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
		} catch (ReaderException re) {
			return null;
		} finally {
			multiFormatReader.reset();
		}
	}

	public void restartPreviewAndDecode() {
		if (!decoding) {
			decoding = true;
			CameraManager.get().requestPreviewFrame(this, R.id.decode);
			activity.drawViewfinder();
		}
	}

	/**
	 * Only drops queued messages; the library's version also stops the camera preview and waits
	 * for its decode thread to end.
	 */
	public void quitSynchronously() {
		decoding = false;
		removeMessages(R.id.decode);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.restart_preview);
	}
}
