package com.zalronor.applicationlibrary.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.common.ProductController;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;

import java.util.List;

/**
 * 商品扫码：按扫到的码查商品，加入购物车（MyApplicatiion 的商品列表），和在商品界面点选一样；
 * 同一个码再扫一次就多加一件。返回商品界面时那里重新显示数量和金额。
 */
public class ProductEwmActivity extends DecodeActivity implements SurfaceHolder.Callback {
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private static final float BEEP_VOLUME = 0.1f;
	private static final long VIBRATE_DURATION = 200L;
	/** 查完一个码后隔这么久再扫下一个，免得镜头前的同一个码被连续加入 */
	private static final long SCAN_DELAY = 1500L;

	/**
	 * 商品查询结果：1 商品列表（取第一个加入购物车），0 数据错误，-1 网络异常；之后继续扫描
	 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			ProgressDialogUtil.closeProgressDialog();
			switch (msg.what) {
			case 1:
				List<Product> list = (List<Product>) msg.obj;
				if (list.size() == 0) {
					showToast(R.string.not_found_product);
				} else {
					ProductController.addProduct(ProductEwmActivity.this, list.get(0));
				}
				break;
			case 0:
				showToast(R.string.data_err);
				break;
			case -1:
				showToast(R.string.network_abnormal);
				break;
			}
			if (handler != null) {
				handler.sendEmptyMessageDelayed(R.id.restart_preview, SCAN_DELAY);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getStackManager().pushActivity(this);
		MyApplicatiion.zxingView = 1;
		setContentView(R.layout.activity_product_ewm);
		initTitleView(R.string.title_product_ewm, true);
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
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * 扫描成功，查询商品；内容为空时提示并继续扫描
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = rawResult.getText();
		if (resultString.equals("")) {
			showToast(R.string.sm_err);
			handler.restartPreviewAndDecode();
		} else {
			ProgressDialogUtil.showProgressDialog(this);
			HttpRequestService.getProductList(mHandler, null, 1, 10, resultString, this, "", "", "");
		}
	}

	/**
	 * 摄像头打不开时不扫描，直到下次 onResume
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, null, null);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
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
		if (audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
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
