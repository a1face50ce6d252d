/*
 * Shows a stock-in order for confirmation and submits it. The storage number and shop list arrive
 * as intent extras from StorageActivity, and the products come from the application-wide product
 * list, displayed through StorageAdapter. Edit toggles the adapter between modes 1 and 2, and the
 * shop button changes the checked shop. OK checks quantities before a confirmation dialog sends
 * one storage request per checked shop. mHandler reads the reply; on success it empties the shared
 * product list and passes MainActivity to the stack manager's popTopActivitys.
 */
package com.yx.productapp.activity.storage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.ShopInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.TimeUtil;
import com.yx.productapp.R;
import com.yx.productapp.activity.MainActivity;
import com.yx.productapp.adapter.StorageAdapter;
import com.yx.productapp.utils.OrderIdUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
public class StorageConfirmActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btn_stop;
	private TextView tv_no;
	private TextView tv_date;
	private ListView lv_list;
	private LinearLayout edit;
	private LinearLayout ok;
	
	
	private List<ShopInfo> shopInfos;
	private StorageAdapter adapter;
	private String storageNo;
	/**
	 * False pairs with adapter mode 2 (set in initContent), and true pairs with mode 1.
	 */
	private boolean isEdit = false;
	
	   /**
     * 更新页面
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every request opens a progress dialog first, so every reply closes it unless the
            // activity is finishing.
            if (!StorageConfirmActivity.this.isFinishing()) {
                ProgressDialogUtil.closeProgressDialog();
            }

            switch (msg.what) {
                /**
                 * 请求失败
                 */
                case ConstantFlag.FLAG_FAILURE: {
                    showToast(R.string.network_abnormal);
                    break;
                }
                case ConstantFlag.FLAG_ANALYZE_ERROR: {
                    showToast(R.string.data_err);
                    break;
                }
                case ConstantFlag.FLAG_SUCCESS: {
                	String jobJson = (String) msg.obj;
                	// A reply body of exactly "0" counts as failure, and any other string as
                	// success.
                	if(!jobJson.equals("0")){
                		showToast("入库成功");
                		// The product list is shared with StorageActivity, so clearing it here
                		// empties that screen's list too.
                		MyApplicatiion.getInstance().getProductList().clear();
                        ActivityStackManager.getStackManager().popTopActivitys(MainActivity.class);
                	}else {
                		showToast("入库失败");
					}
                	break;
                }

                default:
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The same rule as in StorageActivity applies: every shop sharing the tapped storeId
			// becomes checked, and dialogSubmit submits for each checked shop.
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
		super.onCreate(savedInstanceState);
		ActivityStackManager.getStackManager().pushActivity(this);
		setContentView(R.layout.activity_storage_confirm);
		initView();
		initContent();
	}
	
	private void initView(){
		initTitleView(R.string.storage_confirm_title, true);
		btn_stop = (Button)findViewById(R.id.btn_stop);
		tv_no = (TextView)findViewById(R.id.tv_storageNo);
		tv_date = (TextView)findViewById(R.id.tv_storageDate);
		lv_list = (ListView)findViewById(R.id.list);
		edit = (LinearLayout)findViewById(R.id.ll_edit);
		ok = (LinearLayout)findViewById(R.id.ok);
		
		btn_stop.setOnClickListener(this);
		edit.setOnClickListener(this);
		ok.setOnClickListener(this);
	}
	
	private void initContent(){
		// Used only for display here; the formatted form comes from OrderIdUtil, as on the
		// scanning screen.
		storageNo = getIntent().getStringExtra("storageNo");
    	tv_no.setText("入库单号:"+OrderIdUtil.getOrderId(storageNo));
		tv_date.setText(getString(R.string.storage_date)+TimeUtil.getCurrentTime());
		
		// The extra is delivered as a deserialized copy, so changing the shop here does not change
		// StorageActivity's list.
		shopInfos = (List<ShopInfo>) getIntent().getSerializableExtra("shopInfo");
		// There is no break, so with several checked shops the last one's name is shown; with
		// none, the button keeps its layout text.
		for (ShopInfo shop : shopInfos) {
			if (shop.isCheck()) {
				btn_stop.setText(shop.getStoreName());
			}
		}
		
		adapter = new StorageAdapter(MyApplicatiion.getInstance().getProductList(), this);
		// The list starts in mode 2, matching isEdit being false.
		adapter.setEdit(2);
		lv_list.setAdapter(adapter);
	}


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_stop:
			chooseShop();
			break;
		case R.id.ok:
			if (MyApplicatiion.getInstance().getProductList().size() < 1) {
				showToast("请选择入库商品");
			} else {
				// The first product with a quantity of 0 or less shows a toast and aborts before
				// the dialog opens.
				for (Product product : MyApplicatiion.getInstance()
						.getProductList()) {
					if (product.getProductNumber() <= 0) {
						showToast("入库数量不能小于等于0！");
						return;
					}
				}
				dialogSubmit();
			}
			break;
		case R.id.ll_edit:
			if (isEdit) {
				isEdit = false;
				adapter.setEdit(2);
			}else {
				isEdit = true;
				adapter.setEdit(1);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	
	private void dialogSubmit() {
		View view = DialogUtil.showDialog(this, R.layout.dialog_editor_prompt);
		dialogUtil(view, R.string.prompt);
		
		TextView content = (TextView)view.findViewById(R.id.promptContent);
		content.setText("确认提交信息吗？");
		
		LinearLayout ok = (LinearLayout)view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One progress dialog and one storage request go out per checked shop; if none is
				// checked, nothing is sent and the dialog simply closes.
				for (ShopInfo shop : shopInfos) {
					if (shop.isCheck()) {
						ProgressDialogUtil.showProgressDialog(StorageConfirmActivity.this);
						HttpRequestService.storage(mHandler,StorageConfirmActivity.this,shop.getStoreId());
					}
				}
				
				DialogUtil.close();
			}
		});
	}
	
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
        // Names follow list order, so the dialog position indexes shopInfos in mItemClickListener.
        String[] items = new String[shopInfos.size()];
        int i = 0;
        for (ShopInfo shop : shopInfos) {
            items[i++] = shop.getStoreName();
        }
        DialogUtil.show(this, items, getString(R.string.choose_mShop), mItemClickListener);
    }
}
