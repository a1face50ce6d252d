/*
 * Retail home screen that shows sale products in an auto-advancing image carousel with indicator
 * dots. It lets the user pick a member from a list or by scanning a QR code, and it opens the
 * product screen. onCreate starts getSaleProduct, and the reply on mHandler fills mProducts and
 * rebuilds the slides through initSlide, which builds only while flag is true. A Timer started in
 * onStart and cancelled in onStop advances the shared index MyApplicatiion.imageItem every five
 * seconds. It posts IMAGES_CODE so the pager moves on the UI thread. Every activity result stores
 * the current customer on the application inside a new TempOpenInfo.
 */
package com.yx.productapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.activity.MipcaActivity;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Customer;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.TempOpenInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.CommonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.ScreenUtil;
import com.yx.productapp.R;
import com.yx.productapp.adapter.ImagesAdapter;
import com.yx.productapp.listener.MyPageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @see 零售主页
 */
public class RetailMainActivity extends BaseActivity {

	private LinearLayout mLayout;

	private ViewPager viewPager; // 对应的viewPager

	private ImagesAdapter imgAdapter;

	private List<ImageView> images;// 滑动的图片集合

	private List<View> dotView;// 指示点集合
	
	private FrameLayout checkVip;		//查询会员

	private LinearLayout checkProduct;	//查询产品
	
	private FrameLayout checkVipEwm;	//会员二维码

	private TextView tvName;			//显示会员名称
	
	private TextView tvEwm;				//二维码状态

	/**
	 * One Customer instance lives for the whole screen; both the picker and the scanner overwrite
	 * its fields.
	 */
	private Customer customer;			//得到的会员信息

	private List<Product> mProducts;	//轮播图所需要的数据
	
	private Timer mTimer;

	private TimerTask mTask;

	/**
	 * True from onResume to onPause and after a successful fetch; initSlide does nothing while it
	 * is false.
	 */
	boolean flag;
	
	/**
	 * Request code for the member picker, kept distinct from SCANNING_REQUEST_CODE so
	 * onActivityResult can route results.
	 */
	private static final int CUSTOMER_RESULT = 101;

	/** 请求二维码码 */
	private static final int SCANNING_REQUEST_CODE = 202;

	/** 轮播 */
	private static final int IMAGES_CODE = 203;

	private Runnable mRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retail_main);
		ActivityStackManager.getStackManager().pushActivity(this);
		initView();
		initContent();
	}

	private void initView() {
		initTitleView(R.string.title_retail_main, true);
		
		checkVip = (FrameLayout) findViewById(R.id.checkVip);
		checkProduct = (LinearLayout) findViewById(R.id.checkProduct);
		checkVipEwm = (FrameLayout) findViewById(R.id.checkEwm);
		mLayout = (LinearLayout) findViewById(R.id.llImgdot);
		viewPager = (ViewPager) findViewById(R.id.img_ad);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvEwm = (TextView) findViewById(R.id.tv_ewm);

		checkVip.setOnClickListener(mClickListener);
		checkProduct.setOnClickListener(mClickListener);
		checkVipEwm.setOnClickListener(mClickListener);
	}

	private void initContent() {
		customer = new Customer();
		mProducts = new ArrayList<Product>();
		// The lists exist before any fetch, so the timer task sees an empty images list and skips
		// instead of failing.
		images = new ArrayList<ImageView>();
		dotView = new ArrayList<View>();
		ProgressDialogUtil.showProgressDialog(this);
		HttpRequestService.getSaleProduct(mHandler, this);
		// Runs in onCreate, before onResume sets flag, so this call builds nothing; the slides
		// come from the fetch reply.
		initSlide();
	}

	private void initSlide() {
		if (flag) { 
			dotView.clear();// 将点的集合清空
			mLayout.removeAllViews(); // 将容器清空
			// Builds one ImageView and one dot per product, with the first dot drawn as selected.
			for (int i = 0; i < mProducts.size(); i++) {
				ImageView iv = new ImageView(RetailMainActivity.this);
				// Each image is decoded at screen width by one third of screen height and
				// center-cropped; img_blank shows while loading and on error.
				Picasso.with(RetailMainActivity.this)
						.load(mProducts.get(i).getProductImg())
						.placeholder(R.drawable.img_blank)
						.error(R.drawable.img_blank)
						.resize(ScreenUtil.getScreenWidth(this),
								ScreenUtil.getScreenHeight(this) / 3)
						.centerCrop().into(iv);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);// 填充模式
				images.add(iv);

				// Dots are 8dp squares, while the margins below are raw pixels, not dp.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						CommonUtil.dip2px(RetailMainActivity.this, 8),
						CommonUtil.dip2px(RetailMainActivity.this, 8));
				// 设置点的位置
				lp.setMargins(5, 0, 5, 5);
				// 创建一个点
				View view = new View(RetailMainActivity.this);
				view.setLayoutParams(lp);
				// 把点放入集合
				if (i == 0)
					view.setBackgroundResource(R.drawable.icon_point_click);
				else
					view.setBackgroundResource(R.drawable.icon_point);
				dotView.add(view);
				mLayout.addView(view);
			}
			// A new adapter is made on each rebuild, and the page listener is given the same
			// dotView list.
			imgAdapter = new ImagesAdapter(RetailMainActivity.this, images);
			viewPager.setAdapter(imgAdapter);
			viewPager.setOnPageChangeListener(new MyPageChangeListener(dotView));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// With no stored TempOpenInfo the labels return to their defaults; otherwise they keep
		// their last text.
		if(MyApplicatiion.getInstance().getTempOpenInfo() == null){
			tvName.setText("选择会员");
			tvEwm.setText("会员扫描");
		}
		// A new Timer is created on every start because onStop cancels the old one, and a
		// cancelled Timer cannot schedule again.
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				// 轮播图尚未加载时不切换
				if (images.size() == 0) {
					return;
				}
				// The index wraps with modulo, e.g. with 3 images 2 becomes (2+1)%3 = 0, and it
				// also stays in range if the list shrinks.
				MyApplicatiion.imageItem = (MyApplicatiion.imageItem + 1)
						% images.size();
				// The task runs on the Timer thread, so the page change is posted to mHandler
				// rather than done here.
				mHandler.obtainMessage(IMAGES_CODE).sendToTarget();
			}
		};
		// The first advance comes 5 seconds after start, then every 5 seconds.
		mTimer.schedule(mTask, 5000, 5000);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A fetch reply that arrives while paused still sets flag to true in mHandler.
		flag = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mTimer.cancel();
	}

	@Override
	protected void onResume() {
		flag = true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		flag = false;
		// The index lives on the application, so it is reset here and the next instance starts on
		// the first slide.
		MyApplicatiion.imageItem = 0;
		mHandler.removeCallbacksAndMessages(mRunnable);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			// This toast depends only on the application flag, not on the result code.
			if (!MyApplicatiion.isOpenCamera) {
				showToast("您已经拒绝访问摄像头");
			}
			if (resultCode == RESULT_OK) {
				// The scan must read as three comma-separated fields: member number, member name
				// and enterprise id, e.g. "C01,NAME,E9".
				String content = data.getExtras().getString("result");						
				try {
					String strs[] = content.split(",");
					if (strs.length != 3) {
						LogUtil.productLogD("扫描出来的结果=" + content);
						showToast(R.string.ewm_err);
						// This break leaves the switch, not the method, so the TempOpenInfo below
						// is still stored with the unchanged customer.
						break;
					}
					// The third field must equal the logged-in enterprise id, so codes from
					// another enterprise are rejected.
					if (!strs[2].equals(MyApplicatiion.getInstance().getLoginInfo().getEnterpriseId())) {
						showToast(R.string.ewm_errid);
						break;
					}
					customer.setCustomerNo(strs[0]);
					customer.setCustomerName(strs[1]);
					// The code carries no phone, so any phone left from an earlier pick is
					// cleared; the scanned name replaces the picked-member label.
					customer.setCustomerTel(null);
					tvEwm.setText(strs[1]);
					tvName.setText("选择会员");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.productLogD("扫描出来的结果=" + content);
					showToast(R.string.ewm_err);
				}
			}
			break;
		case CUSTOMER_RESULT:			
			if(resultCode == RESULT_OK){
				customer.setCustomerNo(data.getStringExtra("customerNo"));
				customer.setCustomerName(data.getStringExtra("customerName"));
				customer.setCustomerTel(data.getStringExtra("customerTel"));
				tvName.setText(customer.getCustomerName());
				tvEwm.setText("会员扫描");		
			}	
			break;
		default:
			break;
		}
		// Reached for every request code, including cancelled and unknown results, so the stored
		// info always reflects the current customer.
		TempOpenInfo tempOpenInfo = new TempOpenInfo();
		tempOpenInfo.setCustomer(customer);
		MyApplicatiion.getInstance().setTempOpenInfo(tempOpenInfo);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Also runs on each IMAGES_CODE tick, every five seconds.
			ProgressDialogUtil.closeProgressDialog();
			switch (msg.what) {
			case ConstantFlag.FLAG_SUCCESS:
				List<Product> products = (List<Product>) msg.obj;
				// An empty reply keeps any slides already built and only sets a blank background.
				if (products.size() < 1) {
					viewPager.setBackgroundResource(R.drawable.img_blank);
				} else {
					// The three lists are cleared together so that images, dots and products keep
					// the same length and order.
					mProducts.clear();
					images.clear();
					dotView.clear();
					mProducts.addAll(products);
					// Forced to true so the rebuild happens even if the reply arrives while
					// paused.
					flag = true;
					initSlide();
				}
				break;
			case ConstantFlag.FLAG_FAILURE:
				viewPager.setBackgroundResource(R.drawable.img_blank);
				showToast(R.string.network_abnormal);
				break;
			case ConstantFlag.FLAG_ANALYZE_ERROR:
				viewPager.setBackgroundResource(R.drawable.img_blank);
				showToast(R.string.data_err);
				break;
			case IMAGES_CODE:
				LogUtil.productLogD("--------------------");
				viewPager.setCurrentItem(MyApplicatiion.imageItem);
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mHandler.removeCallbacksAndMessages(mRunnable);
			switch (v.getId()) {
			case R.id.checkVip:
				//选择会员
				startActivityForResult(new Intent(RetailMainActivity.this, CustomerActivity.class),
						CUSTOMER_RESULT);
				break;
			case R.id.checkEwm:
				//扫描二维码
				Intent intent = new Intent();
				intent.setClass(RetailMainActivity.this, MipcaActivity.class);
				// Clears any scanner instance already above this one in the task before starting a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
				break;
			case R.id.checkProduct:
				startActivity(new Intent(RetailMainActivity.this, ProductActivity.class));
				break;
			default:
				break;

			}
			// Applied after every click, even one that started no activity.
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		}
	};
}
