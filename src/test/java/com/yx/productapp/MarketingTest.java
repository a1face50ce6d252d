/*
 * Robolectric tests of the marketing app: its launcher login screen and the dashboard of sales,
 * stock and recharge totals that the login opens. record() and sale() put sales, a purchase and a
 * top-up straight into StubServer.state before login, so the dashboard has figures to sum.
 * stockCost() computes the expected stock value from the same state. search() and pick() drive the
 * popup that filters by store and date. Each test compares the formatted text views with sums
 * worked out from the recorded data.
 */
package com.yx.productapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yx.productapp.activity.MainActivity;
import com.zalronor.productmarketingapp.R;
import com.zalronor.productmarketingapp.activity.MarketingLoginActivity;
import com.zalronor.productmarketingapp.activity.MarketingMainActivity;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MarketingTest extends ScreenTest {

	static final String TODAY = LocalDate.now().toString();
	/**
	 * OLD is the first day of the month two months back, so it always lies before the current week
	 * and month.
	 */
	static final String OLD = LocalDate.now().minusMonths(2).withDayOfMonth(1).toString();

	/** The marketing app's launcher screen, found among the manifest's launchers and started as the launcher starts it. */
	static MarketingLoginActivity launch() {
		// Fails unless the manifest lists MarketingLoginActivity as a launcher of this package;
		// the screen is then built with that same MAIN/LAUNCHER intent.
		Context c = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(c.getPackageName());
		assertTrue(c.getPackageManager().queryIntentActivities(main, 0).stream()
				.anyMatch(r -> r.activityInfo.name.equals(MarketingLoginActivity.class.getName())));
		return Robolectric.buildActivity(MarketingLoginActivity.class, main.setClassName(c, MarketingLoginActivity.class.getName())).setup().get();
	}

	static void submit(MarketingLoginActivity a, String zzm, String account, String password) {
		// The fields are filled in the order code, account, password, and only then is the login
		// button clicked.
		type(a, R.id.zzw, zzm);
		type(a, R.id.name, account);
		type(a, R.id.password, password);
		click(a, R.id.btn_login);
		slowDown();
	}

	/** Waits until the dashboard's answer has filled the figures. */
	static MarketingMainActivity loaded(MarketingMainActivity m) {
		waitFor(() -> text(m, R.id.sum).length() > 0);
		return m;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sales, a stock-in and a card top-up as the POS jobs record them: today in both stores, one sale two months ago. */
	static void record() {
		// Today's sales are 1234.5 + 1000000 + 100 = 1001334.5; the OLD sale of 7 falls outside
		// today's week and month.
		sale("1", TODAY, 1234.5, "10101001", 10);
		sale("2", TODAY, 1000000, "20101001", 1000);
		sale("1", TODAY, 100, "20101001", 10); // sold below cost
		sale("1", OLD + " 10:00:00", 7, "30101001", 1);
		// The purchase of 2000 belongs to store 2, and the top-up of 500 to store 1.
		StubServer.Purchase pu = new StubServer.Purchase();
		pu.storeId = "2";
		pu.date = TODAY + " 09:00:00";
		pu.amount = 2000;
		StubServer.state.purchases.add(pu);
		StubServer.Recharge r = new StubServer.Recharge();
		r.storeId = "1";
		r.date = TODAY;
		r.amount = 500;
		StubServer.state.recharges.add(r);
	}

	static void sale(String store, String date, double amount, String productId, double quantity) {
		StubServer.Sale s = new StubServer.Sale();
		s.storeId = store;
		// A bare yyyy-MM-dd (length 10) gets noon appended, while full timestamps are kept as
		// given.
		s.date = date.length() == 10 ? date + " 12:00:00" : date;
		// Receivable and paid are equal, so every recorded sale is fully paid.
		s.receivable = s.paid = amount;
		StubServer.Line l = new StubServer.Line();
		l.productId = productId;
		l.quantity = quantity;
		l.costType = "1";
		s.lines.add(l);
		StubServer.state.sales.add(s);
	}

	/** For the README: starts the marketing app from its launcher, logs in and prints what both screens show. */
	@Test
	public void showMarketingApp() {
		MarketingLoginActivity a = launch();
		System.out.println("MarketingLoginActivity: " + texts(a));
		submit(a, "zzm", "admin", "123456");
		System.out.println("MarketingMainActivity: " + texts(loaded(waitForNext(a, MarketingMainActivity.class))));
	}

	@Test
	public void logsInWithCodeAccountAndPassword() {
		MarketingLoginActivity a = launch();
		// Each failing login is judged by its toast, and only the third attempt reaches the
		// dashboard.
		submit(a, "zzm", "admin", "wrong");
		waitFor(() -> a.getString(R.string.password_error).equals(toast()));
		submit(a, "zzm", "nobody", "123456");
		waitFor(() -> a.getString(R.string.user_not_found).equals(toast()));
		submit(a, "zzm", "admin", "123456");
		loaded(waitForNext(a, MarketingMainActivity.class));
		// U1 is admin's user id, and the login screen closes after success.
		assertEquals("U1", app().getLoginInfo().getUserId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void noNetworkOrEmptyFieldSendsNothing() {
		MarketingLoginActivity a = launch();
		// An empty account is refused at once with a toast, with no waiting and no request.
		submit(a, "zzm", "", "123456");
		assertEquals(a.getString(R.string.input_account_text), toast());
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the login is refused with a toast and no screen is started.
		shadowOf(cm).setActiveNetworkInfo(null);
		submit(a, "zzm", "admin", "123456");
		waitFor(() -> a.getString(R.string.network_abnormal).equals(toast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void dashboardShowsTodayWeekMonthAndTilesOfAllStores() {
		record();
		MarketingLoginActivity a = launch();
		submit(a, "zzm", "admin", "123456");
		MarketingMainActivity m = loaded(waitForNext(a, MarketingMainActivity.class));
		assertEquals("统计日期：" + TODAY + " 至 " + TODAY, text(m, R.id.tv_tjdate));
		assertEquals("￥849,334.50", text(m, R.id.sum)); // 1001334.5 sold today less 152000 cost
		assertEquals("￥1,001,334.50", text(m, R.id.day_sum));
		// Week and month equal the day because every sale except the OLD one is from today.
		assertEquals("￥1,001,334.50", text(m, R.id.week_sum));
		assertEquals("￥1,001,334.50", text(m, R.id.month_sum));
		assertEquals("￥2,000.00", text(m, R.id.tv_jhPrice));
		assertEquals("￥152,000.00", text(m, R.id.tv_chPrice));
		assertEquals("￥1,001,334.50", text(m, R.id.tv_xsPrice));
		// The stock value is computed from the stub's product stock instead of being a fixed
		// number.
		assertEquals("￥" + String.format("%,.2f", stockCost("1", "2")), text(m, R.id.tv_cunhPrice));
		assertEquals("￥1,001,334.50", text(m, R.id.tv_cwPrice));
		assertEquals("￥500.00", text(m, R.id.tv_gkPrice));
	}

	static double stockCost(String... stores) {
		// Negative stock counts as 0, and a store missing from a product's map adds nothing.
		double sum = 0;
		for (StubServer.Product p : StubServer.state.products) {
			for (String s : stores) sum += Math.max(0, p.stock.getOrDefault(s, 0d)) * p.costPrice;
		}
		return sum;
	}

	/** Opens the search popup once the stores have arrived. */
	static PopupWindow search(MarketingMainActivity m) {
		click(m, R.id.search);
		// The popup is the application's latest PopupWindow, taken right after the click.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		GridView shops = (GridView) pop.getContentView().findViewById(R.id.gv_shop);
		// The stub has two stores.
		waitFor(() -> shops.getAdapter().getCount() == 2);
		return pop;
	}

	/** Picks a date in the picker that the date field opens. */
	static void pick(PopupWindow pop, int field, LocalDate date) {
		assertTrue(pop.getContentView().findViewById(field).performClick());
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based, so LocalDate's month (1 to 12) is shifted down by one.
		d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		assertTrue(d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		waitFor(() -> !d.isShowing()); // the dialog's buttons answer through the looper
	}

	@Test
	public void popupFiltersByStoresAndDates() {
		record();
		MarketingLoginActivity a = launch();
		submit(a, "zzm", "admin", "123456");
		MarketingMainActivity m = loaded(waitForNext(a, MarketingMainActivity.class));
		PopupWindow pop = search(m);
		GridView shops = (GridView) pop.getContentView().findViewById(R.id.gv_shop);
		View east = shops.getAdapter().getView(1, null, shops);
		assertEquals("东门店", ((CheckBox) east.findViewById(R.id.cbShop)).getText().toString());
		((CheckBox) east.findViewById(R.id.cbShop)).performClick();
		// After the store click and this start date, every figure is store 1's from OLD to today,
		// so the amount sold is 1234.5 + 100 + 7 = 1341.5.
		pick(pop, R.id.startTime, LocalDate.parse(OLD));
		assertTrue(pop.getContentView().findViewById(R.id.btn_ok).performClick());
		waitFor(() -> text(m, R.id.tv_xsPrice).equals("￥1,341.50"));
		assertFalse(pop.isShowing());
		assertEquals("统计日期：" + OLD + " 至 " + TODAY, text(m, R.id.tv_tjdate));
		assertEquals("￥-665.50", text(m, R.id.sum)); // 1334.5 sold today less 2000 cost
		assertEquals("￥1,334.50", text(m, R.id.day_sum));
		// Store 1 has no purchase, because the 2000 belongs to store 2.
		assertEquals("￥0.00", text(m, R.id.tv_jhPrice));
		assertEquals("￥" + String.format("%,.2f", stockCost("1")), text(m, R.id.tv_cunhPrice));
	}

	@Test
	public void answerWithoutTotalsKeepsFigures() {
		record();
		MarketingLoginActivity a = launch();
		submit(a, "zzm", "admin", "123456");
		MarketingMainActivity m = loaded(waitForNext(a, MarketingMainActivity.class));
		PopupWindow pop = search(m);
		StubServer.state.users.removeIf(u -> u.userId.equals("U1")); // the account is removed meanwhile
		assertTrue(pop.getContentView().findViewById(R.id.btn_ok).performClick());
		// The error toast appears and the figures from the first answer stay as they were.
		waitFor(() -> m.getString(R.string.data_err).equals(toast()));
		assertEquals("￥1,001,334.50", text(m, R.id.tv_xsPrice));
	}

	@Test
	public void startAfterEndIsRefused() {
		MarketingLoginActivity a = launch();
		submit(a, "zzm", "admin", "123456");
		MarketingMainActivity m = loaded(waitForNext(a, MarketingMainActivity.class));
		PopupWindow pop = search(m);
		// The start is set to tomorrow while the end stays today.
		pick(pop, R.id.startTime, LocalDate.now().plusDays(1));
		assertTrue(pop.getContentView().findViewById(R.id.btn_ok).performClick());
		assertEquals("开始时间不能大于结束时间！", toast());
		// The popup stays open and the date range is unchanged.
		assertTrue(pop.isShowing());
		assertEquals("统计日期：" + TODAY + " 至 " + TODAY, text(m, R.id.tv_tjdate));
	}

	@Test
	public void posMenuTileOpensDashboard() {
		MainActivity menu = login("zzm", "admin", "123456");
		GridView tiles = (GridView) menu.findViewById(com.yx.productapp.R.id.gd_icon);
		int pos = 0;
		while (!menu.getString(com.yx.productapp.R.string.main_item4).equals(((Map<?, ?>) tiles.getAdapter().getItem(pos)).get("name"))) pos++;
		tiles.performItemClick(tiles.getAdapter().getView(pos, null, tiles), pos, pos);
		MarketingMainActivity m = loaded(next(menu, MarketingMainActivity.class));
		assertEquals(m.getString(R.string.title_main), text(m, R.id.tv_titleText));
		// No sales are recorded in this test, so the total is 0.00, while stock still covers both
		// stores.
		assertEquals("￥0.00", text(m, R.id.tv_xsPrice));
		assertEquals("￥" + String.format("%,.2f", stockCost("1", "2")), text(m, R.id.tv_cunhPrice));
	}
}
