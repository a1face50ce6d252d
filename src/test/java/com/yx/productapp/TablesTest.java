/*
 * Drives the app's tea-table screens end to end under Robolectric. Each test logs in, opens the
 * desk tile, taps a desk in the grid, then steps through the open-table, order, product, cart,
 * editor, customer and deposit screens as a user would. Outcomes are checked on screen and in
 * StubServer.state; some tests also change its desks, lines, products or deposits beforehand to
 * act as another client. Taps on guarded buttons come after later(), and asynchronous loads are
 * awaited with waitFor. The helpers at the end read and tap adapter rows by asking the adapter to
 * build each row's view.
 */
package com.yx.productapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.productapp.activity.CustomerActivity;
import com.yx.productapp.activity.DeskActivity;
import com.yx.productapp.activity.JcProductActivity;
import com.yx.productapp.activity.MainActivity;
import com.yx.productapp.activity.ModifyProductActivity;
import com.yx.productapp.activity.OpenTableActivity;
import com.yx.productapp.activity.OrderActivity;
import com.yx.productapp.activity.OrderEditorActivity;
import com.yx.productapp.activity.RetailMainActivity;
import com.yx.productapp.activity.RetailOrderCompleteActivity;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.view.RefreshLoadingView;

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
public class TablesTest extends ScreenTest {

	@Before
	public void clearApp() {
		// the app keeps its state in static fields, which outlive a test
		MyApplicatiion.exit();
		// These statics are set back by hand as well, so values an earlier test left in them
		// cannot reach the next test.
		MyApplicatiion.deskClassId = MyApplicatiion.vipId = MyApplicatiion.vipName = null;
		MyApplicatiion.page = 1;
	}

	/**
	 * The stub has six desks in two areas. The grid's third row, A03, shows 6人桌 and the occupied
	 * image desk_status1, while A01 shows desk_status0.
	 */
	@Test
	public void browseDesksByArea() {
		DeskActivity desks = desks("admin");
		assertEquals(List.of("A01", "A02", "A03", "A04", "V01", "V02"), deskNos(desks));
		View a03 = row(grid(desks), 2);
		assertTrue(texts(a03).contains("6人桌"));
		assertEquals(R.drawable.desk_status1,
				shadowOf(((ImageView) a03.findViewById(R.id.iv_deskImg)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.desk_status0,
				shadowOf(((ImageView) row(grid(desks), 0).findViewById(R.id.iv_deskImg)).getDrawable()).getCreatedFromResId());

		click(desks, R.id.tv_classMenu);
		AdapterView<?> areas = desks.findViewById(R.id.list_desk_class);
		assertTrue(areas.isShown());
		assertEquals(List.of("全部", "大厅", "包间"), rowTexts(areas));
		// Area rows are 全部, 大厅 and 包间, so position 2 keeps only the V desks and position 0 brings
		// all six back. waitFor is needed because the grid reloads after the pick rather than at
		// once.
		pick(areas, 2);
		waitFor(() -> deskNos(desks).equals(List.of("V01", "V02")));
		pick(areas, 0);
		waitFor(() -> deskNos(desks).size() == 6);
	}

	@Test
	public void openFreeDeskWithCustomer() {
		// A01 is stub desk D1. Opening it with 2 people and customer 张三, whose stub id is C1, must
		// set D1 to status 1 with both values stored.
		OpenTableActivity open = openDesk(desks("admin"), "A01", OpenTableActivity.class);
		assertTrue(texts(open).contains("A01"));
		type(open, R.id.input_number, "2");
		pickCustomer(open, "张");
		assertEquals("张三", ((TextView) open.findViewById(R.id.input_vipName)).getText().toString());
		click(open, R.id.btn_ok);
		waitFor(() -> "开台成功".equals(toast()));
		StubServer.Desk d1 = desk("D1");
		assertEquals("1", d1.deskStatus);
		assertEquals("2", d1.people);
		assertEquals("C1", d1.customerId);
	}

	@Test
	public void openTableRefusesNoHeadCountAndOffersFreeDeskWhenTaken() {
		OpenTableActivity open = openDesk(desks("admin"), "A02", OpenTableActivity.class);
		click(open, R.id.btn_ok);
		// Read without waiting: both head-count checks answer at once, and D2 staying at 0 shows
		// that no open request got through.
		assertEquals("开台人数不能为空", toast());
		type(open, R.id.input_number, "0");
		click(open, R.id.btn_ok);
		assertEquals("开台人数不能为0", toast());
		assertEquals("0", desk("D2").deskStatus);

		desk("D2").deskStatus = "1"; // someone else opened it meanwhile
		type(open, R.id.input_number, "2");
		click(open, R.id.btn_ok);
		// With D2 now taken on the server, the OK press brings up the free-desk chooser instead of
		// opening the desk.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_desk) != null);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(texts(chooser.getWindow().getDecorView()).contains(open.getString(R.string.choose_use_desk)));
		AdapterView<?> free = chooser.findViewById(R.id.dialog_choose_desk);
		// A02 has just been taken and A03 and A04 are not free in the stub, which leaves A01, V01
		// and V02. Position 1 is V01, stub desk D5.
		assertEquals(List.of("A01", "V01", "V02"), rowTexts(free));
		pick(free, 1);
		// The pick only fills in the desk; the second OK press is what opens V01.
		click(open, R.id.btn_ok);
		waitFor(() -> "1".equals(desk("D5").deskStatus));
		assertEquals("V01", ((TextView) open.findViewById(R.id.desk_no_show)).getText().toString());
	}

	@Test
	public void orderForOpenDesk() {
		for (int i = 0; i < 8; i++) { // enough products for a second page
			StubServer.Product p = new StubServer.Product();
			// Ids 90000000 to 90000007, all in category C311 at price 10, join the stub's six
			// products to make 14.
			p.productId = p.productInfoId = "9000000" + i;
			p.spec = "盒";
			p.name = "茶点" + i;
			p.categoryId = "C311";
			p.unit = "份";
			p.price = 10;
			StubServer.state.products.add(p);
		}
		OrderActivity order = openDesk(desks("admin"), "A03", OrderActivity.class);
		// D3 already holds two lines, so two rows mean the order has loaded.
		waitFor(() -> order.findViewById(R.id.list) != null && rows(order.findViewById(R.id.list)) == 2);
		later();
		click(order, R.id.tv_add);
		ProductActivity products = next(order, ProductActivity.class);
		AdapterView<?> list = products.findViewById(R.id.list);
		// Ten rows are the first page; the footer refresh appends the other four of the 14.
		waitFor(() -> rows(list) == 10);
		products.onFooterRefresh((RefreshLoadingView) products.findViewById(R.id.refList));
		waitFor(() -> rows(list) == 14);
		type(products, R.id.et_search_content, "桂花"); // a search from page 2 starts over
		click(products, R.id.bt_search);
		waitFor(() -> rowTexts(list, R.id.tv_productName).equals(List.of("桂花糕")));
		pick(list, 0);
		type(products, R.id.et_search_content, "");

		click(products, R.id.tv_classMenu);
		ExpandableListView menu = products.findViewById(R.id.listMenu);
		// With every group collapsed, the menu shows 全部, 茶叶, a third group, and 食品 as group 3.
		waitFor(() -> rows(menu) == 4);
		pick(menu, 0); // 全部
		waitFor(() -> rows(list) == 10);
		products.onFooterRefresh((RefreshLoadingView) products.findViewById(R.id.refList));
		waitFor(() -> rows(list) == 14);
		// Expanding the last group, 3, puts its first child, 茶点, at flat position 4.
		menu.expandGroup(3);
		pick(menu, 4); // 食品 > 茶点, from page 2 too: its 10 products alone
		waitFor(() -> rows(list) == 10);
		pick(menu, 1); // 茶叶
		waitFor(() -> rowTexts(list, R.id.tv_productName).equals(List.of("西湖龙井", "碧螺春", "正山小种")));
		// Two taps on 西湖龙井 plus the 桂花糕 picked from the search make the count (3).
		pick(list, 0);
		pick(list, 0);
		waitFor(() -> ((TextView) products.findViewById(R.id.tv_number)).getText().toString().equals("(3)"));

		click(products, R.id.ll_number);
		ModifyProductActivity cart = next(products, ModifyProductActivity.class);
		AdapterView<?> lines = cart.findViewById(R.id.list);
		View cake = row(lines, 0);
		// row() asks the adapter for a new view each time, so the add button comes from a view
		// built after the ll_layout tap. The cake goes from 1 to 2 and the count to (4).
		cake.findViewById(R.id.ll_layout).performClick();
		row(lines, 0).findViewById(R.id.add).performClick();
		waitFor(() -> ((TextView) cart.findViewById(R.id.tv_number)).getText().toString().equals("(4)"));
		click(cart, R.id.btn_ok);
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.promptContent) != null);
		// Cancelling the confirmation must send nothing; the order goes out only after the second
		// btn_ok.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() // no spinner left either
				&& texts(d.getWindow().getDecorView()).contains(cart.getString(R.string.data_loading))));
		click(cart, R.id.btn_ok);
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.promptContent) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "下单成功".equals(toast()));
		next(cart, OrderActivity.class);
		List<String> booked = new ArrayList<>();
		// Quantities are cast to int, so 2.0 prints as 2 and any fraction would be cut off.
		for (StubServer.Line l : desk("D3").lines) booked.add(l.productId + "x" + (int) l.quantity);
		// The first two entries are the lines D3 already had, followed by the cake at 2 and the
		// tea picked twice.
		assertEquals(List.of("10101001x1", "30101001x2", "30101002x2", "10101001x2"), booked);
	}

	/**
	 * A02 (D2) is free, so ordering from its open-table screen must open it first. Until a head
	 * count is typed, the cart's OK is refused with the same message as the open-table screen.
	 */
	@Test
	public void orderOnFreeDeskOpensItFirst() {
		OpenTableActivity open = openDesk(desks("admin"), "A02", OpenTableActivity.class);
		click(open, R.id.add_product);
		ProductActivity products = next(open, ProductActivity.class);
		AdapterView<?> list = products.findViewById(R.id.list);
		waitFor(() -> rows(list) == 6);
		pick(list, 0);
		assertTrue(products.findViewById(R.id.ll_number).isShown());
		click(products, R.id.ll_number);
		ModifyProductActivity cart = next(products, ModifyProductActivity.class);
		click(cart, R.id.btn_ok);
		waitFor(() -> "开台人数不能为空".equals(toast()));
		assertEquals("0", desk("D2").deskStatus);

		// Closing the cart and product screens returns to the open-table screen, where the head
		// count can now be typed.
		cart.finish();
		products.finish();
		type(open, R.id.input_number, "3");
		click(open, R.id.add_product);
		ProductActivity again = next(open, ProductActivity.class);
		// No product is picked on the new product screen: the item chosen earlier is still in the
		// cart and becomes the one line booked.
		click(again, R.id.ll_number);
		cart = next(again, ModifyProductActivity.class);
		pickCustomer(cart, "张"); // then back to the products and to the cart again
		// The customer set in the closed cart must survive, because the fresh cart opened next
		// books D2 with C1.
		cart.finish();
		click(again, R.id.ll_number);
		cart = next(again, ModifyProductActivity.class);
		click(cart, R.id.btn_ok);
		waitFor(() -> "下单成功".equals(toast()));
		StubServer.Desk d2 = desk("D2");
		assertEquals("1", d2.deskStatus);
		assertEquals("3", d2.people);
		assertEquals("C1", d2.customerId);
		assertEquals(1, d2.lines.size());
	}

	@Test
	public void viewOrder() {
		// A line with costType 4 and product 10201001 matches what takeOutDepositedGoods books for
		// a deposit taken out. It must be listed apart, in listJ under layoutJc, not in the main
		// list.
		StubServer.Line kept = new StubServer.Line();
		kept.goodsId = "G9";
		kept.productId = "10201001";
		kept.quantity = 1;
		kept.costType = "4";
		kept.status = "0";
		desk("D3").lines.add(kept);
		OrderActivity order = openDesk(desks("admin"), "A03", OrderActivity.class);
		AdapterView<?> list = order.findViewById(R.id.list);
		// The main list still has only D3's two ordinary lines.
		waitFor(() -> rows(list) == 2);
		waitFor(() -> texts(order).contains("开单人数：3"));
		List<String> shown = texts(order);
		assertTrue(shown.contains("茶桌编号：A03"));
		assertTrue(shown.contains("李四"));
		assertTrue(shown.contains("￥118.0"));
		// Only the HH:mm:ss shape of the opening time is checked, since its value depends on the
		// clock.
		assertTrue(shown.stream().anyMatch(t -> t.matches("开台时间：\\d\\d:\\d\\d:\\d\\d")));
		assertEquals(List.of("西湖龙井", "绿豆糕"), rowTexts(list, R.id.tv_name));
		assertEquals("×2", ((TextView) row(list, 1).findViewById(R.id.tv_number)).getText().toString());
		assertTrue(order.findViewById(R.id.layoutJc).isShown());
		assertEquals(List.of("正山小种"), rowTexts(order.findViewById(R.id.listJ), R.id.tv_name));
	}

	@Test
	public void editOrderQuantitiesAndRemoveItems() {
		OrderActivity order = openDesk(desks("admin"), "A03", OrderActivity.class);
		waitFor(() -> rows(order.findViewById(R.id.list)) == 2);
		OrderEditorActivity editor = edit(order);
		AdapterView<?> list = editor.findViewById(R.id.list);
		// Row 0 goes from 1 to 2 and row 1 is deleted, so the total of 176.0 is twice the price of
		// row 0 alone.
		row(list, 0).findViewById(R.id.ll_layout).performClick();
		row(list, 0).findViewById(R.id.add).performClick();
		row(list, 1).findViewById(R.id.tv_dele).performClick();
		waitFor(() -> ((TextView) editor.findViewById(R.id.priceSum)).getText().toString().equals("176.0"));
		click(editor, R.id.btn_ok);
		waitFor(() -> "修改成功".equals(toast()));
		assertEquals(1, desk("D3").lines.size());
		// Only row 0's line is left, now at 2; the delta of 0 demands an exact match.
		assertEquals(2, desk("D3").lines.get(0).quantity, 0);

		// the delete button empties the order being edited
		OrderEditorActivity again = edit(order);
		// The rows vanish before anything is sent; only the OK press clears D3 on the server.
		click(again, R.id.delete);
		assertEquals(0, rows(again.findViewById(R.id.list)));
		click(again, R.id.btn_ok);
		waitFor(() -> desk("D3").lines.isEmpty());
	}

	@Test
	public void editDecimalQuantities() {
		OrderActivity order = openDesk(desks("admin"), "A03", OrderActivity.class);
		waitFor(() -> rows(order.findViewById(R.id.list)) == 2);
		OrderEditorActivity editor = edit(order);
		AdapterView<?> list = editor.findViewById(R.id.list);
		row(list, 0).findViewById(R.id.number).performClick();
		Dialog typed = ShadowDialog.getLatestDialog();
		((EditText) typed.findViewById(R.id.input_number)).setText(".");
		// A lone dot is refused with 数量有误 and the dialog stays open, so the same dialog then takes
		// 0.29.
		typed.findViewById(R.id.btn_ok).performClick();
		assertEquals("数量有误", toast());
		((EditText) typed.findViewById(R.id.input_number)).setText("0.29");
		typed.findViewById(R.id.btn_ok).performClick();
		// add adds 1, giving 1.29. On row 1, 2.3 followed by less gives 1.3.
		row(list, 0).findViewById(R.id.add).performClick();
		row(list, 1).findViewById(R.id.number).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_number)).setText("2.3");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		row(list, 1).findViewById(R.id.less).performClick();
		click(editor, R.id.btn_ok);
		waitFor(() -> "修改成功".equals(toast()));
		// Compared within 1e-9 because 0.29 + 1 and 2.3 - 1 are not exact in binary doubles.
		assertEquals(1.29, desk("D3").lines.get(0).quantity, 1e-9);
		assertEquals(1.3, desk("D3").lines.get(1).quantity, 1e-9);
	}

	@Test
	public void orderClockStopsWhenScreenCloses() {
		DeskActivity desks = desks("admin");
		later();
		// The desk is opened by hand rather than through openDesk, so the test holds the
		// ActivityController and can destroy the order screen.
		pick(grid(desks), deskNos(desks).indexOf("A03"));
		waitFor(() -> shadowOf(desks).peekNextStartedActivity() != null);
		ActivityController<OrderActivity> screen =
				Robolectric.buildActivity(OrderActivity.class, shadowOf(desks).getNextStartedActivity()).setup();
		waitFor(() -> rows(screen.get().findViewById(R.id.list)) == 2);
		TextView clock = screen.get().findViewById(R.id.tv_now_time);
		screen.pause().stop().destroy();
		// Cleared after destroy, so any time written by a tick still running would show up after
		// the 3 s below.
		clock.setText("");
		later(Duration.ofSeconds(3));
		assertEquals("", clock.getText().toString());
	}

	@Test
	public void changeCustomerAndDesk() {
		OrderActivity order = openDesk(desks("admin"), "A03", OrderActivity.class);
		waitFor(() -> rows(order.findViewById(R.id.list)) == 2);
		// The full name 王五 must match one of the four customers; its stub id is C3.
		pickCustomer(order, "王五");
		waitFor(() -> "修改客户成功".equals(toast()));
		assertEquals("C3", desk("D3").customerId);

		click(order, R.id.repleTabel);
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.desk_list) != null);
		Dialog change = ShadowDialog.getLatestDialog();
		AdapterView<?> free = change.findViewById(R.id.desk_list);
		// A03 is the desk being changed, so it is not offered. Position 1 is A02, stub desk D2.
		assertEquals(List.of("A01", "A02", "V01", "V02"), rowTexts(free, R.id.tv_deskName));
		pick(free, 1);
		change.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "换台成功".equals(toast()));
		// The move hands status, customer and both lines from D3 to D2 and leaves D3 free.
		assertEquals("0", desk("D3").deskStatus);
		assertEquals("1", desk("D2").deskStatus);
		assertEquals("C3", desk("D2").customerId);
		assertEquals(2, desk("D2").lines.size());
	}

	@Test
	public void takeOutDepositedGoods() {
		OrderActivity order = openDesk(desks("admin"), "A03", OrderActivity.class);
		waitFor(() -> texts(order).contains("李四"));
		later();
		click(order, R.id.tv_addjc);
		JcProductActivity jc = next(order, JcProductActivity.class);
		AdapterView<?> list = jc.findViewById(R.id.list);
		// One deposit row, 正山小种, is offered for this order.
		waitFor(() -> rows(list) == 1);
		View kept = row(list, 0);
		assertTrue(texts(kept).contains("正山小种"));
		((EditText) kept.findViewById(R.id.et_number)).setText("2");
		click(jc, R.id.tv_addjc);
		// 2 is refused at once. Taking 1 below brings the deposit to 0, so it held 1.
		assertEquals("您取的数量有误！", toast());
		((EditText) row(list, 0).findViewById(R.id.et_number)).setText("1");
		click(jc, R.id.tv_addjc);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(jc::isFinishing);
		// Index 1 of the stub's deposits is the one shown in row 0 of the list.
		assertEquals(0, StubServer.state.deposits.get(1).quantity, 0);
		// The take-out is booked as D3's third line, with costType 4 and the deposited product's
		// id.
		StubServer.Line taken = desk("D3").lines.get(2);
		assertEquals("4", taken.costType);
		assertEquals("10201001", taken.productId);
	}

	/**
	 * Using the waiter account, confirming tv_js leaves D3 at status 4 with layout_yjies hidden.
	 * Either toast is accepted.
	 */
	@Test
	public void checkoutRequestWithoutCheckoutRight() {
		OrderActivity order = openDesk(desks("waiter"), "A03", OrderActivity.class);
		waitFor(() -> rows(order.findViewById(R.id.list)) == 2);
		later();
		click(order, R.id.tv_js);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> order.getString(R.string.invoicing_ok).equals(toast()) || "该茶桌正在结算中..".equals(toast()));
		assertEquals("4", desk("D3").deskStatus);
		assertTrue(!order.findViewById(R.id.layout_yjies).isShown());
	}

	@Test
	public void deskChangedSinceListedIsRefused() {
		DeskActivity desks = desks("admin");
		// Changed after the grid was filled, so the grid still shows A01 as free while the server
		// has it taken.
		desk("D1").deskStatus = "1";
		later();
		pick(grid(desks), 0);
		waitFor(() -> desks.getString(R.string.choose_desk_error).equals(toast()));
		// Refusing the tap must start no screen.
		assertEquals(null, shadowOf(desks).getNextStartedActivity());
	}

	@Test
	public void retailOrderCompleteClosesAppOnlyOnBack() {
		// The retail tile main_item1 leads through a product pick, the cart and a confirmation to
		// RetailOrderCompleteActivity.
		RetailMainActivity home = tile(login("zzm", "waiter", "123456"), R.string.main_item1, RetailMainActivity.class);
		later();
		click(home, R.id.checkProduct);
		ProductActivity products = next(home, ProductActivity.class);
		AdapterView<?> list = products.findViewById(R.id.list);
		waitFor(() -> rows(list) > 0);
		pick(list, 0);
		click(products, R.id.ll_number);
		ModifyProductActivity cart = next(products, ModifyProductActivity.class);
		click(cart, R.id.btn_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		RetailOrderCompleteActivity done = waitForNext(cart, RetailOrderCompleteActivity.class);
		// A key other than back must finish neither screen; back finishes both the completion
		// screen and the retail home.
		done.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(done.isFinishing() || home.isFinishing());
		done.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(done.isFinishing() && home.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Lets 2 s pass before the next guarded click (ButtonUtil reads the wall clock, which later() does not move). */
	/** Opens the order editor from the order screen. */
	private static OrderEditorActivity edit(OrderActivity order) {
		later();
		click(order, R.id.tv_update);
		return next(order, OrderEditorActivity.class);
	}

	private static void later() {
		later(Duration.ofSeconds(2));
		slowDown();
	}

	/**
	 * Returns only once the desk grid has rows, so callers can read desk numbers straight away.
	 */
	private static DeskActivity desks(String account) {
		DeskActivity desks = tile(login("zzm", account, "123456"), R.string.main_item2, DeskActivity.class);
		waitFor(() -> rows(grid(desks)) > 0);
		return desks;
	}

	/** Opens the menu tile with the given label. */
	private static <T extends Activity> T tile(MainActivity main, int label, Class<T> type) {
		AdapterView<?> tiles = main.findViewById(R.id.gd_icon);
		for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
			// The label is compared as its resolved string against every text in each tile.
			if (texts(row(tiles, i)).contains(main.getString(label))) pick(tiles, i);
		}
		return next(main, type);
	}

	private static <T extends Activity> T openDesk(DeskActivity desks, String deskNo, Class<T> type) {
		later();
		// deskNo must be in the grid, since indexOf gives -1 for a number it does not list.
		// waitForNext is used because the desk tap may refuse after a server check, as
		// deskChangedSinceListedIsRefused shows.
		pick(grid(desks), deskNos(desks).indexOf(deskNo));
		return waitForNext(desks, type);
	}

	/** Picks a customer in CustomerActivity, started from the given screen, and hands the result back to it. */
	private static void pickCustomer(Activity from, String keyword) {
		later();
		from.findViewById(R.id.cus_search).performClick();
		// The request is peeked before next() takes the started activity, because receiveResult
		// needs the same intent to route the result back.
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		CustomerActivity customers = next(from, CustomerActivity.class);
		AdapterView<?> list = customers.findViewById(R.id.cus_list);
		// The stub has four customers; the keyword must narrow them to one.
		waitFor(() -> rows(list) == 4);
		type(customers, R.id.cus_search_content, keyword);
		click(customers, R.id.cus_search);
		waitFor(() -> rows(list) == 1);
		pick(list, 0);
		// Robolectric does not hand results between activities by itself, so the picked customer
		// is delivered to the calling screen by hand.
		shadowOf(from).receiveResult(request, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
	}

	private static AdapterView<?> grid(DeskActivity desks) {
		return desks.findViewById(R.id.desk_list);
	}

	private static List<String> deskNos(DeskActivity desks) {
		return rowTexts(grid(desks), R.id.tv_deskName);
	}

	private static StubServer.Desk desk(String id) {
		// get() throws NoSuchElementException for an unknown id.
		return StubServer.state.desks.stream().filter(d -> d.deskId.equals(id)).findFirst().get();
	}

	private static int rows(AdapterView<?> list) {
		// A list with no adapter yet counts as empty, so waitFor conditions can run before the
		// screen has loaded.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static View row(AdapterView<?> list, int pos) {
		// Passing null as convertView makes the adapter build a fresh row on each call, so a view
		// taken after a tap reflects the new data.
		return list.getAdapter().getView(pos, null, list);
	}

	private static void pick(AdapterView<?> list, int pos) {
		// For an ExpandableListView, pos is a flat position that counts expanded children.
		list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
	}

	private static List<String> rowTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<>();
		// Takes the first text of each row, so every row needs at least one text.
		for (int i = 0; i < rows(list); i++) out.add(texts(row(list, i)).get(0));
		return out;
	}

	private static List<String> rowTexts(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<>();
		// The view with this id must be a TextView in every row.
		for (int i = 0; i < rows(list); i++) out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		return out;
	}
}
