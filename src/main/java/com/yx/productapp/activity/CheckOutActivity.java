/*
 * Runs the checkout screen for the products passed in the starting Intent: it totals the goods,
 * can add other costs and a discount factor, applies a member-card amount and a cash amount, and
 * posts a sale order. Loading is a chain of asynchronous requests whose replies arrive in
 * mHandler; the enterprise settings reply starts the discount, payment-type, card or desk-cost
 * requests, and most replies end by calling calculatePrice. All amounts live in shared BigDecimal
 * fields that calculatePrice reads and rewrites, so any change to a flag, card, discount or cash
 * figure must be followed by a call to it before the labels and the order match. Dialogs opened
 * from mClickListener edit those fields, and the checkout button checks the customer and credit,
 * may ask for the card password, then close() builds the order, whose reply pops the activity
 * stack on success.
 */
package com.yx.productapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.activity.MipcaActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.common.ProductController;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.CardInfo;
import com.zalronor.applicationlibrary.entity.Customer;
import com.zalronor.applicationlibrary.entity.DeskCostEntity;
import com.zalronor.applicationlibrary.entity.LoginInfo;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.TempOpenInfo;
import com.zalronor.applicationlibrary.sale.entity.EnterpriseMasterBo;
import com.zalronor.applicationlibrary.sale.entity.OtherCostEntity;
import com.zalronor.applicationlibrary.sale.entity.PaymentTypeResultBO;
import com.zalronor.applicationlibrary.sale.entity.RepaymentDetailListBO;
import com.zalronor.applicationlibrary.sale.entity.SaleOrderBO;
import com.zalronor.applicationlibrary.sale.entity.SaleOtherCostEntity;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.adapter.OrderCheckOutAdapter;
import com.yx.productapp.adapter.OrtherPriceAdapter;
import com.yx.productapp.adapter.PayTypeAdapter;
import com.yx.productapp.adapter.VipCardAdapter;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding the checkout state; the request handler, click listener and dialog callbacks
 * all read and write the fields below on the main thread.
 */
public class CheckOutActivity extends BaseActivity {

	/**
	 * Products read from the Intent extra "productList"; calculatePrice re-sums this list on every
	 * call and close() sends it with the order.
	 */
	private List<Product> listData;
	private OrderCheckOutAdapter adapter;
	private ListView listView;

	/**
	 * Amount labels; calculatePrice rewrites the goods, subtotal, payable, unpaid, card and
	 * other-cost labels on each run.
	 */
	private TextView tvVipName, checkout_product_price, textView_other_select,
			checkout_other_price, checkout_min_price,
			checkout_yf_price, textView_vipcard_select,
			textView_paytype_select, checkout_not_price,
			checkout_discount, textView_discount_select;
	private LinearLayout btn_ok;
	private EditText checkout_vip_ka, checkout_xj_pay;

	private ImageView checkbox_discount_price;
	private ImageView checkbox_other;
	private RelativeLayout layout_other, layout_checkout_xj,
			layout_checkout_yf, layout_discount, layout_vip;
	private ImageView cus_search, ewm;
	// 添加其它费用
	private List<OtherCostEntity> otherCos;
	// 添加是否有会员卡
	private List<CardInfo> mCards;
	// 添加支付方式
	private List<PaymentTypeResultBO> pays = new ArrayList<PaymentTypeResultBO>();
	/**
	 * Other-cost line sent with the order when isOther is set; rebuilt by the other-cost reply and
	 * the other-cost dialog, and set to null when no costs come back.
	 */
	private SaleOtherCostEntity entity;
	// 是否打开其它费用，标识
	private boolean isDiscount = false, isOther = false;
	private TextView line;
	// 桌位费查询
	private DeskCostEntity deskCost;
	/**
	 * Credit and discount details from the cusCreditAndDiscount reply; the checkout button sets
	 * its credit string to "0" when empty or not positive before comparing it with the unpaid
	 * amount.
	 */
	private Customer mCustomer = new Customer();

	// 存入集合
	List<SaleOtherCostEntity> otherCostList = new ArrayList<SaleOtherCostEntity>();
	// 其它费用价格
	private BigDecimal otherPrice = new BigDecimal(0.0d);
	// 折扣
	private BigDecimal discount = new BigDecimal(1.0d);
	// 会员折扣实惠
	private BigDecimal discountPrice = new BigDecimal(0.0d);
	// 会员卡扣金额
	private BigDecimal vipPrice = new BigDecimal(0.0d);
	/**
	 * Balance of the selected card. It caps the card amount derived in vipBalance().
	 */
	private BigDecimal vipBalance = new BigDecimal(0.0d);
	// 现金员付款
	private BigDecimal payPrice = new BigDecimal(0.0d);
	// 未付款
	private BigDecimal notPayPrice = new BigDecimal(0.0d);
	/**
	 * Amount due minus the card amount, before cash; the cash-input dialog shows it.
	 */
	private BigDecimal mNotPayPrice = new BigDecimal(0.0d);
	// 商品原价格
	private BigDecimal productPrice;
	// 标识会员卡价格是手动输入的还是中是系统启动的
	private boolean isVipInput = false;
	/**
	 * Customer number used for the card, discount and credit lookups and sent as the order
	 * customer id; the checkout button refuses to continue while it is empty.
	 */
	private String customerNo;
	/**
	 * Copy of the selected card; non-null means a card was loaded, and a non-empty password on it
	 * routes checkout through the password dialog.
	 */
	private CardInfo cardInfo;
	/**
	 * Request code for the customer picker; onActivityResult reads its customerNo and customerName
	 * extras.
	 */
	private static final int CUSTOMER_RESULT = 101;
	/**
	 * Request code for the scanner; its result string must split into exactly three
	 * comma-separated parts.
	 */
	private static final int SCANNING_REQUEST_CODE = 202;
	/**
	 * Customer kept in the application; when present at start, the walk-in lookup is skipped.
	 */
	private TempOpenInfo tempOpenInfo;
	/**
	 * Enterprise settings; their amount edit type selects whole-unit rounding in calculatePrice,
	 * and while null no such rounding happens.
	 */
	private EnterpriseMasterBo enterpriseMaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);
		// Keeps the keyboard hidden on entry; the card and cash fields open their own input
		// dialogs on click.
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Registers on the shared stack so the successful close reply can pop back to
		// RetailMainActivity or DeskActivity.
		ActivityStackManager.getStackManager().pushActivity(this);
		// initView must run first, because initContent writes into the views it looks up.
		initView();
		initContent();
	}

	private void initView() {
		initTitleView(R.string.title_checkout, true);
		listView = (ListView) findViewById(R.id.list);
		tvVipName = (TextView) findViewById(R.id.input_vipName);
		cus_search = (ImageView) findViewById(R.id.cus_search);
		ewm = (ImageView) findViewById(R.id.ewm);

		layout_other = (RelativeLayout) findViewById(R.id.layout_other);
		layout_discount = (RelativeLayout) findViewById(R.id.layout_discount);
		layout_checkout_xj = (RelativeLayout) findViewById(R.id.layout_checkout_xj);
		layout_checkout_yf = (RelativeLayout) findViewById(R.id.layout_checkout_yf);
		layout_vip = (RelativeLayout) findViewById(R.id.layout_vip);

		checkout_product_price = (TextView) findViewById(R.id.checkout_product_price);
		checkout_other_price = (TextView) findViewById(R.id.checkout_other_price);
		textView_other_select = (TextView) findViewById(R.id.textView_other_select);
		checkout_min_price = (TextView) findViewById(R.id.checkout_min_price);
		textView_discount_select = (TextView) findViewById(R.id.textView_discount_select);
		checkout_discount = (TextView) findViewById(R.id.checkout_discount);
		checkout_yf_price = (TextView) findViewById(R.id.checkout_yf_price);
		textView_vipcard_select = (TextView) findViewById(R.id.textView_vipcard_select);
		checkout_vip_ka = (EditText) findViewById(R.id.checkout_vip_ka);
		textView_paytype_select = (TextView) findViewById(R.id.textView_paytype_select);
		checkout_xj_pay = (EditText) findViewById(R.id.checkout_xj_pay);
		checkout_not_price = (TextView) findViewById(R.id.checkout_not_price);
		checkbox_discount_price = (ImageView) findViewById(R.id.checkout_discount_price);
		checkbox_other = (ImageView) findViewById(R.id.checkout_other);
		btn_ok = (LinearLayout) findViewById(R.id.btn_ok);
		line = (TextView) findViewById(R.id.line9);
		// Underlines the selectors and the card and cash fields, the views that open dialogs
		// through mClickListener.
		setLine(textView_other_select);
		setLine(textView_discount_select);
		setLine(textView_vipcard_select);
		setLine(textView_paytype_select);
		setLine(checkout_vip_ka);
		setLine(checkout_xj_pay);
		// The other-cost checkbox and the other-cost, discount and card selectors are wired later,
		// once their data has arrived or the mode allows it.
		textView_paytype_select.setOnClickListener(mClickListener);
		tvVipName.setOnClickListener(mClickListener);
		cus_search.setOnClickListener(mClickListener);
		ewm.setOnClickListener(mClickListener);
		checkbox_discount_price.setOnClickListener(mClickListener);
		btn_ok.setOnClickListener(mClickListener);
		checkout_other_price.setOnClickListener(mClickListener);
		checkout_vip_ka.setOnClickListener(mClickListener);
		checkout_xj_pay.setOnClickListener(mClickListener);
	}

	/**
	 * 设置下划线
	 * 
	 * @param view
	 */
	private void setLine(TextView view) {
		view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * 检验错误信息推送信息
	 * 
	 * @return true正确，false错误
	 */
	private boolean checkError(String value) {
		LogUtil.productLogD("密码错误错误信息>>" + value);
		// Maps the password-check reply: "0" passes, "1", "2" and "-1" fail with their own
		// message, and any other value leaves flag true with no message.
		int iStr = 0;
		boolean flag = true;
		if (StringUtils.equals(value, "0")) {
			flag = true;
		} else if (StringUtils.equals(value, "1")) {
			flag = false;
			iStr = R.string.password_err;
		} else if (StringUtils.equals(value, "2")) {
			flag = false;
			iStr = R.string.text_err;
		} else if (StringUtils.equals(value, "-1")) {
			flag = false;
			iStr = R.string.text_cardNO;
		}
		if (!flag) {
			showToast(iStr);
		}
		// Closes the spinner opened before confirmPwd whatever the outcome.
		ProgressDialogUtil.closeProgressDialog();
		return flag;
	}

	private void initContent() {
		// The unchecked cast relies on the caller having put a serialized List of Product under
		// "productList".
		listData = (List<Product>) getIntent().getSerializableExtra(
				"productList");
		adapter = new OrderCheckOutAdapter(listData, this);
		listView.setAdapter(adapter);
		// Two-decimal goods total shown before any reply arrives; calculatePrice later recomputes
		// it the same way.
		productPrice = new BigDecimal(ProductController.getPriceSum(listData))
				.setScale(2, RoundingMode.HALF_UP);
		checkout_product_price.setText("￥" + productPrice);
		// Created here because the walk-in reply, the customer picker and the scanner write into
		// it, and onActivityResult stores it in the application.
		customer = new Customer();
		layout_vip.setVisibility(View.GONE);
		tempOpenInfo = MyApplicatiion.getInstance().getTempOpenInfo();
		// A kept customer is reused directly; otherwise the walk-in customer is requested by name
		// and handled in the FLAG_SUCCESS case.
		if (tempOpenInfo != null) {
			if (tempOpenInfo.getCustomer() != null
					&& tempOpenInfo.getCustomer().getCustomerNo() != null) {
				layout_vip.setVisibility(View.VISIBLE);
				customerNo = tempOpenInfo.getCustomer().getCustomerNo();
				tvVipName.setText(tempOpenInfo.getCustomer().getCustomerName());
			}
		} else {
			ProgressDialogUtil.showProgressDialog(this);
			HttpRequestService.getVipUser(mHandler, "散客", this);
		}
		checkout_other_price.setText("￥" + otherPrice);
		checkout_discount.setText("-￥" + discountPrice);
		checkout_vip_ka.setText("-￥" + vipPrice);
		checkout_xj_pay.setText("￥" + payPrice);
		checkout_not_price.setText("￥0.0");
		// Enterprise settings load first; their reply triggers the discount, payment-type and card
		// or desk-cost requests.
		ProgressDialogUtil.showProgressDialog(this);
		getEnterprise();
		// The payable row stays hidden until the discount is switched on.
		layout_checkout_yf.setVisibility(View.GONE);
		// Mode 1 starts with other costs hidden and lets the checkbox toggle them; mode 2 forces
		// other costs on, leaves the checkbox without a listener, and loads them through the
		// desk-cost reply.
		if (MyApplicatiion.isRetail == 1) {
			layout_other.setVisibility(View.GONE);
			layout_checkout_xj.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			checkbox_other.setOnClickListener(mClickListener);
		} else if (MyApplicatiion.isRetail == 2) {
			checkbox_other.setOnClickListener(null);
			checkbox_other.setImageResource(R.drawable.icon_q_click);
			isOther = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ((customerNo != null) || (!"".equals(customerNo))) {
			// Each resume clears the cash amount in the field and the repayment record, then
			// recalculates so the unpaid figure reflects only card and discount.
			payPrice = new BigDecimal(0);
			repayment.setRepayAmount(payPrice);
			checkout_xj_pay.setText("0.00");
			calculatePrice();
		}
	}

	private void setIsDiscountView() {
		// Turning the discount on hands the math to getDiscount, which either requests the
		// member's discount or recalculates at once; turning it off restores a factor of 1 and a
		// zero saving before recalculating.
		if (isDiscount) {
			layout_discount.setVisibility(View.VISIBLE);
			layout_checkout_yf.setVisibility(View.VISIBLE);
			getDiscount();
		} else {
			layout_discount.setVisibility(View.GONE);
			layout_checkout_yf.setVisibility(View.GONE);
			discountPrice = new BigDecimal(0.0d);
			discount = new BigDecimal(1);
			calculatePrice();
		}
	}

	private void setIsOtherView() {
		// Turning other costs on fetches them, and the reply recalculates; turning them off zeroes
		// otherPrice so the subtotal falls back to the goods alone.
		if (isOther) {
			layout_other.setVisibility(View.VISIBLE);
			layout_checkout_xj.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			getOtherPrice();
		} else {
			layout_other.setVisibility(View.GONE);
			layout_checkout_xj.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			otherPrice = new BigDecimal(0.0d);
			calculatePrice();
		}
	}

	/**
	 * 计算折扣金额
	 */
	private void discountPrice() {
		// Saving is (goods + other) × (1 − factor), rounded to 2 places: with goods 100, other 20
		// and factor 0.85 that is 120 − 102 = 18.00. calculatePrice subtracts it from the subtotal
		// to get the payable amount.
		BigDecimal t = productPrice.add(otherPrice).multiply(discount);
		discountPrice = productPrice.add(otherPrice).subtract(t)
				.setScale(2, RoundingMode.HALF_UP);
		checkout_discount.setText(discountPrice.toString());
	}

	/**
	 * Subtotal of goods plus other costs; rebuilt by calculatePrice and read by vipBalance and
	 * close().
	 */
	private BigDecimal xjPrice = new BigDecimal(0.0d);
	/**
	 * Payable amount, the subtotal minus the saving, possibly rounded to whole units; close()
	 * sends it as the receivable amount.
	 */
	private BigDecimal yfPrice = new BigDecimal(0.0d);

	/**
	 * 计算未付款金额
	 */
	private void calculatePrice() {
		// Each call starts again from the raw list sum, so whole-unit rounding of productPrice by
		// an earlier call does not carry over.
		productPrice = new BigDecimal(ProductController.getPriceSum(listData))
				.setScale(2, RoundingMode.HALF_UP);
		xjPrice = productPrice.add(otherPrice);
		yfPrice = xjPrice.subtract(discountPrice);
		// Edit type "1" rounds half up to whole units and "2" truncates; only the active figure is
		// rounded: payable when discounting, subtotal when other costs are on, else goods. A
		// payable of 102.60 becomes 103 under "1" and 102 under "2".
		if (enterpriseMaster != null) {
			if (StringUtils.equals(enterpriseMaster.getAmountEditType(), "1")) {
				if (isDiscount) {
					yfPrice = yfPrice.setScale(0, RoundingMode.HALF_UP);
				} else if (isOther) {
					xjPrice = xjPrice.setScale(0, RoundingMode.HALF_UP);
					yfPrice = xjPrice;
				} else {
					productPrice = productPrice.setScale(0,
							RoundingMode.HALF_UP);
					yfPrice = productPrice;
				}
			} else if (StringUtils.equals(
					enterpriseMaster.getAmountEditType(), "2")) {
				if (isDiscount) {
					yfPrice = yfPrice.setScale(0, RoundingMode.DOWN);
				} else if (isOther) {
					xjPrice = xjPrice.setScale(0, RoundingMode.DOWN);
					yfPrice = xjPrice;
				} else {
					productPrice = productPrice.setScale(0,
							RoundingMode.DOWN);
					yfPrice = productPrice;
				}
			}
		}
		// A manual card or cash entry sets isVipInput so this one run keeps the entered card
		// amount instead of re-deriving it from the balance; the flag is cleared at the end.
		if (!isVipInput) {
			vipBalance();
		}
		// Unpaid is the active total minus card minus cash, on the same branch choice as above:
		// payable 102, card 50 and cash 0 give 52. mNotPayPrice leaves out cash.
		notPayPrice = productPrice.subtract(vipPrice).subtract(payPrice);
		mNotPayPrice = productPrice.subtract(vipPrice);
		if (isDiscount) {
			notPayPrice = yfPrice.subtract(vipPrice).subtract(payPrice);
			mNotPayPrice = yfPrice.subtract(vipPrice);
		} else if (isOther) {
			notPayPrice = xjPrice.subtract(vipPrice).subtract(payPrice);
			mNotPayPrice = xjPrice.subtract(vipPrice);
		}
		if ((!isDiscount) && (!isOther)) {
			notPayPrice = productPrice.subtract(vipPrice).subtract(payPrice);
		}
		// Labels are refreshed from these rounded fields; xjPrice and yfPrice keep whatever scale
		// the branches above left.
		notPayPrice = notPayPrice.setScale(2, RoundingMode.HALF_UP);
		vipPrice = vipPrice.setScale(2, RoundingMode.HALF_UP);
		otherPrice = otherPrice.setScale(2, RoundingMode.HALF_UP);
		productPrice = productPrice.setScale(2, RoundingMode.HALF_UP);
		checkout_product_price.setText("￥" + productPrice.toString());
		checkout_min_price.setText("￥" + xjPrice.toString());
		checkout_yf_price.setText("￥" + yfPrice.toString());
		checkout_not_price.setText("￥" + notPayPrice.toString());
		checkout_vip_ka.setText("-￥" + vipPrice.toString());
		checkout_other_price.setText("￥" + otherPrice.toString());
		isVipInput = false;
	}

	/**
	 * 判断会员卡价格显示，和未付款金额显示
	 */
	private void vipBalance() {
		// With a positive balance that fits within both subtotal and payable, the whole balance is
		// used; otherwise the card covers the active total in full. Balance 50 against payable 102
		// gives 50; balance 150 with the discount on gives 102. A zero or negative balance gives
		// no card amount.
		if (vipBalance.compareTo(BigDecimal.ZERO) == 1) {
			if ((vipBalance.compareTo(xjPrice) != 1)
					&& (vipBalance.compareTo(yfPrice) != 1)) {
				vipPrice = vipBalance;
			} else {
				if (isDiscount) {
					vipPrice = yfPrice;
				} else if (isOther) {
					vipPrice = xjPrice;
				} else {
					vipPrice = productPrice;
				}
			}
		} else {
			vipPrice = new BigDecimal(0);
		}
	}

	/**
	 * 保留2为位小数，四舍五入
	 * 
	 * @param val
	 *            其值需要被保留地double型值
	 * @return 如果计算出错返回<code>null<code>;否则返回保留两为小数；
	 */
	public static Double roundDouble(double val) {
		Double ret = null;
		try {
			double factor = Math.pow(10, 2);
			// Scales by 100, adds 0.5 and floors, which rounds half up at 2 places: 2.346 becomes
			// floor(235.1) / 100 = 2.35.
			ret = Math.floor((val * factor) + 0.5) / factor;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 点击确认结账下单
	 */
	private void close() {
		LogUtil.productLogD("otherPrice= " + otherPrice);
		// Builds the order from the current fields, so calculatePrice must have run after the last
		// change; the reply arrives as FLAG_CLOSE.
		SaleOrderBO order = new SaleOrderBO();
		LoginInfo login = MyApplicatiion.getInstance().getLoginInfo();
		order.setEnterPriseId(login.getEnterpriseId());
		// Customer id and name come from customerNo and the name label, which the picker, scanner
		// and walk-in reply set together.
		order.setCustomerId(customerNo);
		order.setCustomerName(tvVipName.getText().toString());
		order.setShopId(login.getStoreId());
		// The store id is used for both the shop and the store house.
		order.setStoreHouseId(login.getStoreId());
		order.setShopName(MyApplicatiion.storeName);
		// The factor is sent as a percentage: 0.85 becomes 85.00, and 1 (no discount) becomes
		// 100.00.
		order.setDiscount(discount.multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP));
		order.setEmployeeId(login.getUserId());
		order.setCreate_user(login.getUserId());
		order.setSaleType("0");
		// 判断是否添加其它费用是1,负责是0
		if (entity != null && isOther) {
			order.setOtherCostList(otherCostList);
			order.setOtherFlag(1);
		}
		// A single repayment record carries the cash amount and the payment type set by the cash
		// and payment-type dialogs.
		List<RepaymentDetailListBO> repayList = new ArrayList<RepaymentDetailListBO>();
		repayList.add(repayment);
		order.setRepayList(repayList);
		// Card number and card amount are sent only when a card is selected.
		if (cardInfo != null) {
			order.setCardNo(cardInfo.getCardNo());
			order.setCardPay(vipPrice.setScale(2, RoundingMode.HALF_UP));
		}
		// Original amount is goods plus other costs before the discount; paid-up amount is cash
		// plus card.
		order.setOriginalAmount(productPrice.add(otherPrice));
		order.setPaidupAmount(payPrice.add(vipPrice).setScale(2,
				RoundingMode.HALF_UP));
		order.setProductOriginalAmount(productPrice);
		// The goods share of the discounted total is the goods total times the ratio, rounded to 2
		// places. With 102 due on a base of 120 and goods of 100, that is 100 × 102 / 120 = 85.00.
		// A zero base would make divide throw, so 0 is sent instead.
		BigDecimal temp = productPrice.add(otherPrice);
		if (temp.compareTo(new BigDecimal(0)) != 0) {
			temp = yfPrice.multiply(productPrice).divide(temp, 2,
					RoundingMode.HALF_UP);
			order.setProductAmount(temp);
		} else {
			order.setProductAmount(new BigDecimal(0));
		}
		// Receivable is the payable figure after any whole-unit rounding.
		order.setReceivableAmount(yfPrice.setScale(2, RoundingMode.HALF_UP));
		// A loaded desk cost links the sale to its desk order and sets the desk close flag.
		if (deskCost != null) {
			order.setAllDeskOrder(deskCost.getOrderId());
			order.setAppDeskCloseFlag(1);
		}
		HttpRequestService.close(mHandler, this, listData, order);
	}

	/**
	 * 获取企业主档扩展信息
	 */
	private void getEnterprise() {
		ProgressDialogUtil.showProgressDialog(CheckOutActivity.this);
		HttpRequestService.getEnterprise(mHandler, this);
	}

	/**
	 * 查询支付方式
	 */
	private void getPayType() {
		ProgressDialogUtil.showProgressDialog(CheckOutActivity.this);
		// The reply, FLAG_GETREPAYMENTTYPE, fills pays and preselects the first type.
		HttpRequestService.getRepaymentType(mHandler, this);
	}

	/**
	 * 查询会员卡
	 */
	private void getVipCard() {
		// Without a customer number no request is made, so the card row keeps its previous state.
		if (StringUtils.isNotEmpty(customerNo)) {
			ProgressDialogUtil.showProgressDialog(CheckOutActivity.this);
			HttpRequestService.getVipCard(mHandler, this, customerNo);
		}
	}

	/**
	 * 查询会员折扣和可欠款金额
	 */
	private void getDiscount() {
		// Without a customer the saving is not recomputed here; calculatePrice runs at once with
		// the current factor.
		if ((customerNo != null) && (StringUtils.isNotEmpty(customerNo))) {
			ProgressDialogUtil.showProgressDialog(CheckOutActivity.this);
			HttpRequestService.cusCreditAndDiscount(mHandler, this, customerNo);
		} else {
			calculatePrice();
		}
	}

	/**
	 * 获取其它费用
	 */
	private void getOtherPrice() {
		ProgressDialogUtil.showProgressDialog(CheckOutActivity.this);
		// The reply, FLAG_OTHERCOST, builds the cost entity and recalculates.
		HttpRequestService.otherCost(mHandler, this);
	}

	/**
	 * Receives every request reply by message code; most cases close the spinner, parse JSON from
	 * msg.obj with Gson and end in calculatePrice.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String pResult, mResult;
			switch (msg.what) {
			// Any request failure ends here with a generic network message and no amount changes.
			case ConstantFlag.FLAG_FAILURE:
				ProgressDialogUtil.closeProgressDialog();
				showToast(R.string.network_abnormal);
				break;
			// Walk-in reply: the entry whose name equals the literal sent in getVipUser becomes
			// the current customer; if several match, the last one wins.
			case ConstantFlag.FLAG_SUCCESS:
				ProgressDialogUtil.closeProgressDialog();
				String result = (String) msg.obj;
				if (StringUtils.isNotEmpty(result)) {
					Type type = new TypeToken<ArrayList<Customer>>() {
					}.getType();
					List<Customer> list = GsonUtil.gsonToList(result, type);
					for (Customer customer : list) {
						if (StringUtils.equals(customer.getCustomerName(), "散客")) {
							customerNo = customer.getCustomerNo();
							tvVipName.setText(customer.getCustomerName());
							CheckOutActivity.this.customer.setCustomerNo(customer.getCustomerNo());
							CheckOutActivity.this.customer.setCustomerName(customer.getCustomerName());
						}
					}
				}
				break;
			case ConstantFlag.FLAG_GETVIPCARD:
				ProgressDialogUtil.closeProgressDialog();
				String vipResult = (String) msg.obj;
				if (StringUtils.isNotEmpty(vipResult)) {
					Type type = new TypeToken<ArrayList<CardInfo>>() {
					}.getType();
					mCards = GsonUtil.gsonToList(vipResult, type);
					// The first card is preselected and its balance drives the card amount. The
					// card selector becomes clickable only here, so cardInfo exists whenever that
					// dialog opens.
					if (mCards.size() > 0) {
						layout_vip.setVisibility(View.VISIBLE);
						cardInfo = new CardInfo();
						cardInfo.setCardNo(mCards.get(0).getCardNo());
						cardInfo.setPassword(mCards.get(0).getPassword());
						cardInfo.setBalance(mCards.get(0).getBalance());
						vipBalance = mCards.get(0).getBalance();
						mCards.get(0).setCheck(true);
						textView_vipcard_select.setText(mCards.get(0)
								.getCardNo());
						textView_vipcard_select
								.setOnClickListener(mClickListener);
					} else {
						// No cards: card amount and balance are cleared so calculatePrice applies
						// no earlier card.
						vipPrice = new BigDecimal(0);
						vipBalance = new BigDecimal(0);
						cardInfo = null;
						layout_vip.setVisibility(View.GONE);
					}
				} else {
					vipPrice = new BigDecimal(0);
					vipBalance = new BigDecimal(0);
					cardInfo = null;
					layout_vip.setVisibility(View.GONE);
					showToast("当前用户没有会员卡");
				}
				// Runs in every branch so the card amount follows the new balance or the cleared
				// card.
				calculatePrice();
				break;
			case ConstantFlag.FLAG_FCONFIRM_PWD:
				// Password-check reply; the order is posted only when checkError accepts the code.
				String code = (String) msg.obj;
				if (checkError(code)) {
					close();
				}
				break;
			case ConstantFlag.FLAG_GETREPAYMENTTYPE:
				ProgressDialogUtil.closeProgressDialog();
				pResult = (String) msg.obj;
				if (StringUtils.isNotEmpty(pResult)) {
					Type type = new TypeToken<ArrayList<PaymentTypeResultBO>>() {
					}.getType();
					pays = GsonUtil.gsonToList(pResult, type);
					// The first payment type is preselected when payment types came back. Cash input
					// and payment type selection write into repayment.
					if (pays.size() > 0) {
						repayment.setReceiptType(pays.get(0).getPaymentTypeNo());
						textView_paytype_select.setText(pays.get(0)
								.getPaymentTypeName() + ":");
						pays.get(0).setCheck(true);
					}
				}
				calculatePrice();
				break;
			case ConstantFlag.FLAG_OTHERCOST:
				ProgressDialogUtil.closeProgressDialog();
				String oResult = (String) msg.obj;
				if (StringUtils.isNotEmpty(oResult)) {
					Type type = new TypeToken<ArrayList<OtherCostEntity>>() {
					}.getType();
					otherCos = GsonUtil.gsonToList(oResult, type);
					if (otherCos.size() > 0) {
						if (entity == null) {
							entity = new SaleOtherCostEntity();
						}
						entity.setOtherId(otherCos.get(0).getOtherId());
						entity.setOtherName(otherCos.get(0).getCostName());
						otherCos.get(0).setCheck(true);
						// In mode 2 each entry whose isRoomCost is "0" takes over the entity and
						// is priced at the desk amount, so the last such entry wins.
						if (MyApplicatiion.isRetail == 2) {
							for (OtherCostEntity othercos : otherCos) {
								if (StringUtils.equals(
										othercos.getIsRoomCost(), "0")) {
									entity.setOtherId(othercos.getOtherId());

									entity.setOtherName(othercos.getCostName());
									entity.setAmount(deskCost.getDeskAmount()
											.setScale(2, RoundingMode.HALF_UP));
									othercos.setOtherPice(deskCost
											.getDeskAmount().doubleValue());
									checkout_other_price.setText("￥"
											+ deskCost.getDeskAmount().setScale(
													2, RoundingMode.HALF_UP)
													.toString());
									othercos.setCheck(true);
								}
							}
						}
						// The entity amount then becomes the desk amount when one is loaded, else
						// 0, and the list sent with the order is reset to this one entity.
						if (deskCost != null) {
							entity.setAmount(deskCost.getDeskAmount());
						} else {
							entity.setAmount(new BigDecimal(0));
						}
						otherCostList.clear();
						otherCostList.add(entity);
						textView_other_select.setText("合计");
						textView_other_select.setOnClickListener(mClickListener);
					} else {
						// An empty list switches other costs off; in mode 2 a second message says
						// other costs are required.
						entity = null;
						layout_other.setVisibility(View.GONE);
						layout_checkout_xj.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						isOther = false;
						showToast("无其它费用数据");
						checkbox_other.setImageResource(R.drawable.icon_q);
						if (MyApplicatiion.isRetail == 2) {
							showToast(R.string.text_otherPrice_notNull);
						}
					}
				} else {
					entity = null;
					layout_other.setVisibility(View.GONE);
					layout_checkout_xj.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					isOther = false;
					showToast("无其它费用数据");
					checkbox_other.setImageResource(R.drawable.icon_q);
					if (MyApplicatiion.isRetail == 2) {
						showToast(R.string.text_otherPrice_notNull);
					}
				}
				calculatePrice();
				break;
			case ConstantFlag.FLAG_CUSCREDITANDDISCOUNT:
				ProgressDialogUtil.closeProgressDialog();
				mResult = (String) msg.obj;
				if (StringUtils.isNotEmpty(mResult)) {
					// The server discount is in the same tenths form the label shows: "85" becomes
					// 8.5, shown as (8.5折), then divided by 10 again to the factor 0.85. A missing
					// value gives factor 1. Division by 10 always terminates, so no scale is
					// needed.
					mCustomer = GsonUtil.gsonToObject(mResult, Customer.class);
					if (isDiscount) {
						if (!StringUtils.isNotEmpty(mCustomer.getDiscount())) {
							discount = new BigDecimal(1);
							textView_discount_select.setText("(10折)");
						} else {
							discount = new BigDecimal(mCustomer.getDiscount())
									.divide(new BigDecimal(10));
							textView_discount_select.setText("("
									+ String.valueOf(discount) + "折)");
							discount = discount.divide(new BigDecimal(10));
						}
					} else {
						discount = new BigDecimal(1);
					}
				}
				// The discount selector becomes clickable only after this reply.
				textView_discount_select.setOnClickListener(mClickListener);
				// discountPrice must run before calculatePrice, since the payable figure subtracts
				// the saving it computes.
				discountPrice();
				if (vipPrice.compareTo(new BigDecimal(0)) == 1) {
					isVipInput = false;
				}
				calculatePrice();
				break;
			case ConstantFlag.FLAG_CLOSE:
				ProgressDialogUtil.closeProgressDialog();
				String str = (String) msg.obj;
				// Only "1" counts as success: the application's product list is cleared and the
				// stack pops back to the mode's main screen; mode 1 also drops the kept customer.
				if (StringUtils.equals(str, "1")) {
					showToast(R.string.close_success);
					DialogUtil.close();
					MyApplicatiion.getInstance().getProductList().clear();
					if (MyApplicatiion.isRetail == 1) {
						MyApplicatiion.getInstance().setTempOpenInfo(null);
						ActivityStackManager.getStackManager()
								.popTopActivitys(RetailMainActivity.class);
					} else if (MyApplicatiion.isRetail == 2) {
						ActivityStackManager.getStackManager().popTopActivitys(
								DeskActivity.class);
					}
				} else {
					showToast(R.string.close_err);
				}
				break;
			case ConstantFlag.FLAF_ENTERPRISE:
				// Settings reply chains the next requests: discount and payment types only when
				// settings came back, then desk cost in mode 2 or cards otherwise, whether or not
				// settings parsed.
				String eResult = (String) msg.obj;
				if (StringUtils.isNotEmpty(eResult)) {
					enterpriseMaster = GsonUtil.gsonToObject(eResult,
							EnterpriseMasterBo.class);
					getDiscount();
					getPayType();
				}
				if (MyApplicatiion.isRetail == 2) {
					HttpRequestService.getDeskCost(mHandler,
							CheckOutActivity.this);
				} else if (customerNo != null) {
					getVipCard();
				}
				break;
			case ConstantFlag.FLAT_GETDESKCOST:
				// Desk cost seeds otherPrice, then loads cards and the other-cost list; the
				// other-cost reply prices the entity from deskCost, so deskCost is set first.
				String dResult = (String) msg.obj;
				if (StringUtils.isNotEmpty(dResult)) {
					deskCost = GsonUtil.gsonToObject(dResult,
							DeskCostEntity.class);

					otherPrice = deskCost.getDeskAmount();
					if (StringUtils.isNotEmpty(customerNo)) {
						getVipCard();
					}
					getOtherPrice();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Single click handler for the screen, dispatching on view id.
	 */
	protected OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The name label and the search icon both open the customer picker.
			case R.id.input_vipName:
			case R.id.cus_search:
				Intent customerIntent = new Intent(CheckOutActivity.this,
						CustomerActivity.class);
				startActivityForResult(customerIntent, CUSTOMER_RESULT);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			case R.id.ewm:
				Intent intent = new Intent();
				intent.setClass(CheckOutActivity.this, MipcaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				break;
			case R.id.textView_other_select:
				dialogOtherPrice();
				break;
			case R.id.textView_discount_select:
				dialogDiscount();
				break;
			case R.id.checkout_vip_ka:
				inputDialogPrice(2);
				break;
			case R.id.textView_vipcard_select:
				dialogVipCard();
				break;
			case R.id.checkout_xj_pay:
				inputDialogPrice(3);
				break;
			case R.id.textView_paytype_select:
				dialogPayType();
				break;
			case R.id.checkout_discount_price:
				// Each checkbox flips its flag, swaps its icon and lets the matching set…View
				// method fetch or clear the amounts.
				if (isDiscount) {
					isDiscount = false;
					checkbox_discount_price
							.setImageResource(R.drawable.icon_z);
				} else {
					isDiscount = true;
					checkbox_discount_price
							.setImageResource(R.drawable.icon_z_click);
				}
				setIsDiscountView();
				break;
			case R.id.checkout_other:
				if (isOther) {
					isOther = false;
					checkbox_other.setImageResource(R.drawable.icon_q);
				} else {
					isOther = true;
					checkbox_other.setImageResource(R.drawable.icon_q_click);
				}
				setIsOtherView();
				break;
			case R.id.btn_ok:
				// Mode 2 needs at least one loaded other cost before checkout.
				if (MyApplicatiion.isRetail == 2) {
					if (otherCos == null || otherCos.size() == 0) {
						showToast(R.string.text_otherPrice_notNull);
						break;
					}
				}
				// Credit check: an unpaid amount above the customer's credit stops checkout and
				// shows the shortfall; credit 30 with 52 unpaid reports 22.
				if (StringUtils.isNotEmpty(customerNo)) {
					if (StringUtils.isEmpty(mCustomer.getCredit())) {
						mCustomer.setCredit("0");
					}
					if (Double.valueOf(mCustomer.getCredit()) <= 0) {
						mCustomer.setCredit("0");
					}
					if (notPayPrice.compareTo(new BigDecimal(mCustomer
							.getCredit())) == 1) {
						showToast("您可欠款金额：（￥"
								+ mCustomer.getCredit()
								+ "),未付金额为：（￥"
								+ notPayPrice.subtract(new BigDecimal(mCustomer
										.getCredit())) + ")");
						break;
					}
					// A card with a password and a positive card amount needs the password dialog,
					// whose accepted reply calls close(); otherwise a plain confirm dialog does.
					if (cardInfo != null
							&& StringUtils.isNotEmpty(cardInfo.getPassword())) {
						if (vipPrice.compareTo(BigDecimal.ZERO) == 1) {
							dialogPassword();
						} else {
							dialogSubmit();
						}
					} else {
						dialogSubmit();
					}
				} else {
					showToast(R.string.text_vip_notNull);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Customer written by the picker, scanner and walk-in reply and stored in the application
	 * after each activity result; created in initContent.
	 */
	private Customer customer;
	/**
	 * Repayment record for the order: payment type from the type reply or dialog, amount from the
	 * cash dialog, zeroed on resume and on card change.
	 */
	private RepaymentDetailListBO repayment = new RepaymentDetailListBO();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The picker result replaces the customer only on RESULT_OK.
		case CUSTOMER_RESULT:
			if (resultCode == RESULT_OK) {
				customer.setCustomerNo(data.getStringExtra("customerNo"));
				customer.setCustomerName(data.getStringExtra("customerName"));
				customerNo = data.getStringExtra("customerNo");
				tvVipName.setText(data.getStringExtra("customerName"));
			}
			break;
		case SCANNING_REQUEST_CODE:
			// Camera refusal is reported from a flag kept in the application, regardless of the
			// result code.
			if (!MyApplicatiion.isOpenCamera) {
				showToast("您已经拒绝访问摄像头");
			}
			if (resultCode == RESULT_OK) {
				String string = data.getExtras().getString("result");
				try {
					// Scan text must be number, name and enterprise id separated by commas; a
					// wrong part count or an id that differs from the logged-in enterprise leaves
					// the customer unchanged.
					String[] strs = string.split(",");
					if (strs.length != 3) {
						showToast(R.string.ewm_err);
						break;
					}
					if (!strs[2].equals(MyApplicatiion.getInstance()
							.getLoginInfo().getEnterpriseId())) {
						showToast(R.string.ewm_errid);
						break;
					}
					customer.setCustomerNo(strs[0]);
					customer.setCustomerName(strs[1]);
					customerNo = strs[0];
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
		// Runs after any result, including a cancel, re-querying cards and discount for the
		// current customer and storing the customer in a new TempOpenInfo.
		getVipCard();
		getDiscount();
		TempOpenInfo tempOpenInfo = new TempOpenInfo();
		tempOpenInfo.setCustomer(customer);
		MyApplicatiion.getInstance().setTempOpenInfo(tempOpenInfo);
	}

	/**
	 * 输入价格
	 * 
	 * @param type
	 *            1,添加其它费用，2,输入会员卡金额，3,输入现金付款
	 */
	private void inputDialogPrice(final int type) {
		// Shared amount dialog; type selects the title and what OK writes: 1 other cost, 2 card
		// amount, 3 cash.
		View view = DialogUtil.showDialog(this, R.layout.dialog_input_price);
		TextView discountMessage = (TextView) view
				.findViewById(R.id.discountMessage);
		final EditText etDiscount = (EditText) view
				.findViewById(R.id.input_number);
		if (type == 1) {
			dialogUtil(view, R.string.checkout_other);
			discountMessage.setVisibility(View.GONE);
		} else if (type == 2) {
			dialogUtil(view, R.string.checkout_input_vipprice);
			discountMessage.setVisibility(View.GONE);
		} else if (type == 3) {
			dialogUtil(view, R.string.checkout_input_payprice);
			discountMessage.setVisibility(View.VISIBLE);
			// The cash dialog shows the amount due after the card but before cash.
			discountMessage.setText("未付金额：" + mNotPayPrice);
		}
		LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String text = etDiscount.getText().toString();
				// Empty or negative input keeps the dialog open with a message.
				if (StringUtils.isEmpty(text)) {
					showToast("不能为空");
				} else if (Double.valueOf(text) < 0) {
					showToast("金额不能小于0");
				} else {
					double price = Double.parseDouble(text);
					if (type == 1) {
						// Sets the other-cost amount on the current entity and refreshes the
						// saving first when discounting.
						otherPrice = new BigDecimal(price).setScale(2,
								RoundingMode.HALF_UP);
						if (entity != null) {
							entity.setAmount(otherPrice);
						}

						if (customerNo != null && isDiscount) {
							discountPrice();
						}
						checkout_other_price.setText(otherPrice.toString());
					} else if (type == 2) {
						// The card amount is capped at the card balance: 80 against a 50 balance
						// becomes 50. With a card, isVipInput makes the next calculatePrice keep
						// it.
						vipPrice = new BigDecimal(price).setScale(2,
								RoundingMode.HALF_UP);
						if (cardInfo != null) {
							if (vipPrice.compareTo(cardInfo.getBalance()) == 1) {
								showToast(R.string.text_priceVipprice);
								vipPrice = cardInfo.getBalance();
								checkout_vip_ka.setText(vipPrice.toString());
							}
							isVipInput = true;
						}
						checkout_vip_ka.setText(vipPrice.toString());
					} else if (type == 3) {
						// Cash goes into the repayment record; isVipInput stops the recalculation
						// from resetting the card amount to the balance.
						payPrice = new BigDecimal(price).setScale(2,
								RoundingMode.HALF_UP);
						repayment
								.setRepayAmount(payPrice
										.setScale(2, RoundingMode.HALF_UP));
						isVipInput = true;
						checkout_xj_pay.setText(payPrice.toString());
					}
					// All three types recalculate before the dialog closes.
					calculatePrice();
					DialogUtil.close();
				}
			}
		});
	}

	// 结账提交
	private void dialogSubmit() {
		View view = DialogUtil.showDialog(this,
				R.layout.dialog_editor_prompt);
		dialogUtil(view, R.string.prompt);
		
		TextView textContent = (TextView) view
				.findViewById(R.id.promptContent);
		textContent.setText("确认结账吗？");
		LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The spinner opened here is closed by the FLAG_CLOSE or failure case.
				ProgressDialogUtil.showProgressDialog(CheckOutActivity.this);
				close();
			}
		});
	}

	// 输入密码验证
	private void dialogPassword() {
		View view = DialogUtil.showDialog(this,
				R.layout.dialog_number_update);
		dialogUtil(view, R.string.password_verification);
		final EditText password = (EditText) view
				.findViewById(R.id.input_number);
		password.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);// 设置EditText控件显示的内容类型为密码
		LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimmed; blank input only shows a message and keeps the dialog open.
				String pwd = password.getText().toString().trim();
				if (!StringUtils.isNotEmpty(pwd)) {
					showToast(R.string.input_password_text);
				} else {
					ProgressDialogUtil.showProgressDialog(CheckOutActivity.this);
					// Sends card number, typed password, customer and card amount; the reply
					// FLAG_FCONFIRM_PWD is checked by checkError.
					HttpRequestService.confirmPwd(mHandler,
							CheckOutActivity.this, cardInfo.getCardNo(), pwd,
							customerNo, vipPrice.toString());
				}
			}
		});
	}

	// 支付方式对话框
	private void dialogPayType() {
		View view = DialogUtil.showDialog(this,
				R.layout.dialog_checkout_vipcard);
		dialogUtil(view, R.string.pay_type);
		ListView otherList = (ListView) view.findViewById(R.id.list);
		PayTypeAdapter adapter = new PayTypeAdapter(pays, this);
		otherList.setAdapter(adapter);
		LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// If several types are checked, the last one wins, since each match overwrites the
				// label and receipt type.
				for (int i = 0; i < pays.size(); i++) {
					if (pays.get(i).isCheck()) {
						textView_paytype_select.setText(pays.get(i)
								.getPaymentTypeName() + ":");
						repayment.setReceiptType(pays.get(i)
								.getPaymentTypeNo());
					}
				}
				DialogUtil.close();
			}
		});
	}

	// 其它费用对话框
	private void dialogOtherPrice() {
		View view = DialogUtil.showDialog(this,
				R.layout.dialog_checkout_vipcard);
		dialogUtil(view, R.string.other_price);
		ListView otherList = (ListView) view.findViewById(R.id.list);
		OrtherPriceAdapter adapter = new OrtherPriceAdapter(otherCos, this);
		otherList.setAdapter(adapter);
		LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sums over every loaded cost and rebuilds otherCostList with one entity per cost:
				// costs 20 and 5.5 give 25.50, and entity ends as the last cost.
				double sum = 0;
				otherCostList.clear();
				for (int i = 0; i < otherCos.size(); i++) {
					sum += otherCos.get(i).getOtherPice();
					entity = new SaleOtherCostEntity();
					entity.setOtherId(otherCos.get(i).getOtherId());
					entity.setOtherName(otherCos.get(i).getCostName());
					entity.setAmount(new BigDecimal(otherCos.get(i)
							.getOtherPice()).setScale(2, RoundingMode.HALF_UP));
					otherCostList.add(entity);
				}
				// 其它费用计算正常计算，如果打开折扣就去计算
				otherPrice = new BigDecimal(sum).setScale(2,
						RoundingMode.HALF_UP);
				// The saving is recomputed before calculatePrice because the subtotal it scales
				// has changed.
				if (customerNo != null && isDiscount) {
					discountPrice();
				}
				// The label shows the raw double sum until calculatePrice rewrites it with two
				// decimals.
				checkout_other_price.setText(sum + "");
				calculatePrice();
				DialogUtil.close();
			}
		});

	}

	// 选择会员卡支付
	private void dialogVipCard() {
		View view = DialogUtil.showDialog(this,
				R.layout.dialog_checkout_vipcard);
		dialogUtil(view, R.string.vip_card);
		ListView vipCardList = (ListView) view.findViewById(R.id.list);
		VipCardAdapter adapter = new VipCardAdapter(mCards, this);
		vipCardList.setAdapter(adapter);
		LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Choosing a card zeroes cash so the recalculation lets the new card cover as much
				// of the total as its balance allows.
				for (int i = 0; i < mCards.size(); i++) {
					if (mCards.get(i).isCheck()) {
						cardInfo.setCardNo(mCards.get(i).getCardNo());
						cardInfo.setPassword(mCards.get(i).getPassword());
						cardInfo.setBalance(mCards.get(i).getBalance());
						textView_vipcard_select.setText(cardInfo.getCardNo());
						vipBalance = cardInfo.getBalance();
						payPrice = new BigDecimal(0);
						repayment.setRepayAmount(payPrice);
						// 选择会员卡，下面现金付款金额为0.00,未付金额要重新计算
						checkout_xj_pay.setText("0");
						isVipInput = false;
						calculatePrice();
					}
				}
				DialogUtil.close();
			}
		});
	}

	// 打折按钮
	private void dialogDiscount() {
		// 获取对话框
		View view = DialogUtil.showDialog(this, R.layout.dialog_discount);
		dialogUtil(view, R.string.discount);
		final EditText etDiscount = (EditText) view
				.findViewById(R.id.input_number);

		LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String text = etDiscount.getText().toString();
				if (StringUtils.isEmpty(text)) {
					showToast(R.string.text_discount_notNull);
				} else {
					// Entry is in tenths: 8.5 becomes factor 0.85, values above 10 clamp to 10
					// (factor 1), and negatives are refused.
					double mDiscount = Double.valueOf(text);
					if (mDiscount < 0) {
						showToast(R.string.text_discount_notNegative);
					} else {
						if (mDiscount > 10) {
							mDiscount = 10;
						}
						discount = new BigDecimal(mDiscount / 10);
						textView_discount_select.setText("(" + mDiscount
								+ "折)");
						discountPrice();
						// A positive card amount is re-derived from the balance against the new
						// payable figure.
						if (vipPrice.compareTo(new BigDecimal(0)) == 1) {
							isVipInput = false;
						}
						calculatePrice();
						DialogUtil.close();
					}
				}
			}
		});
	}

	// 设置dialog一些共用操作
	/**
	 * 
	 * @param view
	 *            dialog的view
	 * @param title
	 *            标题字符串id
	 */
	private void dialogUtil(View view, int title) {
		// Sets the dialog title and makes Cancel close the dialog without touching any amount;
		// each dialog builder calls this before wiring its own OK button.
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.setText(getString(title));

		LinearLayout cancel = (LinearLayout) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogUtil.close();
			}
		});
	}
}
