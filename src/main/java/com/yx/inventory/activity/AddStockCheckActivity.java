/*
 * Runs a stock-check screen where the user builds a list of counted products and submits it.
 * Products come from barcode scans, from the product picker opened for a result, or from an
 * existing plan when a Task arrives in the intent. The application-wide product list from
 * MyApplicatiion is the shared state. refreshAdapter rebuilds the visible rows in list from it,
 * and removeItem, the store dialog and the back key clear or trim it. Network replies come back to
 * mHandler, and each reply flag decides what happens next. Submitting converts the rows and sends
 * them. A reply that shows counts differing from stock fetches a task and opens DetailedActivity;
 * otherwise the screen closes. Camera decoding starts in onResume or surfaceCreated and ends in
 * onPause.
 */
package com.yx.inventory.activity;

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
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.zalronor.applicationlibrary.entity.Task;
import com.zalronor.applicationlibrary.stock.check.entity.StockCheckBO;
import com.zalronor.applicationlibrary.stock.check.entity.StockCheckInfoBO;
import com.zalronor.applicationlibrary.stock.check.entity.StockCheckProcessBO;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.applicationlibrary.utils.ToastUtil;
import com.zalronor.productinventory.R;
import com.yx.inventory.activity.view.SlideCutListView;
import com.yx.inventory.adapter.AddStockCheckAdapter;
import com.yx.inventory.common.InventoryHttpRequestService;
import com.yx.inventory.constant.InventoryConstantFlag;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 新增/重新盘点界面
 *
 */
public class AddStockCheckActivity extends DecodeActivity implements SurfaceHolder.Callback,
        SlideCutListView.RemoveListener {

    /**
     * 图像扫描类
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Becomes true once the preview surface exists. onResume then opens the camera directly
     * instead of waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Reset to null in every onResume and passed unchanged to CaptureActivityHandler when it is
     * created.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each resume; false while the ringer is silent or on vibrate.
     */
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.1f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    private SlideCutListView addStockCheckList;
    /**
     * Rows shown by the adapter. The same list object is handed to AddStockCheckAdapter, so
     * changing it and calling notifyDataSetChanged updates the screen.
     */
    private List<StockCheckInfoBO> list;
    private AddStockCheckAdapter adapter;
    private Button btn_addGoods;
    private ImageView img_back;
    private ImageView iv_ewm, iv_input;
    private TextView finishButton;
    private ViewFlipper flipper;
    private Button btn_stop;
    /**
     * Request code that onActivityResult matches to refresh the rows after the product picker
     * returns.
     */
    private static final int ADD_STOCK_CHECK_CODE = 303;
    /**
     * Process sent on submit. It is rebuilt from a String reply in FLAG_SUCCESS, created on a
     * first submit without a task, and replaced by the FLAG_REJECT reply.
     */
    private StockCheckProcessBO stockCheck;
    private List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
    /**
     * Kept as a String, but converted with Integer.valueOf on submit when status is 1, so it must
     * hold digits by then.
     */
    private String storeId;
    /**
     * Sent with the submit request. convert() sets it to "1" or "0" before each send.
     */
    private String state = "1";
    /**
     * A non-null task means a re-check: the store cannot be changed and no new process is built.
     * The first submit also fills it, so later submits reuse the same stockCheck.
     */
    private Task task;
    /**
     * Read from the intent, defaulting to 0. A value of 1 picks the add title and makes storeId
     * the storehouse of every submitted row.
     */
    private int status;

    /**
     * Returns true when every row's counted quantity equals its stock quantity after both are
     * rounded to three places with HALF_DOWN; an empty list returns true. For example, 2.0005
     * rounds to 2.000 and matches a stock of 2, while 2.0006 rounds to 2.001 and does not.
     */
    private boolean checkInput() {
        for (StockCheckInfoBO stock : list) {
            BigDecimal checkScale = stock.getCheckQuantity().setScale(3, BigDecimal.ROUND_HALF_DOWN);
            BigDecimal stockScale = stock.getQuantity().setScale(3, BigDecimal.ROUND_HALF_DOWN);
            if (checkScale.compareTo(stockScale) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives request results on the main thread. It branches on msg.what, and most branches
     * first close the progress dialog opened before the request.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings({"unchecked", "unused"})
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Parses a task list and opens DetailedActivity with the first task, then removes
                // this screen from the stack. An empty or blank reply leaves the screen open with
                // the dialog already closed.
                case ConstantFlag.FLAG_INVENTORY:
                    ProgressDialogUtil.closeProgressDialog();
                    String jsonString =(String) msg.obj;
                    if (StringUtils.isNotEmpty(jsonString)) {
                        Type type = new TypeToken<ArrayList<Task>>() {
                        }.getType();
                        List<Task> lists = GsonUtil.gsonToList(jsonString, type);
                        if(lists.size()==0)
                            return;
                        Intent intent = new Intent(AddStockCheckActivity.this, DetailedActivity.class);
                        intent.putExtra("task", lists.get(0));
                        startActivity(intent);
                        ActivityStackManager.getStackManager().popActivity(AddStockCheckActivity.this);
                        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                    }
                    break;

                // The payload type picks the branch. A non-String payload is a product list from a
                // barcode lookup. A String payload is the JSON of a stock-check process whose rows
                // replace the current ones.
                case InventoryConstantFlag.FLAG_SUCCESS:
                    ProgressDialogUtil.closeProgressDialog();
                    if (!(msg.obj instanceof String)) {
                        // Decoding resumes before the result is handled, so the next barcode can
                        // be read even when this one is rejected below.
                        handler.restartPreviewAndDecode();
                        List<Product> products = (List<Product>) msg.obj;
                        if (products.size() == 0) {
                            ToastUtil.showToast(AddStockCheckActivity.this,
                                    getString(R.string.not_found_product));
                            return;
                        }
                        // Only the first product found is used. A product whose id is already in
                        // the shared list is refused with a toast saying it has already been
                        // added.
                        for (Product product : MyApplicatiion.getInstance().getProductList()) {
                            if (product.getProductId().equals(products.get(0).getProductId())) {
                                showToast("商品已添加");
                                return;
                            }
                        }
                        // Sets the counted number to the stock quantity, so a newly scanned
                        // product starts with its count equal to stock until the user edits it.
                        products.get(0).setProductNumber(Double.valueOf(products.get(0).getProductDateilNumber()));
                        MyApplicatiion.getInstance().getProductList().add(products.get(0));
                        refreshAdapter();
                    } else {
                        String result = (String) msg.obj;
                        if (StringUtils.isNotEmpty(result)) {
                            stockCheck = GsonUtil.gsonToObject(result, StockCheckProcessBO.class);
                            list.clear();
                            list.addAll(stockCheck.getCheckInfoBOs());
                            // Only the first row sets storeId and the store button's label, so
                            // every row is taken to share its storehouse.
                            storeId = stockCheck.getCheckInfoBOs().get(0).getStorehouseId().toString();
                            // Mirrors each plan row into the shared product list, so
                            // refreshAdapter, removeItem and the duplicate check all see them.
                            // productNumber ends up holding the counted quantity.
                            for (StockCheckInfoBO sc : list) {
                                Product p = new Product();
                                p.setProductId(sc.getProductId());
                                p.setProductInfoId(sc.getProductInfoId());
                                p.setProductName(sc.getProductName());
                                p.setProductDateilNumber(sc.getQuantity().toString());
                                p.setProductNumber(-1);
                                p.setProductModel(sc.getSpecName());
                                p.setProductUnit(sc.getUnitName());
                                p.setProductNumber(sc.getCheckQuantity().doubleValue());
                                MyApplicatiion.getInstance().getProductList().add(p);
                            }
                            // Rows loaded here keep their stockCheckId and storehouseId until a
                            // refreshAdapter call rebuilds them.
                            adapter.notifyDataSetChanged();
                            btn_stop.setText(stockCheck.getCheckInfoBOs()
                                    .get(0).getStorehouseName());
                        }
                    }
                    break;
                // A failed product lookup restarts decoding too, so scanning continues.
                case InventoryConstantFlag.FLAG_ANALYZE_ERROR:
                    ProgressDialogUtil.closeProgressDialog();
                    if (handler != null) handler.restartPreviewAndDecode();
                    showToast(R.string.data_err);
                    break;
                case InventoryConstantFlag.FLAG_FAILURE:
                    ProgressDialogUtil.closeProgressDialog();
                    if (handler != null) handler.restartPreviewAndDecode();
                    showToast(R.string.network_abnormal);
                    break;
                // A payload of "0" means the submit failed. Any other payload is parsed as the
                // saved process.
                case InventoryConstantFlag.FLAG_REJECT: // 驳回后的值
                    ProgressDialogUtil.closeProgressDialog();
                    if (!StringUtils.equals((String) msg.obj, "0")) {
                        showToast(R.string.reject_ok);
                        stockCheck = GsonUtil.gsonToObject((String) msg.obj,
                                StockCheckProcessBO.class);
                        // Only the shared product list is cleared here. list still holds the
                        // submitted rows, so checkInput below compares the counts that were just
                        // sent.
                        MyApplicatiion.getInstance().getProductList().clear();
                        // When every count matched stock, the screen simply closes. When any
                        // differed, it asks for the inventory task of the returned flow.
                        if (checkInput()) {
                            ActivityStackManager.getStackManager().popActivity(
                                    AddStockCheckActivity.this);
                            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                        } else {
                            HttpRequestService.getInventory(mHandler, AddStockCheckActivity.this,
                                    stockCheck.getFlowId());
                        }
                    } else {
                        showToast(R.string.reject_err);
                    }
                    break;
                // The first store becomes the default only when the list is non-empty; otherwise
                // storeId keeps its previous value.
                case ConstantFlag.FLAG_GETSHOPID:
                    ProgressDialogUtil.closeProgressDialog();
                    if (!(msg.obj instanceof String))
                        return;
                    String shop = (String) msg.obj;
                    if (StringUtils.isNotEmpty(shop)) {
                        Type type = new TypeToken<ArrayList<ShopInfo>>() {
                        }.getType();
                        List<ShopInfo> shops = GsonUtil.gsonToList(shop, type);
                        shopInfos.clear();
                        shopInfos.addAll(shops);
                        if (shopInfos.size() > 0) {
                            storeId = shopInfos.get(0).getStoreId();
                            btn_stop.setText(shopInfos.get(0).getStoreName());
                        }
                    }
                    break;
            }
        }

        ;
    };

    /**
     * A full wake lock keeps the screen on while scanning. It is acquired in onResume and released
     * in onPause, so the calls pair up.
     */
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen on the shared activity stack, which the handler and the back
        // button later pop.
        ActivityStackManager.getStackManager().pushActivity(this);
        MyApplicatiion.zxingView = 4;
        setContentView(R.layout.activity_add_stock_check);
        // initView must run before initContent, because the replies that initContent triggers fill
        // list and the adapter and set btn_stop, all of which initView creates.
        initView();
        initContent();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "My Lock");
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

    }


    protected void initView() {
        // Status 1 shows the add title; any other value, including the default 0, shows the
        // message title.
        status = getIntent().getIntExtra("status", 0);
        if (status == 1) {
            initTitleView(R.string.title_add_stock_check, true);
        } else {
            initTitleView(R.string.title_message_stock_check, true);
        }
        btn_stop = (Button) findViewById(R.id.btn_stop);
        btn_addGoods = (Button) findViewById(R.id.btn_add);
        addStockCheckList = (SlideCutListView) findViewById(R.id.add_stock_check_list);
        addStockCheckList.setRemoveListener(this);
        iv_ewm = (ImageView) findViewById(R.id.iv_ewm);
        iv_input = (ImageView) findViewById(R.id.iv_input);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        img_back = (ImageView) findViewById(R.id.back);
        finishButton = (TextView) findViewById(R.id.finish_stock);
        // 事件
        finishButton.setOnClickListener(mClickListener);
        btn_stop.setOnClickListener(mClickListener);
        btn_addGoods.setOnClickListener(mClickListener);
        iv_input.setOnClickListener(mClickListener);
        iv_ewm.setOnClickListener(mClickListener);
        img_back.setOnClickListener(mClickListener);
        list = new ArrayList<StockCheckInfoBO>();
        adapter = new AddStockCheckAdapter(list, this);
        addStockCheckList.setAdapter(adapter);

    }

    /**
     * With a task in the intent, the existing plan is loaded for a re-check. Without one, the
     * store list is loaded. In both cases the progress dialog stays open until a handler branch
     * closes it.
     */
    private void initContent() {
        task = (Task) getIntent().getSerializableExtra("task");
        ProgressDialogUtil.showProgressDialog(this);
        if (task != null) {
            InventoryHttpRequestService.getListPlan(mHandler, this, task);
        } else {
            HttpRequestService.getShop(mHandler, this);
        }

    }

    /**
     * Builds the store names in shopInfos order. The dialog position can then index shopInfos
     * directly in mItemClickListener.
     */
    public void chooseShop() {
        String[] items = new String[shopInfos.size()];
        int i = 0;
        for (ShopInfo shop : shopInfos) {
            items[i++] = shop.getStoreName();
        }
        DialogUtil.show(this, items, getString(R.string.choose_mShop),
                mItemClickListener);
    }

    /**
     * Choosing a different store clears the rows and the shared product list, because their
     * quantities belong to the previous store. Choosing the same store keeps them.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position,
                                long id) {
            if (!shopInfos.get(position).getStoreId().equals(storeId)) {
                list.clear();
                adapter.notifyDataSetChanged();
                MyApplicatiion.getInstance().getProductList().clear();

            }
            storeId = shopInfos.get(position).getStoreId();
            btn_stop.setText(shopInfos.get(position).getStoreName());
            DialogUtil.close();
        }
    };

    /**
     * Refuses to submit an empty list and shows a toast.
     */
    private boolean checkProduct() {
        boolean result = true;
        if (list.size() == 0) {
            result = false;
            ToastUtil.showToast(getApplication(), getString(R.string.not_product));
        }
        return result;
    }

    /**
     * Stops at the first row whose clickFlag is 1, meaning it is still being edited. Only one
     * toast is shown, however many rows are in that state.
     */
    private boolean checkEdit() {
        boolean b = true;
        for (StockCheckInfoBO stock : list) {
            if (!b) {
                break;
            } else {
                if (stock.getClickFlag() == 1) {
                    b = false;
                    ToastUtil.showToast(getApplication(), getString(R.string.product_editing));
                }
            }
        }
        return b;
    }

    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Opens the product picker with the current storeId. When it returns RESULT_OK,
            // onActivityResult rebuilds the rows from the shared list.
            if (v.getId() == R.id.btn_add) {
                Intent mIntent = new Intent(AddStockCheckActivity.this, ProductActivity.class);
                mIntent.putExtra("RESULT_FLAG", "RESULT_FLAG");
                mIntent.putExtra("shopId", storeId);
                startActivityForResult(mIntent, ADD_STOCK_CHECK_CODE);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            } else if (v.getId() == R.id.iv_ewm) {
                // The two icons move the flipper forward and back between its child views.
                flipper.showNext();
            } else if (v.getId() == R.id.iv_input) {
                flipper.showPrevious();
            } else if (v.getId() == R.id.btn_stop) {
                // The store can be chosen only for a new check. With a task present, a toast says
                // a re-check cannot change the store.
                if (task == null) {
                    chooseShop();
                } else {
                    showToast("重新盘点，不能更改店铺");
                }
            } else if (v.getId() == R.id.finish_stock) {

                // Submits only when at least one row exists and none is being edited.
                if (checkProduct() && checkEdit()) {
                    String userId = MyApplicatiion.getInstance().getLoginInfo().getUserId();
                    if (task == null) {

                        // This block runs only on the first submit of a new check. The storehouse
                        // comes from the chosen store when status is 1, and from the login's store
                        // otherwise.
                        stockCheck = new StockCheckProcessBO();
                        stockCheck.setProcessEnName("stock_check_process");
                        stockCheck.setFirst("1");
                        stockCheck.setAgent(userId);
                        LogUtil.productLogD("storeId="+storeId+",status="+status);
                        // Integer.valueOf needs storeId to be a numeric string, set from the store
                        // list or the selection dialog.
                        if (status == 1) {
                            stockCheck.getSelectStockCheck().setStoreHouseId(Integer.valueOf(storeId));

                        } else {
                            stockCheck.getSelectStockCheck().setStoreHouseId(Integer.valueOf(MyApplicatiion.getInstance()
                                    .getLoginInfo().getStoreId()));
                        }
                        // Filling task makes later submits skip this block and reuse the same
                        // stockCheck.
                        task = new Task();
                        task.setWfTemplateTaskId("PDT0001");
                    }
                    stockCheck.setEmployeeId(userId);
                    // convert() sets state to "1", or "0" when any row's count differs from stock,
                    // so it has to run before state is passed to the request below.
                    stockCheck.setCheckBOs(convert());
                    ProgressDialogUtil.showProgressDialog(AddStockCheckActivity.this);
                    // The reply arrives as FLAG_REJECT in mHandler, or as a failure flag that
                    // closes the dialog and restarts decoding.
                    InventoryHttpRequestService.reject(
                            "http://api.example/android/wf/stockCheck/update",
                            mHandler, AddStockCheckActivity.this, stockCheck, task, state);
                }
            } else if (v.getId() == R.id.back) {
                // Pops activities down to InventoryMainActivity instead of finishing only this
                // one.
                ActivityStackManager.getStackManager().popTopActivitys(
                        InventoryMainActivity.class);
                AddStockCheckActivity.this.overridePendingTransition(R.anim.slide_up_in,
                        R.anim.slide_down_out);
            }
        }

        ;
    };

    /**
     * Builds one StockCheckBO per row and recomputes state along the way. For example, rows
     * counted 5 against stock 5.000 and 4 against stock 5 give state "0", because the second row
     * differs; with only the first row, state stays "1".
     */
    private List<StockCheckBO> convert() {
        List<StockCheckBO> checkBOs = new ArrayList<StockCheckBO>();
        StockCheckBO tCheck;
        state = "1";
        for (StockCheckInfoBO stock : list) {
            tCheck = new StockCheckBO();
            tCheck.setProductId(stock.getProductId());
            tCheck.setStockCheckId(stock.getStockCheckId());
            tCheck.setStockQuantity(stock.getQuantity().toString());
            tCheck.setCheckQuantity(stock.getCheckQuantity());
            BigDecimal checkScale = stock.getCheckQuantity().setScale(3, BigDecimal.ROUND_HALF_DOWN);
            BigDecimal stockScale = stock.getQuantity().setScale(3, BigDecimal.ROUND_HALF_DOWN);
            if (checkScale.compareTo(stockScale) != 0) {
                state = "0";
            }
            // The storehouse is chosen in this order: storeId when status is 1, then the row's own
            // storehouse, then the login's store. Rows rebuilt by refreshAdapter have no
            // storehouse of their own, so they fall through to the last choice.
            if (status == 1) {
                tCheck.setStorehouseId(Integer.valueOf(storeId));
            } else if (stock.getStorehouseId() != null) {
                tCheck.setStorehouseId(stock.getStorehouseId());
            } else {
                tCheck.setStorehouseId(Integer.valueOf(MyApplicatiion.getInstance().getLoginInfo().getStoreId()));
            }
            tCheck.setProductInfoId(stock.getProductInfoId());
            tCheck.setUpdateUser(MyApplicatiion.getInstance().getLoginInfo().getUserId());
            tCheck.setUpdateDateTime(new Date());
            checkBOs.add(tCheck);
        }
        return checkBOs;
    }

    /**
     * 添加商品
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据上面发送过去的请求吗来区别
        super.onActivityResult(requestCode, resultCode, data);
        // Only the product picker's request code is handled. Any result other than RESULT_OK
        // leaves the rows untouched.
        switch (requestCode) {
            case ADD_STOCK_CHECK_CODE:
                if (resultCode == RESULT_OK) {
                    refreshAdapter();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the visible rows from the shared product list, which is the source of truth for
     * this screen. Rows rebuilt here carry no stockCheckId or storehouseId, so convert() falls
     * back to storeId or the login store for them.
     */
    private void refreshAdapter() {
        try {
            List<Product> pList = MyApplicatiion.getInstance().getProductList();
            List<Product> goodsList = new ArrayList<Product>();
            goodsList.addAll(pList);
            // Entries whose productNumber is -2.0 are dropped from the shared list. The loop walks
            // pList and removes from the copy goodsList, so the list being iterated is never
            // changed during the loop.
            for (Product p : pList) {
                if (p.getProductNumber() == -2.0)
                    goodsList.remove(p);
            }
            pList.clear();
            pList.addAll(goodsList);
            list.clear();
            for (Product product : pList) {
                StockCheckInfoBO temp = new StockCheckInfoBO();
                temp.setProductId(product.getProductId());
                temp.setProductName(product.getProductName());
                temp.setQuantity(new BigDecimal(product.getProductDateilNumber()));
                // A productNumber of -1.0 makes the counted quantity default to the stock
                // quantity. For example, a detail number "12.5" gives a count of 12.5.
                if (product.getProductNumber() == -1.0) {
                    temp.setCheckQuantity(new BigDecimal(product.getProductDateilNumber()));
                } else
                    temp.setCheckQuantity(new BigDecimal(product.getProductNumber()));
                temp.setUnitName(product.getProductUnit());
                temp.setSpecName(product.getProductModel());
                temp.setProductInfoId(product.getProductInfoId());
                list.add(temp);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.inventoryLogD(e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 相机初始化的操作
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface already exists, the camera opens now. Otherwise this activity waits as
        // the surface callback and opens the camera in surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is turned off whenever the ringer is not in normal mode; vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only once. Later resumes keep the existing mediaPlayer.
        initBeepSound();
        vibrate = true;
        // 保持唤醒
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the decode thread and drops the handler, so the next initCamera creates a new one
        // for the reopened camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        // Shuts down the inactivity timer and releases the beep player. onPause has already closed
        // the camera.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * 扫描成功，处理反馈信息
     *
     * @param rawResult
     * @param barcode
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Resets the inactivity timer and gives beep and vibration feedback before looking at the
        // text.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = rawResult.getText();
        LogUtil.inventoryLogD("扫描出来的结果=" + resultString);
        if (resultString.equals("")) {
            showToast("扫描失败");
        } else {
            ProgressDialogUtil.showProgressDialog(this);
            // Looks up the scanned code for the current storeId. The reply lands in FLAG_SUCCESS,
            // or in an error branch that restarts decoding.
            HttpRequestService.getProductList(mHandler, null, 1, 10, resultString, this, "1",
                    storeId, "1");
        }
    }

    /**
     * If the driver fails to open with an IOException or RuntimeException, the method returns
     * without a handler, so no decoding takes place until a later resume succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is kept, so a second open during the same resume does not start a
        // second decode loop.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps the camera from opening twice when onResume has already opened it for an
        // existing surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register for the surface callback instead of
        // opening the camera on a surface that is gone.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused or when the camera failed to open.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * 当扫描完成时候提示音的设置
     */
    private void initBeepSound() {
        // Plays only when the ringer was normal on the first resume that created the player. If
        // the beep resource cannot be loaded, mediaPlayer is left null and scans stay silent.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                // The descriptor can be closed once setDataSource has been given its range.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * 当扫描完成的时候播放音频
     */
    private void playBeepSoundAndVibrate() {
        // Both are needed to play: playBeep reflects the current ringer mode and mediaPlayer may
        // never have been created.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * The shared product list lives on in the application after this screen ends, so it is emptied
     * when the user leaves with the back key.
     */
    public void clearProduct() {
        MyApplicatiion.getInstance().getProductList().clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back event, not on key repeats, before the default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            clearProduct();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void removeItem(int position) {
        // Resets the list's static slide state and the swiped item's views, so the next row starts
        // with its delete layout hidden.
        SlideCutListView.isSlide = false;
        SlideCutListView.itemView.findViewById(R.id.layoutDel).setVisibility(View.GONE);
        SlideCutListView.itemView.findViewById(R.id.tv_coating).setVisibility(View.VISIBLE);
        StockCheckInfoBO bo = list.get(position);
        // Iterates over a copy so that removing from the shared list cannot disturb the loop.
        // Every entry with the row's productId is removed, not just the first.
        List<Product> goodsArr = new ArrayList<Product>();
        goodsArr.addAll(MyApplicatiion.getInstance().getProductList());
        for (Product p : goodsArr) {
            if (bo.getProductId().equals(p.getProductId())) {
                MyApplicatiion.getInstance().getProductList().remove(p);
            }
        }
        // The row is removed by position after the shared list. This keeps both lists in step, so
        // a later refreshAdapter does not bring the row back.
        list.remove(position);
        adapter.notifyDataSetChanged();

    }
}
