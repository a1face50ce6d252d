/*
 * Shows the product list for the current category, with a sliding left menu holding MenuFragment,
 * and the way the page behaves depends on the global mode MyApplicatiion.isRetail. searchContent
 * builds a product request from the category and group/child indices held by MyApplicatiion, the
 * search text, storeId and the inventory flag, and passes mHandler as the callback. mHandler
 * receives the results as messages: it fills productList page by page, refreshes the adapter and
 * updates the selected count and price. Paging state lives in the global MyApplicatiion.page, and
 * every caller sets it before calling searchContent. The selected products come from
 * MyApplicatiion into listProduct and drive the totals and the onResume branch.
 */
package com.zalronor.applicationlibrary.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.applicationlibrary.R;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.fragment.MenuFragment;
import com.zalronor.applicationlibrary.adapter.ProductListAdapter;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.common.ProductController;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Category;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.ShopInfo;
import com.zalronor.applicationlibrary.receiver.ConnectionReceiver;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.ConvertUtil;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.ScreenUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.applicationlibrary.view.RefreshLoadingView;
import com.zalronor.applicationlibrary.view.RefreshLoadingView.OnFooterRefreshListener;
import com.zalronor.applicationlibrary.view.RefreshLoadingView.OnHeaderRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品列表页面
 */
@SuppressLint("HandlerLeak")
public class ProductActivity extends SlidingFragmentActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener {

	/**
	 * Configured in initSlidingMenu; the category button toggles it through toggle().
	 */
	private SlidingMenu mSlidingMenu;
	private ListView list;// 商品信息展示
	private RefreshLoadingView refreshLoadingView;
	private TextView tv_title;
	private EditText et_search_content;// 商品搜索词
	private ImageView bt_search;
	private ImageView iv_back;
	/**
	 * 已点
	 */
	private TextView tv_number;
	/**
	 * 已点价格
	 */
	private TextView tv_price;
	/**
	 * 分类列表按钮
	 */
	private LinearLayout classMenu;
	/**
	 * 已选择的商品数量
	 */
	private LinearLayout ll_number;
	private LinearLayout price;

	/**
	 * 存放当前分类的商品列表
	 */
	private List<Product> productList;
	/**
	 * 已选商品列表
	 */
	private List<Product> listProduct;
	/**
	 * listview适配器
	 */
	private ProductListAdapter adapter;
	/**
	 * 返回结果标识
	 */
	private String resultFlag;

	/**
	 * 商品列表数据总数
	 */
	private int totalCount;

	/**
	 * 滑动标识
	 */
	private boolean scrollFlag = false;
	/**
	 * 滑动距离
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * Scroll-to-top button; the list's scroll listener shows and hides it, and a click scrolls
	 * smoothly to row 0.
	 */
	private ImageView iv_stick;// 返回顶部
	/**
	 * 库存检查
	 */
	private boolean isInventory;
	/**
	 * Toggling it sets isInventory and reloads from page 1; programmatic setChecked calls in
	 * initView happen before its listener is attached, so they trigger no load.
	 */
	private CheckBox cb_inventory;
	/**
	 * 库存查询店铺ID
	 */
	private String storeId;
	/**
	 * 店铺数据
	 */
	private List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
	/**
	 * 显示仓库
	 */
	private TextView tv_kucun;
	/**
	 * Warehouse row, made visible only in mode 3; a click fetches the shop list for the chooser
	 * dialog.
	 */
	private LinearLayout cangkun;
	/**
	 * 生成二维码
	 */
	private ImageView producrEwm;
	/**
	 * 新增商品
	 */
	private ImageView addProdcut;
	/**
	 * 菜种类数
	 */
	private int productTypeNum = 0;

	/** 每页条数 */
	private int pageSize = 10;

	public String keyword;

	/**
	 * Created in onCreate, registered in onCreate and onResume through registrReceiver, and
	 * unregistered in onDestroy when non-null.
	 */
	private ConnectionReceiver connectionReceiver;// 网络监听广播

	/**
	 * 判断是否进入后刷新
	 */
	public boolean refreshFlag = false;

	private static ProductActivity mainActivity = null;
	/**
	 * Returns null until some instance has run onCreate.
	 */
	public static ProductActivity getMainActivity(){
		return mainActivity;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers the screen with the stack manager so the back paths can close it through
		// popActivity.
		ActivityStackManager.getStackManager().pushActivity(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_product);
		
		connectionReceiver = new ConnectionReceiver();
		registrReceiver();
		// The dialog stays up until mHandler receives its next message, because that is the only
		// place that closes it.
		ProgressDialogUtil.showProgressDialog(this);
		
		// The static reference always points to the most recently created instance. MenuFragment
		// reaches the screen through it; this screen's own listeners use this instance.
		mainActivity = this;
		
		// Checks free system memory and may show a blocking dialog that ends the process.
		memoryManager();// 内存管理

		// initView must run first: it looks up list, which initContent then gives the adapter, and
		// it calls setBehindContentView before initSlidingMenu configures the menu.
		initView();
		initContent();

		initSlidingMenu();
	}

	private void initContent() {
		// listProduct holds the selected products that the totals and the ll_number click read.
		listProduct = MyApplicatiion.getInstance().getProductList();
		productList = new ArrayList<Product>();
		// The adapter wraps productList itself, so mHandler changes that list in place and calls
		// notifyDataSetChanged rather than replacing the adapter.
		adapter = new ProductListAdapter(productList, this, mHandler);
		list.setAdapter(adapter);
		// Set when the caller passes RESULT_FLAG; the ll_number click then returns RESULT_OK
		// instead of opening the modify screen.
		resultFlag = getIntent().getStringExtra("RESULT_FLAG");
	}

	/**
	 * Looks up all views, then configures them by isRetail: mode 3 checks inventory of the
	 * logged-in store and offers a warehouse chooser; mode 5 manages products, so a row tap opens
	 * the edit screen; the remaining modes order from the shop passed in the intent, and a row tap
	 * adds the product.
	 */
	private void initView() {
		setBehindContentView(R.layout.left_menu);
		list = (ListView) findViewById(R.id.list);
		refreshLoadingView = (RefreshLoadingView) findViewById(R.id.refList);
		iv_back = (ImageView) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.tv_titleText);
		classMenu = (LinearLayout) findViewById(R.id.tv_classMenu);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		tv_number = (TextView) findViewById(R.id.tv_number);
		bt_search = (ImageView) findViewById(R.id.bt_search);
		tv_price = (TextView) findViewById(R.id.tv_price);
		price = (LinearLayout) findViewById(R.id.price);
		ll_number = (LinearLayout) findViewById(R.id.ll_number);
		iv_stick = (ImageView) findViewById(R.id.iv_stick);
		cb_inventory = (CheckBox) findViewById(R.id.cb_inventory);
		tv_kucun = (TextView) findViewById(R.id.tv_kucun);
		cangkun = (LinearLayout) findViewById(R.id.cangkun);
		producrEwm = (ImageView) findViewById(R.id.tv_productEwm);
		addProdcut = (ImageView) findViewById(R.id.tv_productAdd);

		tv_title.setText(R.string.title_product);

		if (MyApplicatiion.isRetail == 3) {
			isInventory = true;
			// In mode 3 the inventory store starts as the logged-in store; picking another
			// warehouse later replaces storeId.
			storeId = MyApplicatiion.getInstance().getLoginInfo().getStoreId();
			cb_inventory.setChecked(true);
			setVisibility();
			tv_title.setText(R.string.title_retail);
			cangkun.setVisibility(View.VISIBLE);
			cangkun.setOnClickListener(mClickListener);
			// Shows the globally stored store name until a warehouse is chosen from the dialog.
			tv_kucun.setText(MyApplicatiion.storeName);
		} else if (MyApplicatiion.isRetail == 5) {
			// 商品管理
			cb_inventory.setVisibility(View.GONE);
			// Mode 5 hides the count, the price and the QR button, and shows the add-product
			// button.
			setVisibility();
			addProdcut.setVisibility(View.VISIBLE);
			addProdcut.setOnClickListener(mClickListener);
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
					// Opens the edit screen with status "1"; the add button sends status "2" to
					// the same screen.
					Intent mIntent = new Intent(ProductActivity.this,
							MyApplicatiion.activityMap
									.get("AddProductActivity"));
					// The "keyword" extra carries the product's productId, next to its
					// productInfoId.
					mIntent.putExtra("productInfoId", productList.get(position)
							.getProductInfoId());
					mIntent.putExtra("keyword", productList.get(position)
							.getProductId());
					mIntent.putExtra("status", "1");
					startActivity(mIntent);

				}
			});
		} else {
			// The shop comes from the intent and is also copied to MyApplicatiion.ShopId.
			storeId = this.getIntent().getStringExtra("shopId");
			MyApplicatiion.ShopId = storeId;
			isInventory = false;
			cb_inventory.setChecked(false);
			price.setVisibility(View.VISIBLE);
			cangkun.setVisibility(View.GONE);

			// Modes 4 and 6 hide the QR button and keep the price row's space with INVISIBLE; mode
			// 6 also turns inventory checking on.
			if (MyApplicatiion.isRetail == 4) {
				producrEwm.setVisibility(View.GONE);
				price.setVisibility(View.INVISIBLE);
			} else if (MyApplicatiion.isRetail == 6) {
				isInventory = true;
				cb_inventory.setChecked(true);
				producrEwm.setVisibility(View.GONE);
				price.setVisibility(View.INVISIBLE);
			} else {
				producrEwm.setVisibility(View.VISIBLE);
				producrEwm.setOnClickListener(mClickListener);
			}
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long l) {
					// The lookup runs before addProduct, so a null result means this product was
					// not selected yet, and productTypeNum counts distinct products added in mode
					// 4.
					if (MyApplicatiion.isRetail == 4) {
						Product orderFood = ProductController
								.getOrderFoodByFood(productList.get(position));
						if (orderFood == null) {
							productTypeNum++;
						}
					}
					ProductController.addProduct(ProductActivity.this,
							productList.get(position));
					adapter.notifyDataSetChanged();
					// FLAG_ADDRODUCT makes mHandler recompute the selected count and price.
					mHandler.sendEmptyMessage(ConstantFlag.FLAG_ADDRODUCT);
				}
			});
		}

		listScrollListener();

		classMenu.setOnClickListener(mClickListener);
		iv_back.setOnClickListener(mClickListener);
		bt_search.setOnClickListener(mClickListener);
		refreshLoadingView.setOnHeaderRefreshListener(this);
		refreshLoadingView.setOnFooterRefreshListener(this);
		ll_number.setOnClickListener(mClickListener);
		iv_stick.setOnClickListener(mClickListener);
		// Any change of the checkbox restarts paging at 1 and reloads with the new inventory flag.
		cb_inventory
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
												 boolean isChecked) {
						isInventory = isChecked;
						MyApplicatiion.page = 1;
						ProgressDialogUtil.showProgressDialog(ProductActivity.this);
						searchContent();
					}
				});
	}

	/**
	 * 控制显示隐藏
	 */
	private void setVisibility() {
		// Used by modes 3 and 5, which show neither the selected count nor the price nor the QR
		// button.
		ll_number.setVisibility(View.GONE);
		price.setVisibility(View.GONE);
		producrEwm.setVisibility(View.GONE);
	}

	/** 监听按钮点击事件 */
	private android.view.View.OnClickListener mClickListener = new android.view.View.OnClickListener() {
		@SuppressLint("InflateParams")
		@Override
		public void onClick(View v) {
			// Each branch matches one view id; only views registered in initView reach this
			// listener.
			if (v.getId() == R.id.tv_classMenu) {
				toggle();
			} else if (v.getId() == R.id.bt_search) {
				// A new search always restarts at page 1, so mHandler replaces the rows instead of
				// appending.
				MyApplicatiion.page = 1;
				ProgressDialogUtil.showProgressDialog(ProductActivity.this);
				searchContent();
			} else if (v.getId() == R.id.iv_stick) {
				list.smoothScrollToPosition(0);
			} else if (v.getId() == R.id.back) {
				// Back discards the selected products except in modes 4 and 6, where the selection
				// is kept.
				if (MyApplicatiion.isRetail != 4 && MyApplicatiion.isRetail != 6) {
					MyApplicatiion.getInstance().getProductList().clear();
				}
				ActivityStackManager.getStackManager().popActivity(ProductActivity.this);
				ProductActivity.this.overridePendingTransition(
						R.anim.slide_up_in, R.anim.slide_down_out);
			} else if (v.getId() == R.id.ll_number) {
				// Does nothing while nothing is selected; otherwise it either returns to the
				// caller that asked for a result or opens the modify screen.
				if (listProduct.size() > 0) {
					if (StringUtils.equals("RESULT_FLAG", resultFlag)) {
						setResult(RESULT_OK, new Intent());
						ActivityStackManager.getStackManager().popActivity(
								ProductActivity.this);
					} else {
						startActivity(new Intent(ProductActivity.this,
								MyApplicatiion.activityMap
										.get("ModifyProductActivity")));
						overridePendingTransition(R.anim.zoom_enter,
								R.anim.zoom_exit);
					}
				}

			} else if (v.getId() == R.id.cangkun) {
				// The shop list arrives as message FLAG_GETSHOPID and opens the chooser dialog.
				ProgressDialogUtil.showProgressDialog(ProductActivity.this);
				HttpRequestService.getShop(mHandler, ProductActivity.this);

			} else if (v.getId() == R.id.tv_productEwm) {
				startActivity(new Intent(ProductActivity.this,
						ProductEwmActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

			} else if (v.getId() == R.id.tv_productAdd) {
				Intent mIntent = new Intent(ProductActivity.this,
						MyApplicatiion.activityMap
								.get("AddProductActivity"));
				mIntent.putExtra("status", "2");
				startActivity(mIntent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			} else if (v.getId() == R.id.btn_edit) {
				startActivity(new Intent(ProductActivity.this,
						MyApplicatiion.activityMap
								.get("EditProductActivity")));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}

		}
	};

	/**
	 * 处理请求返回的数据
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			// Every message closes the progress dialog first, including FLAG_REDUCTPRODUCT and
			// FLAG_ADDRODUCT, which only refresh the totals.
			ProgressDialogUtil.closeProgressDialog();
			switch (msg.what) {
				// What codes: FLAG_FAILURE network error, FLAG_ANALYZE_ERROR data error, FLAG_SUCCESS
				// product page, FLAG_REDUCTPRODUCT/FLAG_ADDRODUCT totals refresh, FLAG_GETSHOPID shop
				// list JSON. The error cases stop the footer indicator so another pull can start.
				case ConstantFlag.FLAG_FAILURE:
					refreshLoadingView.onFooterRefreshComplete();

				/* 网络不正常 */
					Toast.makeText(getApplication(),
							getString(R.string.network_abnormal),
							Toast.LENGTH_LONG).show();
					break;
				case ConstantFlag.FLAG_ANALYZE_ERROR:
					/* 数据错误 */
					refreshLoadingView.onFooterRefreshComplete();
					Toast.makeText(getApplication(),
							getString(R.string.data_err), Toast.LENGTH_LONG).show();
					break;
				case ConstantFlag.FLAG_SUCCESS:
				/* 菜品列表 */
					@SuppressWarnings("unchecked")
					List<Product> lists = (List<Product>) msg.obj;
					refreshLoadingView.onFooterRefreshComplete();
					// Page 1 means a new query, so the old rows are dropped, footer loading is
					// enabled again and the header indicator stops; later pages only append.
					if (MyApplicatiion.page == 1) {
						if (lists.size() == 0) {
							Toast.makeText(getApplication(), getString(R.string.no_data),
									Toast.LENGTH_LONG).show();
							productList.clear();
						}
						productList.clear();
						refreshLoadingView.setIsFooterLoad(true);
						refreshLoadingView.onHeaderRefreshComplete();
					}
					// arg1 carries the server's total row count, which onFooterRefresh compares
					// with the rows loaded.
					totalCount = msg.arg1;
					productList.addAll(lists);
					// In modes 4 and 6 the selected products are indexed by productId, and every
					// loaded row whose productId matches gets productNumber -1.0; the loop covers
					// all of productList, not just the new page.
					if (MyApplicatiion.isRetail == 4
							|| MyApplicatiion.isRetail == 6) {
						try {
							Map<Object, Product> map = ConvertUtil.groupByField(
									"productId", listProduct);
							for (Product bo : productList) {
								Product orderFood = map.get(bo.getProductId());
								if (orderFood != null) {
									bo.setProductNumber(-1.0);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					adapter.notifyDataSetChanged();
					break;
				case ConstantFlag.FLAG_REDUCTPRODUCT:
				case ConstantFlag.FLAG_ADDRODUCT:
					productPriceOrNumber();
					break;
				case ConstantFlag.FLAG_GETSHOPID:
					// The shop list is replaced only when the message holds a non-empty JSON
					// string; otherwise no dialog opens.
					if (msg.obj instanceof String) {
						String json = (String) msg.obj;
						if (StringUtils.isNotEmpty(json)) {
							Type type = new TypeToken<ArrayList<ShopInfo>>() {
							}.getType();
							List<ShopInfo> shops = GsonUtil
									.gsonToList(json, type);
							shopInfos.clear();
							shopInfos.addAll(shops);
							chooseShop();
						}
					}
					break;
			}
		}
	};
	/**
	 * 选择仓库
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		// The position indexes shopInfos directly, which works because chooseShop builds the
		// dialog items in shopInfos order.
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {
			// Switching warehouse sets storeId and the shown name, then reloads page 1 for that
			// store before closing the dialog.
			MyApplicatiion.page = 1;
			ProgressDialogUtil.showProgressDialog(ProductActivity.this);
			storeId = shopInfos.get(position).getStoreId();
			tv_kucun.setText(shopInfos.get(position).getStoreName());
			searchContent();
			DialogUtil.close();
		}
	};

	/**
	 * Opens from the left with a 0.35 fade, and puts a new MenuFragment in the categorylist
	 * container.
	 */
	private void initSlidingMenu() {
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_main);
		mSlidingMenu.setFadeDegree(0.35f);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.categorylist, new MenuFragment());
		fragmentTransaction.commit();
	}

	/**
	 * 弹出店铺列表供选择
	 */
	public void chooseShop() {
		// items[i] holds the name of shopInfos[i], keeping dialog positions aligned with
		// mItemClickListener.
		String[] items = new String[shopInfos.size()];
		int i = 0;
		for (ShopInfo shop : shopInfos) {
			items[i++] = shop.getStoreName();
		}
		DialogUtil.show(this, items, getString(R.string.choose_mShop),
				mItemClickListener);
	}

	/**
	 * 监听listview的滑动事件
	 */
	private void listScrollListener() {
		list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// scrollFlag is true only during a finger drag, so onScroll reacts to drags and
				// ignores flings.
				switch (scrollState) {
					// 当不滚动时
					case OnScrollListener.SCROLL_STATE_IDLE:
						scrollFlag = false;
						// When scrolling stops, the button appears if more than one page is loaded
						// or the last row is visible, and the later check hides it again when the
						// first row is at the top.
						if (MyApplicatiion.page != 1
								|| list.getLastVisiblePosition() == (list
								.getCount() - 1)) {
							iv_stick.setVisibility(View.VISIBLE);
						}
						if (list.getFirstVisiblePosition() == 0) {
							iv_stick.setVisibility(View.GONE);
						}
						break;
					// 滚动时
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						scrollFlag = true;
						break;
					// 滚动时
					case OnScrollListener.SCROLL_STATE_FLING:
						scrollFlag = false;
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// During a drag, the button appears once the rows overflow the view; after the
				// list bottom reaches screen height, the direction decides: a first visible row
				// going from 3 to 5 shows it, going from 5 to 4 hides it.
				if (scrollFlag && (totalItemCount > visibleItemCount)) {
					iv_stick.setVisibility(View.VISIBLE);
				}
				if (scrollFlag
						&& ScreenUtil.getScreenViewBottomHeight(list) >= ScreenUtil
						.getScreenHeight(ProductActivity.this)) {
					if (firstVisibleItem > lastVisibleItemPosition) {
						iv_stick.setVisibility(View.VISIBLE);
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						iv_stick.setVisibility(View.GONE);
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
	}

	/**
	 * 设置已点数量，已点金额
	 */
	private void productPriceOrNumber() {
		// Modes 4 and 6 hide the count, while the price text is written in every mode even where
		// its row is hidden.
		if (MyApplicatiion.isRetail == 4 || MyApplicatiion.isRetail == 6) {
			tv_number.setVisibility(View.GONE);
		} else {
			tv_number.setText("(" + ProductController.getPriceNumber(listProduct)
					+ ")");
		}
		tv_price.setText("￥" + ProductController.getPriceSum(listProduct));
	}

	@Override
	protected void onResume() {
		super.onResume();
		registrReceiver();
		// With nothing selected, the quantities on the shown rows are zeroed; in mode 5 this
		// happens only on the first resume, because refreshFlag is then set. For example, mode 5
		// starts with refreshFlag false and the zeroing branch runs; later resumes take the reload
		// branch.
		if ((MyApplicatiion.isRetail != 5 || !refreshFlag) && listProduct.size() < 1) {
			for (int i = 0; i < productList.size(); i++) {
				productList.get(i).setProductNumber(0.0);
			}
			refreshFlag = true;
		} else if (MyApplicatiion.isRetail != 4
				&& MyApplicatiion.getInstance().getCategoryList().size() > 0) {
			// Without categories yet MenuFragment loads the first page once they arrive. The reload
			// starts from page 1, which replaces the rows.
			MyApplicatiion.page = 1;
			searchContent();
		}

		// Runs after either branch so the rows and totals match the current selection.
		adapter.notifyDataSetChanged();
		productPriceOrNumber();
		// The global file list is emptied on every resume.
		MyApplicatiion.filelist.clear();
	}

	/**
	 * 注册网络监听广播
	 */
	private void registrReceiver() {
		// Listens only for connectivity-change broadcasts, handled by ConnectionReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
		}
	}

	/**
	 * 内存预警
	 */
	private void memoryManager() {
		// Asks ActivityManager for system memory figures; availMem is in bytes.
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		mActivityManager.getMemoryInfo(memoryInfo);
		// Below 1 MiB available, a dialog that cannot be dismissed by touching outside is shown,
		// and OK finishes the screen and kills the app's own process.
		if (memoryInfo.availMem < 1048576L) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("警告") // 设置Dialog标题
					.setMessage("内存不足，请释放一些内存!") // 设置Dialog显示的内容
					.setCancelable(false)// 点空白处不关闭Dialog
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int id) {
									finish();

									android.os.Process.killProcess(android.os.Process
											.myPid());
									ProductActivity.this.finish();
								}
							}).show();
		}
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onFooterRefresh(RefreshLoadingView view) {
		// MyApplicatiion.page follows the rows loaded, only while fewer than the server total.
		// With totalCount 25 and pageSize 10, pages 1 and 2 give 20 rows, so page 3 is requested;
		// a page that failed to load is requested again. At 25 rows the toast is shown and the
		// footer indicator is stopped.
		if (productList.size() < totalCount) {
			MyApplicatiion.page = productList.size() / pageSize + 1;
			searchContent();
		} else {
			Toast.makeText(getApplicationContext(), "已没有更多数据",
					Toast.LENGTH_SHORT).show();
			refreshLoadingView.onFooterRefreshComplete();
		}

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(RefreshLoadingView view) {
		// Pull-down always restarts from page 1, so the rows are replaced when the result arrives.
		MyApplicatiion.page = 1;
		searchContent();
	}

	/**
	 * 由分类id、商品搜索词向后台提交请求查找商品;
	 */
	public void searchContent() {
		// The request depends on three choices. isInventory, forced on in mode 5, selects the
		// stock query. Mode 3 sends "2" as the last argument, other inventory modes send null, and
		// non-inventory requests send "1" with a fixed label. isCheckAll picks the group's
		// category id, otherwise the id of the selected child category. categoryList must contain
		// the group index, and the child list the child index.
		MyApplicatiion application = MyApplicatiion.getInstance();
		List<Category> categoryList = application.getCategoryList();
		String searchContent = et_search_content.getText().toString();
		if (MyApplicatiion.isRetail == 5) {
			isInventory = true;
		}
		if (isInventory) {
			// 库存检查
			if (MyApplicatiion.isRetail == 3) {
				// 零售
				if (MyApplicatiion.isCheckAll) {
					// A group with an empty category id is sent as "", asking for all categories
					// in that query.
					if ("".equals(categoryList.get(application.getGroupId())
							.getCategoryId())) {
						HttpRequestService.getProductList(mHandler, "",
								MyApplicatiion.page, pageSize, searchContent,
								ProductActivity.this, "", storeId, "2");
					} else {
						HttpRequestService.getProductList(mHandler,
								categoryList.get(application.getGroupId())
										.getCategoryId(),
								MyApplicatiion.page, pageSize, searchContent,
								ProductActivity.this, "", storeId, "2");
					}
				} else {
					HttpRequestService
							.getProductList(
									mHandler,
									categoryList
											.get(application.getGroupId())
											.getChildCategoryList()
											.get(application.getChildId())
											.getChildId(), MyApplicatiion.page,
									pageSize, searchContent,
									ProductActivity.this, "", storeId, "2");
				}
			} else {
				// 非零售
				if (MyApplicatiion.isCheckAll) {
					if ("".equals(categoryList.get(application.getGroupId())
							.getCategoryId())) {
						HttpRequestService.getProductList(mHandler, "",
								MyApplicatiion.page, pageSize, searchContent,
								ProductActivity.this, "", storeId, null);
					} else {
						HttpRequestService.getProductList(mHandler,
								categoryList.get(application.getGroupId())
										.getCategoryId(),
								MyApplicatiion.page, pageSize, searchContent,
								ProductActivity.this, "", storeId, null);
					}
				} else {
					HttpRequestService
							.getProductList(
									mHandler,
									categoryList
											.get(application.getGroupId())
											.getChildCategoryList()
											.get(application.getChildId())
											.getChildId(), MyApplicatiion.page,
									pageSize, searchContent,
									ProductActivity.this, "", storeId, null);
				}

			}

		} else {
			// Non-inventory requests pass the fixed label string and "1" for every category
			// choice.
			if (MyApplicatiion.isCheckAll) {
				if ("".equals(categoryList.get(application.getGroupId())
						.getCategoryId())) {
					HttpRequestService.getProductList(mHandler, "",
							MyApplicatiion.page, pageSize, searchContent,
							ProductActivity.this, "\u975e\u5e93\u5b58\u5546\u54c1",
							storeId, "1");
				} else {
					HttpRequestService.getProductList(mHandler, categoryList
							.get(application.getGroupId()).getCategoryId(),
							MyApplicatiion.page, pageSize, searchContent,
							ProductActivity.this, "\u975e\u5e93\u5b58\u5546\u54c1",
							storeId, "1");
				}
			} else {
				HttpRequestService.getProductList(mHandler, categoryList
						.get(application.getGroupId()).getChildCategoryList()
						.get(application.getChildId()).getChildId(),
						MyApplicatiion.page, pageSize, searchContent,
						ProductActivity.this, "\u975e\u5e93\u5b58\u5546\u54c1",
						storeId, "1");
			}
		}
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
		// Only the first back press of a held key acts, mirroring the back button: the selection
		// is cleared outside modes 4 and 6 and the screen is popped.
		if (KeyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
			if (MyApplicatiion.isRetail != 4 && MyApplicatiion.isRetail != 6) {
				MyApplicatiion.getInstance().getProductList().clear();
			}
			ActivityStackManager.getStackManager().popActivity(this);
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

}
