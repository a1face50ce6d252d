/*
 * Robolectric tests of the checkout screen and the retail flow that leads to it, checked against
 * the state that StubServer keeps. Helpers start a CheckOutActivity the way the app would, in desk
 * mode or retail mode, and open() waits until its requests have been answered. The tests then
 * drive its input dialogs through dialog(), answer() and choose(), read the screen's text fields,
 * and finally check the last recorded sale, desk or card in StubServer.state. emptyCart runs
 * before every test because the cart and the member live on the application object.
 */
package com.yx.productapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.productapp.activity.CheckOutActivity;
import com.yx.productapp.activity.CustomerActivity;
import com.yx.productapp.activity.MainActivity;
import com.yx.productapp.activity.ModifyProductActivity;
import com.yx.productapp.activity.RetailMainActivity;
import com.yx.productapp.activity.RetailOrderCompleteActivity;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.entity.Customer;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.TempOpenInfo;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ScreenTest {

	@Before
	public void emptyCart() {
		// the application object outlives a test: no cart or member from the last one
		app().getProductList().clear();
		app().setTempOpenInfo(null);
	}

	/** Opens the menu tile with the given label. */
	private static <T extends Activity> T tile(MainActivity menu, int label, Class<T> type) {
		// Each tile row is built fresh from the adapter and matched on any text inside it; the
		// screen the click starts is returned as the given type.
		android.widget.GridView grid = menu.findViewById(R.id.gd_icon);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			if (texts(row).contains(menu.getString(label))) {
				grid.performItemClick(row, i, i);
				return next(menu, type);
			}
		}
		throw new AssertionError("no tile");
	}

	/** Checkout of the open desk D3 started as OrderActivity starts it: its order lines as "productList". */
	private static CheckOutActivity deskCheckout() {
		// Desk mode (isRetail 2) for desk D3 with member C2; the static fields are set before
		// buildActivity so they are in place from the screen's first lifecycle call.
		login("zzm", "admin", "123456");
		MyApplicatiion.isRetail = 2;
		MyApplicatiion.deskId = "D3";
		MyApplicatiion.deskStauts = "1";
		MyApplicatiion.vipId = "C2";
		MyApplicatiion.vipName = "李四";
		List<Product> lines = new ArrayList<>();
		lines.add(product("10101001", "西湖龙井", 88, 1));
		lines.add(product("30101001", "绿豆糕", 15, 2));
		tempCustomer("C2", "李四");
		// The cast selects the Serializable putExtra overload, and ArrayList is Serializable.
		Intent intent = new Intent(app(), CheckOutActivity.class).putExtra("productList", (Serializable) lines);
		return open(Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get());
	}

	/**
	 * Every test product uses cost type "1"; number is the quantity, so ("30101001", 15, 2) stands
	 * for 2 × 15.
	 */
	private static Product product(String id, String name, double price, double number) {
		Product p = new Product();
		p.setProductId(id);
		p.setProductName(name);
		p.setProductPrice(price);
		p.setProductNumber(number);
		p.setCostType("1");
		return p;
	}

	private static void tempCustomer(String no, String name) {
		Customer c = new Customer();
		c.setCustomerNo(no);
		c.setCustomerName(name);
		TempOpenInfo t = new TempOpenInfo();
		t.setCustomer(c);
		app().setTempOpenInfo(t);
	}

	/** Waits until the screen's requests have all been answered (the payment type, if any, is then shown). */
	private static CheckOutActivity open(CheckOutActivity a) {
		// The screen counts as open when both conditions hold. The payment label must end with ':'
		// once a type is shown, or the stub must have no payment types at all. The unpaid figure
		// must also be filled in.
		waitFor(() -> (text(a, R.id.textView_paytype_select).endsWith(":") || StubServer.state.paymentTypes.isEmpty())
				&& text(a, R.id.checkout_not_price).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View dialog() {
		// the newest open one: a progress dialog may have come and gone after it
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searching from the newest, the first still-showing dialog that has an OK button wins;
		// its content view is returned so its inputs can be found.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.btn_ok) != null) return shown.get(i).findViewById(android.R.id.content);
		}
		throw new AssertionError("no dialog");
	}

	/** Types into the latest dialog's input and presses its OK. */
	private static void answer(String input) {
		View d = dialog();
		// null leaves the input as it is, for dialogs that only need OK.
		if (input != null) ((EditText) d.findViewById(R.id.input_number)).setText(input);
		// performClick is true only when a click listener ran, so a button with no handler fails
		// the test here.
		assertTrue(d.findViewById(R.id.btn_ok).performClick());
		waitFor(() -> true);
	}

	/** Clicks the radio of a row in the latest list dialog, then OK. */
	private static void choose(int row) {
		ListView list = dialog().findViewById(R.id.list);
		View v = list.getAdapter().getView(row, null, list);
		// Rows use either an image or a text view as their radio, so whichever exists is clicked.
		assertTrue(v.findViewById(R.id.iv_select) != null ? v.findViewById(R.id.iv_select).performClick()
				: v.findViewById(R.id.tv_select).performClick());
		answer(null);
	}

	private static StubServer.Sale lastSale() {
		// Throws IndexOutOfBoundsException, failing the test, if no sale was recorded.
		return StubServer.state.sales.get(StubServer.state.sales.size() - 1);
	}

	private static StubServer.Desk desk(String id) {
		// get() throws NoSuchElementException for an unknown id, failing the test.
		return StubServer.state.desks.stream().filter(d -> d.deskId.equals(id)).findFirst().get();
	}

	private static StubServer.Card card(String no) {
		return StubServer.state.cards.stream().filter(c -> c.cardNo.equals(no)).findFirst().get();
	}

	@Test
	public void deskCheckoutRecordsSaleAndFreesDesk() {
		CheckOutActivity a = deskCheckout();
		// goods 88 + 2 × 15; room charge 50 per started hour of the 90 minutes open
		assertEquals("￥118.00", text(a, R.id.checkout_product_price));
		assertEquals("￥100.00", text(a, R.id.checkout_other_price));
		// 118 + 100 = 218, shown without decimals.
		assertEquals("￥218", text(a, R.id.checkout_min_price));
		assertEquals("K002", text(a, R.id.textView_vipcard_select));
		// the member's 8.5折: 218 × 0.15 = 32.70 off, due 185.30 rounded to 185 (amountEditType 1)
		click(a, R.id.checkout_discount_price);
		// The discount label arrives later than the click, so the test waits for it before reading
		// the amounts.
		waitFor(() -> text(a, R.id.textView_discount_select).equals("(8.5折)"));
		assertEquals("32.70", text(a, R.id.checkout_discount));
		assertEquals("￥185", text(a, R.id.checkout_yf_price));
		// no card this time: card amount 0, pay by WeChat in full
		click(a, R.id.checkout_vip_ka);
		// A card amount of 0 leaves all 185 unpaid; row 2 of the payment type list is WeChat, as
		// the label check below confirms.
		answer("0");
		click(a, R.id.textView_paytype_select);
		choose(2);
		assertEquals("微信:", text(a, R.id.textView_paytype_select));
		click(a, R.id.checkout_xj_pay);
		answer("185");
		assertEquals("￥0.00", text(a, R.id.checkout_not_price));
		submit(a);
		assertEquals(a.getString(R.string.close_success), toast());
		StubServer.Sale s = lastSale();
		assertEquals("desk", s.type);
		assertEquals("E1-1-KT0001", s.deskOrderId);
		assertEquals(185, s.receivable, 0.001);
		assertEquals(185, s.paid, 0.001);
		assertEquals(0, s.cardPay, 0.001);
		assertEquals(2, s.lines.size());
		// Status "0" marks D3 as free again after the checkout.
		assertEquals("0", desk("D3").deskStatus);
		// K002 keeps its 200 because no card amount was used.
		assertEquals(200, card("K002").balance, 0.001);
	}

	/**
	 * Set by each retailCheckout so that a test can drive the same activity's lifecycle, as
	 * pause().resume() does below.
	 */
	private static ActivityController<CheckOutActivity> checkout;

	/** Checkout as ModifyProductActivity starts it in retail, for the member that RetailMainActivity stored. */
	private static CheckOutActivity retailCheckout(String customerNo, String name, Product... cart) {
		// Retail mode (isRetail 1); the varargs cart is copied into an ArrayList so it can travel
		// as a Serializable extra.
		login("zzm", "admin", "123456");
		MyApplicatiion.isRetail = 1;
		tempCustomer(customerNo, name);
		List<Product> list = new ArrayList<>(java.util.Arrays.asList(cart));
		Intent intent = new Intent(app(), CheckOutActivity.class).putExtra("productList", (Serializable) list);
		checkout = Robolectric.buildActivity(CheckOutActivity.class, intent).setup();
		return open(checkout.get());
	}

	@Test
	public void cardPaymentChecksPasswordAndBalance() {
		CheckOutActivity a = retailCheckout("C1", "张三", product("20101001", "紫砂壶", 298, 2));
		// card K001 (balance 500) pays what it can of 596
		assertEquals("K001", text(a, R.id.textView_vipcard_select));
		assertEquals("-￥500.00", text(a, R.id.checkout_vip_ka));
		assertEquals("￥96.00", text(a, R.id.checkout_not_price));
		// 600 exceeds K001's balance of 500, so it is refused with a toast and the card amount
		// stays at 500.
		click(a, R.id.checkout_vip_ka);
		answer("600");
		assertEquals(a.getString(R.string.text_priceVipprice), toast());
		assertEquals("-￥500.00", text(a, R.id.checkout_vip_ka));
		later(Duration.ofSeconds(2));
		click(a, R.id.btn_ok);
		// A wrong password shows password_err and records no sale, and the next answer goes to
		// whichever password dialog is then showing.
		answer("0000");
		waitFor(() -> a.getString(R.string.password_err).equals(toast()));
		assertTrue(StubServer.state.sales.isEmpty());
		answer("1234");
		waitFor(() -> a.isFinishing());
		StubServer.Sale s = lastSale();
		assertEquals("K001", s.cardNo);
		assertEquals(500, s.cardPay, 0.001);
		assertEquals(596, s.receivable, 0.001);
		// Paying 500 from a balance of 500 leaves 0.
		assertEquals(0, card("K001").balance, 0.001);
	}

	@Test
	public void retailFeesToggledAgainAreRoundedAndSentOnce() {
		CheckOutActivity a = retailCheckout("C2", "李四", product("10101001", "西湖龙井", 12.34, 1));
		// fees on, off and on again: the fee list is loaded twice; the subtotal 12.34 is rounded to 12
		for (int i = 0; i < 3; i++) {
			click(a, R.id.checkout_other);
			waitFor(() -> true);
		}
		assertEquals("￥12", text(a, R.id.checkout_min_price));
		// The card covers the rounded 12, so the card amount reads 12.00.
		assertEquals("-￥12.00", text(a, R.id.checkout_vip_ka));
		submit(a);
		StubServer.Sale s = lastSale();
		assertEquals(12, s.receivable, 0.001);
		assertEquals(12, s.cardPay, 0.001);
		// There is only one fee id, even though the fee list was loaded twice.
		assertEquals(1, s.otherIds.size());
	}

	@Test
	public void cashWithoutPaymentTypesAndResumeKeepRepaymentInStep() {
		// With no payment types on the stub, open() completes on the unpaid figure alone.
		StubServer.state.paymentTypes.clear();
		CheckOutActivity a = retailCheckout("C2", "李四", product("10101001", "西湖龙井", 88, 1));
		// cash instead of the card, then the screen goes to the background and back: cash is 0 again
		click(a, R.id.checkout_vip_ka);
		answer("0");
		click(a, R.id.checkout_xj_pay);
		answer("88");
		assertEquals("￥0.00", text(a, R.id.checkout_not_price));
		// Takes the same activity through onPause and onResume.
		checkout.pause().resume();
		waitFor(() -> true);
		assertEquals("0.00", text(a, R.id.checkout_xj_pay));
		// The card takes back the full 88, so nothing is unpaid and nothing is repaid.
		assertEquals("-￥88.00", text(a, R.id.checkout_vip_ka));
		submit(a);
		StubServer.Sale s = lastSale();
		assertEquals(88, s.paid, 0.001);
		assertEquals(0, s.repaid, 0.001);
	}

	/** Confirms the checkout, as a person would seconds later, and waits until the screen closes. */
	private static void submit(CheckOutActivity a) {
		later(Duration.ofSeconds(2));
		click(a, R.id.btn_ok);
		// The confirmation dialog needs only OK.
		answer(null);
		waitFor(() -> a.isFinishing());
	}

	@Test
	public void unpaidAboveCreditIsRefused() {
		CheckOutActivity a = retailCheckout("C1", "张三", product("20101001", "紫砂壶", 298, 4));
		// 1192 less the card's 500 leaves 692, 192 above the credit of 500
		click(a, R.id.btn_ok);
		assertEquals("您可欠款金额：（￥500),未付金额为：（￥192.00)", toast());
		// No dialog is left showing: the refusal comes before any confirmation dialog.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertTrue(StubServer.state.sales.isEmpty());
	}

	/** Retail home opened from the menu, its carousel loaded. */
	private static RetailMainActivity retailHome(String account) {
		// Logs in with the given account, opens the main_item1 tile, and waits until the carousel
		// pager has an adapter.
		MainActivity menu = login("zzm", account, "123456");
		RetailMainActivity home = tile(menu, R.string.main_item1, RetailMainActivity.class);
		ViewPager pager = home.findViewById(R.id.img_ad);
		waitFor(() -> pager.getAdapter() != null);
		return home;
	}

	/** Products screen from retail home, the first product put in the cart, then the cart screen. */
	private static ModifyProductActivity cart(RetailMainActivity home) {
		later(Duration.ofSeconds(2));
		click(home, R.id.checkProduct);
		ProductActivity products = next(home, ProductActivity.class);
		ListView list = products.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		later(Duration.ofSeconds(2));
		click(products, R.id.ll_number);
		return next(products, ModifyProductActivity.class);
	}

	@Test
	public void retailHomeShowsSaleProductsAndPicksMember() {
		RetailMainActivity home = retailHome("admin");
		// the sale products of the seed: 西湖龙井 and 正山小种, one dot each
		ViewPager pager = home.findViewById(R.id.img_ad);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.llImgdot)).getChildCount());
		assertEquals("选择会员", text(home, R.id.tv_name));
		click(home, R.id.checkVip);
		CustomerActivity pick = next(home, CustomerActivity.class);
		ListView list = pick.findViewById(R.id.cus_list);
		// The stub has four customers; row 1 is 张三, customer C1.
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(pick.isFinishing());
		// Robolectric does not deliver a finished activity's result by itself, so it is handed to
		// home with the picker's result code and intent.
		shadowOf(home).receiveResult(new Intent(home, CustomerActivity.class), shadowOf(pick).getResultCode(),
				shadowOf(pick).getResultIntent());
		assertEquals("张三", text(home, R.id.tv_name));
		assertEquals("C1", app().getTempOpenInfo().getCustomer().getCustomerNo());
		// With a member picked, the products screen still opens.
		later(Duration.ofSeconds(2));
		click(home, R.id.checkProduct);
		next(home, ProductActivity.class);
	}

	@Test
	public void retailSaleCheckedOutInApp() {
		RetailMainActivity home = retailHome("admin");
		ModifyProductActivity cart = cart(home);
		click(cart, R.id.btn_ok);
		answer(null);
		CheckOutActivity a = open(next(cart, CheckOutActivity.class));
		// the walk-in customer 散客 has no card and no credit: pay the 88 in cash
		assertEquals("散客", text(a, R.id.input_vipName));
		assertEquals("￥88.00", text(a, R.id.checkout_not_price));
		// a cancelled customer pick keeps the walk-in customer; fees turned on and off again are not sent
		click(a, R.id.input_vipName);
		// The customer pick that the click started is answered as cancelled.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		waitFor(() -> true);
		// C0 is the walk-in customer's number.
		assertEquals("C0", app().getTempOpenInfo().getCustomer().getCustomerNo());
		click(a, R.id.checkout_other);
		waitFor(() -> true);
		// The second click turns the fees off again without a wait, so the sale carries no fee ids
		// and otherFlag 0.
		click(a, R.id.checkout_other);
		click(a, R.id.checkout_xj_pay);
		answer("88");
		submit(a);
		StubServer.Sale s = lastSale();
		assertEquals("retail", s.type);
		assertEquals("C0", s.customerNo);
		assertEquals(88, s.paid, 0.001);
		assertEquals("10101001", s.lines.get(0).productId);
		assertTrue(s.otherIds.isEmpty());
		assertEquals(0, s.otherFlag);
		// A completed sale empties the cart list and closes the cart screen, while retail home
		// stays open.
		assertTrue(app().getProductList().isEmpty());
		assertTrue(cart.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void retailSaleInvoicedWithoutCheckoutRight() {
		// The waiter account takes the invoicing route, where OK on the cart leads to
		// RetailOrderCompleteActivity instead of checkout.
		RetailMainActivity home = retailHome("waiter");
		ModifyProductActivity cart = cart(home);
		click(cart, R.id.btn_ok);
		answer(null);
		RetailOrderCompleteActivity done = waitForNext(cart, RetailOrderCompleteActivity.class);
		// The price is shown as a raw double.
		assertEquals("88.0", text(done, R.id.order_price));
		StubServer.Sale s = lastSale();
		assertEquals("invoicing", s.type);
		assertEquals(88, s.receivable, 0.001);
		assertTrue(app().getProductList().isEmpty());
		click(done, R.id.btn_next);
		assertTrue(done.isFinishing());
		assertTrue(cart.isFinishing());
		assertFalse(home.isFinishing());
	}
}
