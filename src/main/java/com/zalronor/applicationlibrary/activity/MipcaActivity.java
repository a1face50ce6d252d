/*
 * Scans a code with the camera and returns its text to the caller. The camera opens only once a
 * preview surface exists. onResume opens it at once if the surface is there, otherwise it
 * registers for surfaceCreated. onPause stops the decoding handler and closes the driver, and
 * surfaceDestroyed clears hasSurface so the next resume waits again. Each decode reaches
 * handleDecode, which beeps and vibrates, then either restarts scanning or passes the text to
 * onScanned, which subclasses can override.
 */
package com.zalronor.applicationlibrary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.applicationlibrary.R;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;

import java.io.IOException;

/**
 * 二维码扫描：扫到的内容以 "result" 返回给打开它的界面（startActivityForResult）。
 * MyApplicatiion.isOpenCamera 记录摄像头能否打开；打不开时关闭本界面，由调用方提示。
 */
public class MipcaActivity extends DecodeActivity implements SurfaceHolder.Callback {
	/**
	 * Created on the first successful camera open in each resume and cleared in onPause; handed
	 * out through getHandler.
	 */
	protected CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed; decides whether onResume can open the
	 * camera at once.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Beep volume as a 0 to 1 fraction of the stream volume, used for both channels.
	 */
	private static final float BEEP_VOLUME = 0.1f;
	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Layout and title resources chosen by the constructor.
	 */
	private final int layout, title;

	public MipcaActivity() {
		this(R.layout.activity_capture, R.string.qr_scanning);
	}

	/** 同样扫码、换布局和标题的界面（ProductEwmActivity）用 */
	protected MipcaActivity(int layout, int title) {
		this.layout = layout;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getStackManager().pushActivity(this);
		setContentView(layout);
		initTitleView(title, true);
		// Sets up the shared CameraManager before any CameraManager.get() call in onResume or
		// onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// 没有 surface 时等 surfaceCreated() 再打开摄像头
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// SURFACE_TYPE_PUSH_BUFFERS is the surface type camera preview needed before the
			// platform set it automatically.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is stopped and cleared before the camera is released, so the next
			// initCamera builds a new one.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		// The player exists only if a beep was played in normal ringer mode.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * 扫描成功，返回结果；内容为空时提示并继续扫描
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = rawResult.getText();
		// Empty text shows sm_err and restarts preview and decoding on the existing handler, so
		// the screen stays open.
		if (resultString.equals("")) {
			showToast(R.string.sm_err);
			handler.restartPreviewAndDecode();
		} else {
			onScanned(resultString);
		}
	}

	/** 扫到非空内容 */
	protected void onScanned(String resultString) {
		// Returns the text under "result" with RESULT_OK, then closes through the stack manager.
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", resultString);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		ActivityStackManager.getStackManager().popActivity(this);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Any failure here closes the screen and creates no handler, so decoding never starts.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception e) {
			// 摄像头打不开：关闭本界面，由调用方提示
			MyApplicatiion.isOpenCamera = false;
			ActivityStackManager.getStackManager().popActivity(this);
			return;
		}
		MyApplicatiion.isOpenCamera = true;
		// An existing handler is reused; after onPause it is null, so a resumed screen gets a new
		// one.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, null, null);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps the camera from being opened a second time if the callback fires while the surface
		// is already known.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 提示音只在正常铃声模式下播放，振动不受影响
	 */
	private void playBeepSoundAndVibrate() {
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate mode skips the beep; the vibration always runs.
		if (audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			// Created once and reused; if create returns null, the beep is skipped.
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(this, R.raw.beep);
			}
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.start();
			}
		}
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
	}
}
