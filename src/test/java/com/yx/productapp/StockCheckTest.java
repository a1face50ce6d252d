/*
 * Tests the stock-check module inside the app, with ShadowLocalActivityManager so its pages can be
 * hosted. They open the task list from the menu, create or recount checks by choosing products and
 * entering counts, and take checks through submit, reject, return and pass. Each result is checked
 * against the stub server's state: the checks, the template of each check's task, and stock per
 * store. Helpers chain the way a user would: open the tasks, start a row, choose products, enter
 * counts, then submit.
 */
package com.yx.productapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.inventory.activity.AddStockCheckActivity;
import com.yx.inventory.activity.DetailedActivity;
import com.yx.inventory.activity.InventoryMainActivity;
import com.yx.productapp.activity.MainActivity;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.entity.Task;
import com.zalronor.productinventory.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class StockCheckTest extends ScreenTest {

	/** The scanner screen prepares its beep on resume; the media player stand-in needs to know the sound. */
	@Before
	public void beep() {
		// Any known media info will do here, since the tests never check the sound's length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void taskListShowsPendingTasksAndOpensTheirScreens() {
		InventoryMainActivity tasks = openTasks();
		// The seed data has two pending tasks.
		assertEquals("(2)", ((TextView) tasks.findViewById(R.id.tv_sum)).getText().toString());
		View row = row(tasks, "PDT0002");
		assertTrue(texts(row).contains("库存盘点"));
		// A task's row shows its type and the step it is waiting on.
		assertTrue(texts(row).stream().anyMatch(t -> t.contains("''盘点明细'' 任务")));
		row.findViewById(R.id.tv_start).performClick();
		// Each template opens its own screen: PDT0002 the detail review, PDT0001 the recount form.
		next(tasks, DetailedActivity.class);
		row(tasks, "PDT0001").findViewById(R.id.tv_start).performClick();
		next(tasks, AddStockCheckActivity.class);
	}

	@Test
	public void newCheckWithDifferenceOpensReview() {
		InventoryMainActivity tasks = openTasks();
		click(tasks, R.id.add_inventory);
		AddStockCheckActivity add = next(tasks, AddStockCheckActivity.class);
		// The store field is filled asynchronously; an empty label means the screen has not loaded
		// yet.
		waitFor(() -> ((TextView) add.findViewById(R.id.btn_stop)).getText().length() > 0);
		click(add, R.id.btn_stop);
		// The store picker uses the shared library's layout, hence the other R class.
		ListView shops = ShadowDialog.getLatestDialog().findViewById(com.example.applicationlibrary.R.id.dialog_choose_desk);
		shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
		assertEquals("东门店", ((TextView) add.findViewById(R.id.btn_stop)).getText().toString());
		browse(add, "西湖龙井", "碧螺春", "绿豆糕");
		{
			ListView list = add.findViewById(R.id.add_stock_check_list);
			assertEquals(3, list.getAdapter().getCount());
			count(list, 0, "3");
			// After a count on the first row, the second row is swiped away, leaving two rows.
			swipeAway(list, 1);
			assertEquals(2, list.getAdapter().getCount());
		}
		later(Duration.ofSeconds(2));
		click(add, R.id.finish_stock);
		DetailedActivity detail = waitForNext(add, DetailedActivity.class);
		// The newest check on the server is the one just submitted.
		StubServer.Check c = StubServer.state.stockChecks.get(StubServer.state.stockChecks.size() - 1);
		assertEquals("2", c.storeId);
		assertEquals(2, c.lines.size());
		assertEquals(3, c.lines.get(0).checkQuantity, 0);
		// A count that differs from stock sends the check to the PDT0002 review instead of ending
		// it.
		assertEquals("PDT0002", template(c.checkId));
		// The detail screen shows one exception line.
		waitFor(() -> texts(detail).contains("(1)"));
	}

	@Test
	public void matchingCountsEndTheCheck() {
		AddStockCheckActivity add = newCheck();
		// With no count entered, a product is submitted with its stock figure, so nothing differs.
		browse(add, "绿豆糕");
		click(add, R.id.finish_stock);
		waitFor(() -> add.isFinishing());
		StubServer.Check c = StubServer.state.stockChecks.get(StubServer.state.stockChecks.size() - 1);
		// A check without differences is done on submit: no task remains, and stock stays at 50.
		assertEquals("done", c.status);
		assertNull(template(c.checkId));
		assertEquals(50, stock("30101001", "1"), 0);
	}

	@Test
	public void countsCorrectedAfterAFailedSubmitEndTheCheck() throws Exception {
		AddStockCheckActivity add = newCheck();
		browse(add, "绿豆糕");
		ListView list = add.findViewById(R.id.add_stock_check_list);
		count(list, 0, "48");
		// With the server down, the submit fails with the network toast.
		StubServer.stop();
		click(add, R.id.finish_stock);
		waitFor(() -> "网络异常，请检查网络".equals(toast()));
		StubServer.start();
		// Rows can still be edited after the failure, and the resubmit with a matching count ends
		// the check.
		count(list, 0, "50");
		click(add, R.id.finish_stock);
		waitFor(() -> add.isFinishing());
		StubServer.Check c = StubServer.state.stockChecks.get(StubServer.state.stockChecks.size() - 1);
		assertEquals("done", c.status);
		assertNull(template(c.checkId));
	}

	@Test
	public void scrolledRowsKeepTheirCounts() {
		AddStockCheckActivity add = newCheck();
		browse(add, "西湖龙井", "碧螺春", "正山小种", "紫砂壶", "绿豆糕");
		ListView list = add.findViewById(R.id.add_stock_check_list);
		count(list, 0, "7");
		// Scrolling through rows 1, 2, 3 and back to 0; waitFor(() -> true) just runs the looper
		// until no request is open.
		for (int row : new int[] {1, 2, 3, 0}) { // two rows show at a time: row views are reused for other rows
			list.setSelection(row);
			waitFor(() -> true);
		}
		browse(add, "桂花糕"); // rebuilds the rows from the products' numbers
		later(Duration.ofSeconds(2));
		click(add, R.id.finish_stock);
		waitForNext(add, DetailedActivity.class);
		StubServer.Check c = StubServer.state.stockChecks.get(StubServer.state.stockChecks.size() - 1);
		// The first line keeps the 7 entered before its view was reused for other rows, the other
		// lines carry the numbers the rows were built with, and the product added last comes in
		// with 0.
		assertEquals(List.of(7.0, 15.0, 12.0, 3.0, 50.0, 0.0), c.lines.stream().map(l -> l.checkQuantity).toList());
	}

	@Test
	public void submitRefusedWithoutRowsOrWhileEditing() {
		AddStockCheckActivity add = newCheck();
		int checks = StubServer.state.stockChecks.size();
		click(add, R.id.finish_stock);
		// An empty list is refused before anything is sent.
		assertEquals("请选择商品", toast());
		InventoryMainActivity tasks = tasks();
		row(tasks, "PDT0001").findViewById(R.id.tv_start).performClick();
		AddStockCheckActivity recount = next(tasks, AddStockCheckActivity.class);
		ListView list = recount.findViewById(R.id.add_stock_check_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Leaving a row in edit mode, then submitting, is refused as well.
		list.getChildAt(0).findViewById(R.id.tv_edit).performClick();
		click(recount, R.id.finish_stock);
		assertEquals("有商品正在编辑中", toast());
		// Neither refusal creates a check or moves the existing task off PDT0001.
		assertEquals(checks, StubServer.state.stockChecks.size());
		assertEquals("PDT0001", template("PD2"));
	}

	@Test
	public void recountLoadsRowsAndSubmits() {
		InventoryMainActivity tasks = openTasks();
		row(tasks, "PDT0001").findViewById(R.id.tv_start).performClick();
		AddStockCheckActivity recount = next(tasks, AddStockCheckActivity.class);
		ListView list = recount.findViewById(R.id.add_stock_check_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getChildAt(0);
		// A recount row shows the product, its stock and the earlier count.
		assertTrue(texts(row).containsAll(List.of("正山小种", "12", "11")));
		assertEquals("旗舰店", ((TextView) recount.findViewById(R.id.btn_stop)).getText().toString());
		count(list, 0, "12");
		click(recount, R.id.finish_stock);
		waitFor(() -> recount.isFinishing());
		assertEquals("done", check("PD2").status);
		assertEquals(12, check("PD2").lines.get(0).checkQuantity, 0);
		// A matching recount ends the check and removes its task.
		assertNull(template("PD2"));
	}

	@Test
	public void reviewSubmitRejectAndReturn() {
		InventoryMainActivity tasks = openTasks();
		DetailedActivity detail = review(tasks, "PDT0002");
		// One exception line out of two counted lines.
		assertEquals("(1)", ((TextView) detail.findViewById(R.id.dataSize)).getText().toString());
		assertEquals("(2)", ((TextView) detail.findViewById(R.id.allSize)).getText().toString());
		ViewPager pager = detail.findViewById(R.id.viewpage);
		ListView exceptions = pager.getChildAt(0).findViewById(R.id.list);
		assertTrue(texts(exceptions.getAdapter().getView(0, null, exceptions)).containsAll(List.of("西湖龙井", "20", "18")));
		click(detail, R.id.text3);
		assertTrue(texts(detail).containsAll(List.of("旗舰店", "管理员")));
		// One shown text is a timestamp in yyyy-MM-dd HH:mm:ss form.
		assertTrue(texts(detail).stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"))); // 盘点时间
		assertEquals("提交", ((TextView) detail.findViewById(R.id.menuButton2)).getText().toString());
		click(detail, R.id.menuButton2);
		waitFor(() -> detail.isFinishing());
		assertEquals("提交成功", toast());
		// Submitting moves the check to the audit step, PDT0003.
		assertEquals("PDT0003", template("PD1"));

		DetailedActivity audit = review(tasks(), "PDT0003");
		assertEquals("驳回", ((TextView) audit.findViewById(R.id.menuButton1)).getText().toString());
		click(audit, R.id.menuButton1);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.reason)).setText("龙井少两盒，请复核");
		d.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> audit.isFinishing());
		assertEquals("驳回成功", toast());
		// The rejection sends the check back to PDT0002.
		assertEquals("PDT0002", template("PD1"));

		DetailedActivity back = review(tasks(), "PDT0002");
		click(back, R.id.text3);
		// The reason shows on the returned check.
		assertTrue(texts(back).contains("龙井少两盒，请复核"));
		click(back, R.id.menuButton1);
		waitFor(() -> back.isFinishing());
		assertEquals("已退回", toast());
		// Returning sends the check on to the recount step, PDT0001.
		assertEquals("PDT0001", template("PD1"));
	}

	@Test
	public void passBooksTheDifferenceAndCancelSendsNothing() {
		InventoryMainActivity tasks = openTasks();
		DetailedActivity submit = review(tasks, "PDT0002");
		click(submit, R.id.menuButton2);
		waitFor(submit::isFinishing);
		DetailedActivity audit = review(tasks(), "PDT0003");
		click(audit, R.id.menuButton2);
		// Cancelling the confirm dialog sends nothing, and the task stays at PDT0003.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertEquals("PDT0003", template("PD1"));
		// Moves the looper clock on before the audit button is clicked again.
		later(Duration.ofSeconds(2));
		click(audit, R.id.menuButton2);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains("确定审核通过吗？"));
		d.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> audit.isFinishing());
		assertEquals("done", check("PD1").status);
		assertNull(template("PD1"));
		// Passing books the counted figure as stock, while a product without a difference keeps
		// its stock.
		assertEquals(18, stock("10101001", "1"), 0);
		assertEquals(50, stock("30101001", "1"), 0);
	}

	// ---------------------------------------------------------------- helpers

	/** The stock-check tile of the menu, as zzm/admin (store 1). */
	private static InventoryMainActivity openTasks() {
		MainActivity menu = login("zzm", "admin", "123456");
		AbsListView grid = menu.findViewById(com.yx.productapp.R.id.gd_icon);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Matches the item's "tag" against the resource id as a boxed Integer, and clicks
			// every item that matches.
			if (((Map<?, ?>) grid.getAdapter().getItem(i)).get("tag").equals(com.yx.productapp.R.string.main_item5)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		return loaded(next(menu, InventoryMainActivity.class));
	}

	/** The task list again, as the menu tile opens it (after a screen has closed). */
	private static InventoryMainActivity tasks() {
		// Built fresh without an intent, because the previous list screen has been left behind.
		return loaded(Robolectric.buildActivity(InventoryMainActivity.class).setup().get());
	}

	private static InventoryMainActivity loaded(InventoryMainActivity tasks) {
		// Waits until the task rows have been loaded.
		waitFor(() -> tasks.<ListView>findViewById(R.id.list).getAdapter().getCount() > 0);
		return tasks;
	}

	private static AddStockCheckActivity newCheck() {
		InventoryMainActivity tasks = openTasks();
		click(tasks, R.id.add_inventory);
		AddStockCheckActivity add = next(tasks, AddStockCheckActivity.class);
		// Waits until the store name has been filled in, which marks the form as loaded.
		waitFor(() -> ((TextView) add.findViewById(R.id.btn_stop)).getText().length() > 0);
		return add;
	}

	/** The row of the task with the given template. */
	private static View row(InventoryMainActivity tasks, String template) {
		ListView list = tasks.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Returns a view made by the adapter, not a laid-out child, so it is found even off
			// screen.
			if (((Task) list.getAdapter().getItem(i)).getWfTemplateTaskId().equals(template)) return list.getAdapter().getView(i, null, list);
		}
		throw new AssertionError("no task " + template);
	}

	private static DetailedActivity review(InventoryMainActivity tasks, String template) {
		row(tasks, template).findViewById(R.id.tv_start).performClick();
		DetailedActivity detail = next(tasks, DetailedActivity.class);
		waitFor(() -> ((TextView) detail.findViewById(R.id.allSize)).getText().length() > 0);
		return detail;
	}

	/** Adds products by browsing: the add button, taps on their rows, then the selection bar. */
	private static void browse(AddStockCheckActivity add, String... names) {
		// Moves the looper clock on before the add button is clicked.
		later(Duration.ofSeconds(2));
		click(add, R.id.btn_add);
		// Peeks at the intent so receiveResult can match it later; next consumes it.
		Intent intent = shadowOf(add).peekNextStartedActivityForResult().intent;
		ProductActivity products = next(add, ProductActivity.class);
		ListView list = products.findViewById(com.example.applicationlibrary.R.id.list);
		// More than one row means the product list has loaded.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		for (String name : names) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				// Every row whose texts include the name is tapped, so products with the same name
				// are all chosen.
				if (texts(row).contains(name)) list.performItemClick(row, i, i);
			}
		}
		click(products, com.example.applicationlibrary.R.id.ll_number);
		assertTrue(products.isFinishing());
		shadowOf(add).receiveResult(intent, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
		// Runs the looper until the screen's follow-up requests have been answered.
		waitFor(() -> true);
	}

	/** Enters a counted quantity: the edit icon, the number, the edit icon again. */
	private static void count(ListView list, int position, String quantity) {
		// The row has to be laid out first, because the edit controls live in its child view.
		waitFor(() -> list.getChildCount() > position);
		View row = list.getChildAt(position);
		// The first tap on the edit icon opens the field; the second tap, after the number is
		// typed, commits it.
		row.findViewById(R.id.tv_edit).performClick();
		((EditText) row.findViewById(R.id.tv_edit_spNumber)).setText(quantity);
		row.findViewById(R.id.tv_edit).performClick();
	}

	/** Swipes a row to the left, then taps the delete button it shows. */
	private static void swipeAway(ListView list, int position) {
		waitFor(() -> list.getChildCount() > position);
		View row = list.getChildAt(position);
		// The swipe runs across the middle of the row, from 10 px inside its right edge to x = 20.
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, list.getWidth() - 10, y, 20, y);
		// The delete button has a width only once the swipe has opened it.
		waitFor(() -> row.findViewById(R.id.layoutDel).getWidth() > 0);
		View del = row.findViewById(R.id.layoutDel);
		int[] d = new int[2], l = new int[2];
		del.getLocationOnScreen(d);
		list.getLocationOnScreen(l);
		// The delete button's centre, in the list's coordinates, found from the two views' screen
		// positions.
		float x = d[0] - l[0] + del.getWidth() / 2f, dy = d[1] - l[1] + del.getHeight() / 2f;
		// Down and up at the same point make a tap with no move.
		touch(list, x, dy, x, dy);
		waitFor(() -> true);
	}

	private static void touch(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Only a swipe gets a single MOVE event, at the midpoint in x and at the final y.
		if (x0 != x1) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static StubServer.Check check(String checkId) {
		// Throws if the server has no check with that id.
		return StubServer.state.stockChecks.stream().filter(c -> c.checkId.equals(checkId)).findFirst().get();
	}

	private static String template(String checkId) {
		// The template of the task on the check's flow; null when no task is left, which marks the
		// check as done.
		return StubServer.state.tasks.stream().filter(t -> t.flowId.equals(check(checkId).flowId)).map(t -> t.template)
				.findFirst().orElse(null);
	}

	private static double stock(String productId, String store) {
		// A store that is missing from the product's stock map is not given a default here.
		return StubServer.state.products.stream().filter(p -> p.productId.equals(productId)).findFirst().get().stock.get(store);
	}
}
