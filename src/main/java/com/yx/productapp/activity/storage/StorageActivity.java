/*
 * Runs a stock-in screen that scans barcodes with the camera, looks each code up on the server and
 * collects the matching products into the application-wide product list shown in the list view. On
 * creation it requests the shop list. Its reply preselects the first shop and triggers a request
 * for a storage number, and both replies arrive through mHandler. The camera decoder starts from
 * onResume, or from surfaceCreated when no surface exists yet, and is torn down in onPause
 * together with the wake lock taken in onResume. Confirming checks every quantity and hands the
 * shops and storage number to StorageConfirmActivity, which submits the same shared product list.
 */
package com.yx.productapp.activity.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.DecodeActivity;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.ShopInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DecodeUtil;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.applicationlibrary.utils.TimeUtil;
import com.zalronor.applicationlibrary.utils.ToastUtil;
import com.yx.productapp.R;
import com.yx.productapp.adapter.StorageAdapter;
import com.yx.productapp.utils.OrderIdUtil;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class StorageActivity extends DecodeActivity implements SurfaceHolder.Callback, View.OnClickListener {
	
	/**
	 * Request code for the ProductActivity launch; onActivityResult matches it so that only this
	 * result triggers refreshAdapter.
	 */
	private final static int ADD_STOCK_CHECK_CODE = 303;
	
	/**
	 * Capture decoder, non-null only between a successful initCamera and onPause; mHandler checks
	 * it before restarting decoding.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True once the preview surface exists; onResume uses it to decide whether the camera can open
	 * at once or must wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Re-evaluated on every resume from the ringer mode; it also decides whether initBeepSound
	 * builds the player at all.
	 */
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;
	
	private ViewFlipper flipper;
	private ImageView iv_ewm;
	private ImageView iv_input;
	private Button btn_stop;
	private Button btn_addGoods;
	private TextView tv_no;
	private TextView tv_date;
	private ListView lv_list;
	private LinearLayout delete;
	private LinearLayout ok;
	
	
	/**
	 * Kept as one list object: the shop reply refills it in place, chooseShop and the item
	 * listener rely on its indices matching dialog positions, and it is sent to the confirm
	 * screen.
	 */
	private List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
	private StorageAdapter adapter;
	/**
	 * Raw number from the server, shown formatted through OrderIdUtil but passed on unformatted;
	 * null until the FLAT_STORAGE_NO reply arrives.
	 */
	private String storageNo;
	
	/**
	 * The wake lock is created in initEwm, acquired in each onResume and released in each onPause,
	 * so acquire and release stay paired.
	 */
	private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
	
	/**
     * 更新页面
     */
    public Handler mHandler = new Handler() {
        // Each request opens a progress dialog first, so every reply closes it here unless the
        // activity is finishing.
        public void handleMessage(Message msg) {
            if (!StorageActivity.this.isFinishing()) {
                ProgressDialogUtil.closeProgressDialog();
            }

            switch (msg.what) {
                /**
                 * 请求失败
                 */
                case ConstantFlag.FLAG_FAILURE: {
                    Toast.makeText(getApplication(), getString(R.string.network_abnormal), Toast.LENGTH_LONG).show();
                    break;
                }
                case ConstantFlag.FLAG_ANALYZE_ERROR: {
                	Toast.makeText(getApplication(), getString(R.string.data_err), Toast.LENGTH_LONG).show();
                	break;
                }
                case ConstantFlag.FLAG_SUCCESS: {
                	// Only the first product of the lookup result is used.
                	List<Product> list = (List<Product>)msg.obj;
                	List<Product> listProduct = MyApplicatiion.getInstance().getProductList();
                	// Decoding is resumed before the result is checked, so the next code can be
                	// scanned whatever this lookup returned. After onPause there is no capture
                	// handler; the one built on resume starts decoding itself.
                	if (handler != null) {
                		handler.restartPreviewAndDecode();
                	}
                	if (list.size() == 0) {
                		ToastUtil.showToast(StorageActivity.this, getString(R.string.not_found_product));
                		break;
                	}
                	// A product already in the list is matched by productId, and the return leaves
                	// handleMessage entirely, so a rescanned product is neither added twice nor
                	// refreshed.
                	for (int i = 0; i < listProduct.size(); i++) {
						Product mProduct = listProduct.get(i);
						if (list.get(0).getProductId().equals(mProduct.getProductId())) {
							return;
						}
					}
                	// A newly scanned product enters with quantity -1, which the confirm check
                	// (quantity must be above 0) rejects until the user sets a real quantity.
                	list.get(0).setProductNumber(-1);
                	listProduct.addAll(list);
                	DecodeUtil.refreshCartEntries(listProduct);
                	adapter.notifyDataSetChanged();
                	break;
                }
                case ConstantFlag.FLAG_GETSHOPID:
                    if (msg.obj instanceof String) {
                        String jobJson = (String) msg.obj;
                        if (StringUtils.isNotEmpty(jobJson)) {
                            // The anonymous TypeToken subclass keeps the generic
                            // ArrayList<ShopInfo> type that Gson needs to build ShopInfo elements.
                            Type listType = new TypeToken<ArrayList<ShopInfo>>() {
                            }.getType();
                            List<ShopInfo> shops = GsonUtil.gsonToList(jobJson, listType);

                            // Refilled in place, so the list object given to chooseShop and the
                            // confirm intent stays the same.
                            shopInfos.clear();
                            shopInfos.addAll(shops);

                            // With an empty shop list no shop is checked, no storage number is
                            // requested and storageNo stays null.
                            if (shopInfos.size() > 0) {
                            	shopInfos.get(0).setCheck(true);
                            	btn_stop.setText(shopInfos.get(0).getStoreName());
                            	HttpRequestService.getStorageNo(mHandler,shopInfos.get(0).getStoreId(), StorageActivity.this);
                            }
                        }
                    }
                    break;
                case ConstantFlag.FLAT_STORAGE_NO:
                	storageNo = (String) msg.obj;
                	tv_no.setText("入库单号:"+OrderIdUtil.getOrderId(storageNo));
                	break;

                default:
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Shops are compared by storeId, so every shop sharing the tapped shop's id is checked
			// and all others unchecked; the confirm screen submits for each checked shop.
			for (ShopInfo shop : shopInfos) {
				if (shop.getStoreId().equals(shopInfos.get(position).getStoreId())) {
					shop.setCheck(true);
				}else {
					shop.setCheck(false);
				}
			}
			
			btn_stop.setText(shopInfos.get(position).getStoreName());
			DialogUtil.close();
		}
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initEwm sets up the camera manager, wake lock and timer that onResume
		// uses, and initView must run before initContent, which writes into tv_date and lv_list.
		super.onCreate(savedInstanceState);
		ActivityStackManager.getStackManager().pushActivity(this);
		setContentView(R.layout.activity_storage);
		initEwm();
		initView();
		initContent();
	}
	
	private void initView(){
		initTitleView(R.string.storage_title, true);
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		iv_ewm = (ImageView)findViewById(R.id.iv_ewm);
		iv_input = (ImageView)findViewById(R.id.iv_input);
		btn_stop = (Button)findViewById(R.id.btn_stop);
		btn_addGoods = (Button)findViewById(R.id.btn_add);
		tv_no = (TextView)findViewById(R.id.tv_storageNo);
		tv_date = (TextView)findViewById(R.id.tv_storageDate);
		lv_list = (ListView)findViewById(R.id.list);
		delete = (LinearLayout)findViewById(R.id.ll_delete);
		ok = (LinearLayout)findViewById(R.id.ok);
		
		iv_ewm.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
		btn_addGoods.setOnClickListener(this);
		delete.setOnClickListener(this);
		ok.setOnClickListener(this);
		iv_input.setOnClickListener(this);
	}
	
	private void initContent(){
		// The dialog stays up until mHandler receives the shop reply; that reply then chains the
		// storage-number request.
		ProgressDialogUtil.showProgressDialog(this);
		HttpRequestService.getShop(mHandler,this);
		tv_date.setText(getString(R.string.storage_date)+TimeUtil.getCurrentTime());
		// The adapter is bound to the application-wide product list, which scanning,
		// refreshAdapter and the delete dialog all modify.
		adapter = new StorageAdapter(MyApplicatiion.getInstance().getProductList(), this);
		lv_list.setAdapter(adapter);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Emptying the shared list here means the next stock-in screen starts with no products.
		MyApplicatiion.getInstance().getProductList().clear();
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	protected void onResume() {
		super.onResume();
		// Entries may have changed while another screen was in front, so the list is redrawn on
		// every resume.
		adapter.notifyDataSetChanged();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// No surface yet: surfaceCreated will open the camera once the holder reports it.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes suppress the beep, while vibration is still enabled
		// below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		// Released in onPause, so the screen is kept on only while this activity is in the
		// foreground.
		wakeLock.acquire();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ewm:
			flipper.showNext();
			break;
		case R.id.btn_stop:
			chooseShop();
			break;
		case R.id.btn_add:
			Intent intent = new Intent(this, ProductActivity.class);
			intent.putExtra("RESULT_FLAG", "RESULT_FLAG");
			startActivityForResult(intent, ADD_STOCK_CHECK_CODE);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_input:
			flipper.showPrevious();
			break;
		case R.id.ll_delete:
			// The delete dialog is shown only when there is at least one product to remove.
			if (MyApplicatiion.getInstance().getProductList().size()<1) {
				showToast("没有商品可删除哦");
			}else {
				dialogDelete();
			}
			break;
		case R.id.ok:
			if (MyApplicatiion.getInstance().getProductList().size()<1) {
				showToast("请选择入库商品");
			}else {
				// The first product with a quantity of 0 or less shows a toast and aborts, so a
				// scanned product still at -1 blocks confirmation.
				for (Product product : MyApplicatiion.getInstance().getProductList()) {
					if (product.getProductNumber()<=0) {
						showToast("入库数量有误");
						return;
					}
				}
				Intent mIntent = new Intent(this,StorageConfirmActivity.class);
                // shopInfos is an ArrayList, so the cast to Serializable holds; the confirm screen
                // finds the chosen shop through the checked flag.
                mIntent.putExtra("shopInfo", (Serializable)shopInfos);
                mIntent.putExtra("storageNo",storageNo);
                startActivity(mIntent);
			}
		default:
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADD_STOCK_CHECK_CODE:
			if (resultCode== Activity.RESULT_OK) {
				refreshAdapter();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Drops every product whose quantity is -2. The loop walks the original list and removes from
	 * a copy, because removing from the list being iterated would throw
	 * ConcurrentModificationException. The original is then cleared and refilled rather than
	 * replaced, keeping the same list object, and any exception is only logged.
	 */
	private void refreshAdapter() {
		try {
			List<Product> pList = MyApplicatiion.getInstance().getProductList();
			List<Product> goodsList = new ArrayList<Product>();
			goodsList.addAll(pList);
		
			for(Product product : pList){
				if(product.getProductNumber() == -2){
					goodsList.remove(product);
				}
			}
			
			pList.clear();
			pList.addAll(goodsList);
			adapter.notifyDataSetChanged();
		}catch(Exception e){
			LogUtil.inventoryLogD(e.getMessage());
		}
	}
	
	
	private void dialogDelete() {
		// Confirming clears the whole shared product list, and cancel is wired by dialogUtil.
		View view = DialogUtil.showDialog(this, R.layout.dialog_editor_prompt);
		dialogUtil(view, R.string.prompt);
		
		TextView content = (TextView)view.findViewById(R.id.promptContent);
		content.setText(getString(R.string.prompt_delete_all));
		
		LinearLayout ok = (LinearLayout)view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplicatiion.getInstance().getProductList().clear();
				adapter.notifyDataSetChanged();
				DialogUtil.close();
			}
		});
	}
	
	/**
	 * Shared setup for both dialogs: sets the title text and makes the cancel button close the
	 * dialog.
	 */
	private void dialogUtil(View view,int title){
		TextView title_text = (TextView)view.findViewById(R.id.tv_title);
		title_text.setText(getString(title));
		
		LinearLayout cancel = (LinearLayout)view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.close();
			}
		});
	}
	
	/**
     * 选择查询门店
     */
    public void chooseShop() {
        // Names are filled in list order, so the position reported to mItemClickListener indexes
        // shopInfos directly; an empty list gives an empty dialog.
        String[] items = new String[shopInfos.size()];
        int i = 0;
        for (ShopInfo shop : shopInfos) {
            items[i++] = shop.getStoreName();
        }
        DialogUtil.show(this, items, getString(R.string.choose_mShop), mItemClickListener);
    }
    
    /**
     * 扫描二维码
     */
	 private void initEwm() {
		 MyApplicatiion.zxingView = 4;
		// Sets up what later lifecycle steps need: CameraManager.init must run before openDriver
		// in initCamera, and the inactivity timer made here is shut down in onDestroy.
		powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager
				.newWakeLock(PowerManager.FULL_WAKE_LOCK,
						"My Lock");
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// Reset so onResume waits for surfaceCreated before opening the camera.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	protected void onPause() {
		super.onPause();
		// Decoding is stopped before the driver closes, and the handler is nulled so the next
		// initCamera builds a fresh one and mHandler skips its restart meanwhile.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		wakeLock.release();
	}

	/**
	 * Each decode resets the inactivity timer and plays the beep and vibration. An empty code only
	 * shows a toast; otherwise the lookup reply reaches mHandler as FLAG_SUCCESS or a failure
	 * flag.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();

		playBeepSoundAndVibrate();
		String resultString = result.getText();
		LogUtil.productLogD("扫描出来的结果=" + resultString);
		if (resultString.equals("")) {
			showToast("扫描失败");
		} else {
			ProgressDialogUtil.showProgressDialog(this);
			HttpRequestService.getProductList(mHandler, null,  1, 10, resultString, this, "", "", "");
		}
	}

	
	 private void initCamera(SurfaceHolder surfaceHolder) {
	        // A failure to open the camera returns quietly, leaving handler null so no decoding
	        // runs until a later resume succeeds.
	        try {
	            CameraManager.get().openDriver(surfaceHolder);
	        } catch (IOException ioe) {
	            return;
	        } catch (RuntimeException e) {
	            return;
	        }
	        // The decoder is built only when absent, so a repeated initCamera does not start a
	        // second one.
	        if (handler == null) {
	            handler = new CaptureActivityHandler(this, decodeFormats,
	                    characterSet);
	        }
	    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops the camera from opening twice when onResume has already opened it.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume registers the callback again and waits for a new surface.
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
	
	private void initBeepSound() {
		// The player is built once and reused; an IOException during setup leaves it null, which
		// makes playBeepSoundAndVibrate skip the sound.
		if (playBeep && mediaPlayer == null) {
         
			// Volume keys then adjust the music stream the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has taken it.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Rewinds after each play so the prepared player starts from the beginning on the next scan.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
    
}
