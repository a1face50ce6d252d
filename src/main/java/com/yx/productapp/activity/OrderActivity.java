/*
 * Shows the order for the desk held in MyApplicatiion.deskId: table details, ordered and deposited
 * product lists, a running total and a live clock. onCreate builds the views and starts the clock,
 * and initContent asks for the table details. onResume asks for the purchase list each time the
 * screen comes back. Every HttpRequestService call here reports back through mHandler, whose
 * message code decides which views change. Clicks open screens for customer lookup, QR scanning,
 * editing, adding products and checkout, or start a desk change or a checkout request. Customer
 * choices return through onActivityResult, which copies them to application-wide state and sends
 * them to the server.
 */
package com.yx.productapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.activity.MipcaActivity;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.common.ProductController;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Customer;
import com.zalronor.applicationlibrary.entity.Desk;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.TableMsg;
import com.zalronor.applicationlibrary.entity.TempOpenInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.adapter.DeskListAdapter;
import com.yx.productapp.adapter.OrderAdapter;
import com.yx.productapp.adapter.OrderJicunAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 功能：消费订单
 *
 */
public class OrderActivity extends BaseActivity {
	private LinearLayout layout_yjies;
	private ListView list;
	private ListView listJ;
	private LinearLayout layoutJc;
	/**
	 * Ordered items, shared with OrderAdapter; it is refilled in place (clear then addAll) so the
	 * adapter keeps seeing the same list.
	 */
	private List<Product> productList;
	/**
	 * Deposited items, shared with OrderJicunAdapter and refilled the same way as productList.
	 */
	private List<Product> JproductList;
	private OrderAdapter adapter;
	private OrderJicunAdapter JAdapter;// 寄存adapter
	private TextView tvPriceSum;
	private LinearLayout tvAdd;
	private LinearLayout tvUpdate;
	private LinearLayout tvAddjc;
	private TextView tvJs;
	/**
	 * Request code for CustomerActivity, matched in onActivityResult.
	 */
	private static final int CUSTOMER_RESULT = 101;
	private TextView openTime;
	private TextView nowTime;
	private TextView peopleNum;
	/**
	 * Filled by the FLAG_TABLEMSG reply and null until that reply arrives.
	 */
	private TableMsg tableMsg;
	private ImageView ewm;
	private TempOpenInfo tempOpenInfo;
	private TextView deskNo;
	/**
	 * Customer for this order, created in initContent; its number and name go with the checkout
	 * and customer-update requests.
	 */
	private Customer customer;
	private TextView tvVipName;
	private ImageView cus_search;
	/**
	 * Request code for the MipcaActivity scan, matched in onActivityResult.
	 */
	private static final int SCANNING_REQUEST_CODE = 202;
	private ImageView replaTable;
	private GridView deskList;
	/**
	 * Desks from the getDeskByStatus reply; they back the desk-change grid and hold its check
	 * flags.
	 */
	private List<Desk> rList;
	/**
	 * Desk picked in the change dialog; null means none has been picked yet.
	 */
	private String deskId;
	private DeskListAdapter deskAdapter;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantFlag.FLAG_FAILURE:// 网络异常
				ProgressDialogUtil.closeProgressDialog();
				showToast(R.string.network_abnormal);
				break;
			case ConstantFlag.FLAG_ANALYZE_ERROR:// 数据异常
				ProgressDialogUtil.closeProgressDialog();
				showToast(R.string.data_err);
				break;
			case ConstantFlag.FLAG_SUCCESS:
				ProgressDialogUtil.closeProgressDialog();
				@SuppressWarnings("unchecked")
				Map<String, List<Product>> map = (Map<String, List<Product>>) msg.obj;
				List<Product> pro = map.get("productList");
				List<Product> jPro = map.get("jProductList");
				productList.clear();
				JproductList.clear();
				productList.addAll(pro);
				JproductList.addAll(jPro);
				// The deposit section is shown only when at least one deposited item exists.
				if (JproductList.size() < 1) {
					layoutJc.setVisibility(View.GONE);
				} else {
					layoutJc.setVisibility(View.VISIBLE);
				}
				// The empty toast appears only when both lists are empty.
				if (productList.size() < 1 && JproductList.size() < 1) {
					showToast(R.string.no_productData);
				}
				adapter.notifyDataSetChanged();
				JAdapter.notifyDataSetChanged();
				// The total uses productList only, so deposited items never add to it.
				sumPrice();// 合计价格
				break;
			case ConstantFlag.DESK_STATUS_SUCCESS:
				ProgressDialogUtil.closeProgressDialog();
				String result = (String) msg.obj;
				if (StringUtils.isNotEmpty(result)) {
					// TypeToken keeps the generic element type so Gson builds Desk objects instead
					// of plain maps.
					Type type = new TypeToken<ArrayList<Desk>>() {
					}.getType();
					rList = GsonUtil.gsonToList(result, type);
					// An empty result shows a toast and returns, so the change dialog never opens
					// with nothing to pick.
					if (rList.size() == 0) {
						showToast("没有空茶桌可更换!");
						return;
					}
					changeTable();
				}
				break;
			case ConstantFlag.INVOICING:
				ProgressDialogUtil.closeProgressDialog();
				String code = (String) msg.obj;
				// Only the code "1" counts as success; it stores "4" as the shared desk status,
				// and setDisable then hides layout_yjies.
				if ("1".equals(code)) {
					MyApplicatiion.deskStauts = "4";
					showToast(R.string.invoicing_ok);
					setDisable();
				} else {
					showToast(R.string.invoicing_err);
				}
				break;
			case ConstantFlag.FLAG_TABLEMSG:
				tableMsg = (TableMsg) msg.obj;
				// Only the part after the first space is shown, so a value of the form "<date>
				// <time>" displays just the time.
				String[] times = tableMsg.getStreamUsingTime().split(" ");
				openTime.setText(getString(R.string.open_time) + times[1]);
				deskNo.setText("茶桌编号：" + tableMsg.getDeskNo());
				// A null people count, the literal text "null" or an empty value is shown as "--".
				if (tableMsg.getPeopleNum() == null
						|| tableMsg.getPeopleNum().equals("null")
						|| tableMsg.getPeopleNum().equals("")) {
					peopleNum.setText("开单人数：--");
				} else {
					peopleNum.setText("开单人数：" + tableMsg.getPeopleNum());
				}
				// 设置会员
				if (!StringUtils.isEmpty(MyApplicatiion.vipId)) {
					tvVipName.setText(MyApplicatiion.vipName);
					customer.setCustomerNo(MyApplicatiion.vipId);
					customer.setCustomerName(MyApplicatiion.vipName);
					setTemp();
				} else {
					tvAddjc.setVisibility(View.GONE);
				}
				if ("4".equals(tableMsg.getTableStatus())) {
				}
				break;
			case ConstantFlag.FLAG_CHANGE_TABLE:
				ProgressDialogUtil.closeProgressDialog();
				// On "1" this activity is popped from the stack pushed in onCreate, closing the
				// order screen.
				if (StringUtils.equals("1", (String) msg.obj)) {
					showToast(R.string.table_change_ok);
					ActivityStackManager.getStackManager().popActivity(
							OrderActivity.this);
					overridePendingTransition(R.anim.zoom_enter,
							R.anim.zoom_exit);
				} else {
					showToast(R.string.table_change_err);
				}
				break;
			// Reply to updateCustomer; only "1" counts as success.
			case ConstantFlag.FLAT_UPDATEVIP:
				ProgressDialogUtil.closeProgressDialog();
				if (StringUtils.equals("1", (String) msg.obj)) {
					showToast("修改客户成功");
				} else {
					showToast("修改客户失败");
				}
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The name field and the search icon both open CustomerActivity, whose result returns
			// under CUSTOMER_RESULT.
			case R.id.input_vipName:
			case R.id.cus_search:
				Intent mIntent = new Intent(OrderActivity.this,
						CustomerActivity.class);
				startActivityForResult(mIntent, CUSTOMER_RESULT);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			case R.id.ewm: // 二维码扫描
				Intent intent = new Intent();
				intent.setClass(OrderActivity.this, MipcaActivity.class);
				// CLEAR_TOP reuses a MipcaActivity already on the back stack instead of stacking
				// another.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			case R.id.tv_addjc:// 添加寄存
				startActivity(new Intent(OrderActivity.this,
						JcProductActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			case R.id.tv_update:// 编辑
				// Editing needs at least one ordered item; the list is passed whole through the
				// intent, which needs it to be Serializable, as ArrayList is.
				if (productList.size() > 0) {
					Intent editorIntent = new Intent(OrderActivity.this,
							OrderEditorActivity.class);
					editorIntent.putExtra("productList", (Serializable) productList);
					startActivity(editorIntent);
					overridePendingTransition(R.anim.zoom_enter,
							R.anim.zoom_exit);
				} else {
					showToast("没有商品可编辑");
				}
				break;
			case R.id.tv_add:// 添加商品
				startActivity(new Intent(OrderActivity.this,
						ProductActivity.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			case R.id.tv_js:// 结算
				// When the login flag is not "1", a confirmation dialog offers to send a checkout
				// request instead.
				if (StringUtils.equals(MyApplicatiion.getInstance()
						.getLoginInfo().getAppCloseFlag(), "1")) {// 在app结账
					Intent checkOutIntent = new Intent(OrderActivity.this,
							CheckOutActivity.class);
					checkOutIntent.putExtra("productList",
							(Serializable) productList);
					startActivity(checkOutIntent);
					overridePendingTransition(R.anim.zoom_enter,
							R.anim.zoom_exit);
				} else {
					dialogSubmit();
				}
				break;
			case R.id.repleTabel://更换茶桌
				// Asks for desks with status "0"; the reply arrives as DESK_STATUS_SUCCESS and
				// opens changeTable.
				ProgressDialogUtil.showProgressDialog(OrderActivity.this);
				HttpRequestService.getDeskByStatus(mHandler, "0",
						OrderActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// Pushed here so the FLAG_CHANGE_TABLE success path can pop it.
		ActivityStackManager.getStackManager().pushActivity(this);
		// initView must run first, because initContent attaches adapters to the list views it
		// finds.
		initView();
		initContent();
	}

	/**
	 * 函数功能：控件初始化
	 */
	private void initView() {
		initTitleView(R.string.title_order, true);
		layout_yjies = (LinearLayout) findViewById(R.id.layout_yjies);
		list = (ListView) findViewById(R.id.list);
		layoutJc = (LinearLayout) findViewById(R.id.layoutJc);
		listJ = (ListView) findViewById(R.id.listJ);
		tvPriceSum = (TextView) findViewById(R.id.tv_priceSum);
		tvAdd = (LinearLayout) findViewById(R.id.tv_add);
		tvAddjc = (LinearLayout) findViewById(R.id.tv_addjc);
		tvJs = (TextView) findViewById(R.id.tv_js);
		tvUpdate = (LinearLayout) findViewById(R.id.tv_update);
		openTime = (TextView) findViewById(R.id.tv_open_time);
		nowTime = (TextView) findViewById(R.id.tv_now_time);
		deskNo = (TextView) findViewById(R.id.tv_deskNo);
		peopleNum = (TextView) findViewById(R.id.tv_popNum);
		replaTable = (ImageView) findViewById(R.id.repleTabel);
		replaTable.setVisibility(View.VISIBLE);
		// Posting queues the first tick behind the current message, so nowTime (set just above)
		// exists when it runs.
		mHandler.post(upThread);
		tvVipName = (TextView) findViewById(R.id.input_vipName);
		cus_search = (ImageView) findViewById(R.id.cus_search);
		ewm = (ImageView) findViewById(R.id.ewm);
		// 监听
		replaTable.setOnClickListener(mClickListener);
		tvAdd.setOnClickListener(mClickListener);
		tvJs.setOnClickListener(mClickListener);
		tvUpdate.setOnClickListener(mClickListener);
		tvAddjc.setOnClickListener(mClickListener);
		tvVipName.setOnClickListener(mClickListener);
		cus_search.setOnClickListener(mClickListener);
		ewm.setOnClickListener(mClickListener);
	}

	/**
	 * 函数功能：计算订单总价
	 */
	private void sumPrice() {
		// The sum is computed twice, once for the log and once for the label.
		LogUtil.productLogD("合计=" + ProductController.getPriceSum(productList));
		tvPriceSum.setText("￥" + ProductController.getPriceSum(productList));
	}

	/**
	 * 函数功能：根据服务器返回的茶桌状态，控制按钮是否可以点击
	 */
	private void setDisable() {
		// Only status "4" changes anything; other values leave layout_yjies as it is.
		if ("4".equals(MyApplicatiion.deskStauts)) {// 结算中
			layout_yjies.setVisibility(View.GONE);
			showToast("该茶桌正在结算中..");
		}
	}

	/**
	 * 函数功能：数据初始化
	 */
	private void initContent() {
		customer = new Customer();
		// The table details reply comes back as FLAG_TABLEMSG.
		ProgressDialogUtil.showProgressDialog(OrderActivity.this);
		HttpRequestService.getTableMsg(mHandler, MyApplicatiion.deskId,
				OrderActivity.this);
		// The lists are created after the request is sent; its reply is handled on the main thread
		// only after onCreate returns, so they exist by then.
		productList = new ArrayList<Product>();
		adapter = new OrderAdapter(productList, getApplication());
		list.setAdapter(adapter);
		JproductList = new ArrayList<Product>();
		JAdapter = new OrderJicunAdapter(JproductList, getApplication());
		listJ.setAdapter(JAdapter);
		// Uses whatever desk status the application already holds, before any reply from this
		// screen.
		setDisable();
	}

	// 每秒刷新当前时间
	Runnable upThread = new Runnable() {
		public void run() {
			// Reposting first keeps one tick per second; onDestroy removes it.
			mHandler.postDelayed(upThread, 1000);
			SimpleDateFormat m_DateFormatter = new SimpleDateFormat("HH:mm:ss");
			String m_NowTime = m_DateFormatter.format(Calendar.getInstance()
					.getTime());
			nowTime.setText(getString(R.string.now_time) + m_NowTime);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The clock reposts itself, so it would otherwise keep running after the screen closes.
		mHandler.removeCallbacks(upThread);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes made on the editor, product or deposit screens show up
		// when this screen returns.
		HttpRequestService.getPurchaseList(mHandler, MyApplicatiion.deskId,
				OrderActivity.this);

	}

	/**
	 * 函数功能：弹出框
	 */
	private void dialogSubmit() {
		View view = DialogUtil.showDialog(this,
				R.layout.dialog_editor_prompt);
		// Sets the dialog title and wires its cancel button.
		dialogUtil(view, R.string.prompt);
		TextView promptContent = (TextView) view
				.findViewById(R.id.promptContent);
		promptContent.setText("您没有结账的权限，确认发送结账消息吗？");
		LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressDialogUtil.showProgressDialog(OrderActivity.this);
				// Sends the current customer with the desk id; the reply arrives as INVOICING.
				HttpRequestService.invoicing(mHandler, MyApplicatiion.deskId,
						customer.getCustomerNo(), customer.getCustomerName(),
						OrderActivity.this);
				// The dialog closes at once, while the reply arrives later through mHandler.
				DialogUtil.close();
			}
		});
	}
	/**
	 * 函数功能：弹框控件设置
	 */
	private void dialogUtil(View view, int title) {
		TextView msg_title = (TextView) view.findViewById(R.id.tv_title);
		msg_title.setText(getString(title));
		LinearLayout cancel = (LinearLayout) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogUtil.close();
			}
		});
	}
	/**
	 * 函数功能：更换茶桌
	 */
	private void changeTable() {
		// Each opening starts with no desk chosen; a desk from an earlier opening may be taken now.
		deskId = null;
		View view = DialogUtil.showDialog(OrderActivity.this,
				R.layout.dialog_change_desknull);
		deskList = (GridView) view.findViewById(R.id.desk_list);
		deskAdapter = new DeskListAdapter(rList, 2, OrderActivity.this);
		deskList.setAdapter(deskAdapter);
		LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		LinearLayout cancel = (LinearLayout) view.findViewById(R.id.btn_cancel);
		deskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes rList directly, because the adapter was built on that same
				// list.
				deskId = rList.get(position).getDeskId();
				// Single selection: only the tapped desk is marked checked, and all others are
				// cleared.
				for (int i = 0; i < rList.size(); i++) {
					Desk desk = rList.get(i);
					if (position == i) {
						desk.setCheck(true);
					} else {
						desk.setCheck(false);
					}
				}
				deskAdapter.notifyDataSetChanged();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// deskId is cleared each time the dialog opens. On null the dialog stays open.
				if (deskId == null) {
					showToast("请选择一个茶桌！");
				}else{
					ProgressDialogUtil.showProgressDialog(OrderActivity.this);
					HttpRequestService.changeTable(mHandler, deskId,
							OrderActivity.this);
					// Sets the transition used for the next animation.
					overridePendingTransition(R.anim.slide_up_in,
							R.anim.slide_down_out);
				DialogUtil.close();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogUtil.close();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch picks the handling by request code; the customer sync after it runs in every
		// case.
		switch (requestCode) {
		case CUSTOMER_RESULT:
			if (resultCode == RESULT_OK) {
				customer.setCustomerNo(data.getStringExtra("customerNo"));
				customer.setCustomerName(data.getStringExtra("customerName"));
				tvVipName.setText(customer.getCustomerName());
			}
			break;
		case SCANNING_REQUEST_CODE:// 扫描二维码
			// This toast depends only on the camera flag, whatever the result code.
			if (!MyApplicatiion.isOpenCamera) {
				showToast("您已经拒绝访问摄像头");
			}
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String string = bundle.getString("result");
				try {
					// The scan text must have exactly three comma-separated parts: number, name,
					// enterprise id. For example "c1,n1,e1" with login enterprise "e1" sets
					// customer c1 named n1.
					String strs[] = string.split(",");
					if (strs.length != 3) {
						showToast(R.string.ewm_err);
						// break leaves the switch only, so the customer sync below still runs with
						// the old customer.
						break;
					}
					if (!strs[2].equals(MyApplicatiion.getInstance()
							.getLoginInfo().getEnterpriseId())) {
						showToast(R.string.ewm_errid);
						break;
					}
					customer.setCustomerNo(strs[0]);
					customer.setCustomerName(strs[1]);
					tvVipName.setText(strs[1]);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.ewm_err);
				}
			}
			break;
		default:
			break;
		}
		// This runs for every request code, including cancelled results. So vipId, setTemp and
		// updateCustomer are always refreshed here. A null or empty customer number hides the
		// deposit button.
		if (StringUtils.isNotEmpty(customer.getCustomerNo())
				&& !"散客".equals(customer.getCustomerName()))
			tvAddjc.setVisibility(View.VISIBLE);// 显示寄存按钮
		else
			tvAddjc.setVisibility(View.GONE);
		// vipId is overwritten even with an empty or null number.
		MyApplicatiion.vipId = customer.getCustomerNo();
		setTemp();
		updateCustomer();

	}

	/**
	 * 设置临时开台数据
	 */
	private void setTemp() {
		// A fresh TempOpenInfo is built each time, holding the shared customer object.
		TempOpenInfo tempOpenInfo = new TempOpenInfo();
		tempOpenInfo.setCustomer(customer);
		MyApplicatiion.getInstance().setTempOpenInfo(tempOpenInfo);
	}

	/**
	 * 切换客户
	 */
	private void updateCustomer() {
		// Sends the desk id with the current customer; the reply arrives as FLAT_UPDATEVIP.
		ProgressDialogUtil.showProgressDialog(this);
		HttpRequestService.updateCustomer(mHandler, this, MyApplicatiion.deskId,
				customer.getCustomerNo(), customer.getCustomerName());
	}

	
}
