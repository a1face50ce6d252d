/*
 * Robolectric tests that walk the POS app's start-up path: splash, guide pager, login, main menu
 * and the account page. They run against a stub server whose shared static state a test may change
 * before driving the screens. Screens are built with Robolectric.buildActivity and followed with
 * the inherited ScreenTest helpers next and waitForNext, which are given the screen class that
 * should have been started. waitFor is given the condition the test must reach before going on.
 * Outcomes are checked through toasts, the dialogs ShadowDialog has recorded, started intents, and
 * the application's login info and product list.
 */
package com.yx.productapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.yx.inventory.activity.InventoryMainActivity;
import com.yx.productapp.activity.DeskActivity;
import com.yx.productapp.activity.GuideActivity;
import com.yx.productapp.activity.LoginActivity;
import com.yx.productapp.activity.MainActivity;
import com.yx.productapp.activity.MyActivity;
import com.yx.productapp.activity.RetailMainActivity;
import com.yx.productapp.activity.StartActivity;
import com.yx.productapp.activity.addproducrt.AddProductActivity;
import com.yx.productapp.activity.storage.StorageActivity;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.productmarketingapp.activity.MarketingMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Every test depends on helpers inherited from ScreenTest: texts, click, type, login, later,
 * toast, app and slowDown.
 */
@RunWith(RobolectricTestRunner.class)
public class PosStartTest extends ScreenTest {

	/** README: starts the POS app from its launcher and prints what each screen shows until the login screen. */
	@Test
	public void showPosApp() {
		// setup() takes the splash through create, start and resume, so its texts are on screen
		// before they are printed.
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		System.out.println("StartActivity: " + texts(screen));
		// The splash hands over only after its delay, so three seconds are let pass before
		// GuideActivity is expected.
		later(Duration.ofSeconds(3));
		screen = next(screen, GuideActivity.class);
		// Prints the pager's page count, which firstStartShowsGuideThenLogin asserts to be 5.
		System.out.println("GuideActivity: " + ((ViewPager) screen.findViewById(R.id.vp_guide_slide)).getAdapter().getCount() + " pages");
		((ViewPager) screen.findViewById(R.id.vp_guide_slide)).setCurrentItem(4);
		// The go button is visible only while the last page (index 4) is current, so the pager is
		// moved there before the click.
		click(screen, R.id.iv_guide_slide_point6);
		screen = next(screen, LoginActivity.class);
		// Waits until a dialog has been shown on the login screen and closed again, so the printed
		// texts are those left once it is gone.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		System.out.println("LoginActivity: " + texts(screen));
	}

	@Test
	public void firstStartShowsGuideThenLogin() {
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The splash must show the app name from resources.
		assertTrue(texts(splash).contains(splash.getString(R.string.app_name)));
		later(Duration.ofSeconds(3));
		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide_slide);
		View go = guide.findViewById(R.id.iv_guide_slide_point6);
		// Dot ids in page order; point6 is the go button, not a sixth dot.
		int[] dots = { R.id.iv_guide_slide_point1, R.id.iv_guide_slide_point2, R.id.iv_guide_slide_point3,
				R.id.iv_guide_slide_point4, R.id.iv_guide_slide_point5 };
		assertEquals(5, pager.getAdapter().getCount());
		// Pages are visited out of order, with a jump from 4 back to 0 and forward again, so the
		// dots must follow the current page rather than the order of visits. On page 2, for
		// example, only dots[2] may show guide_slide_select.
		for (int page : new int[] { 1, 2, 3, 4, 0, 4 }) {
			pager.setCurrentItem(page);
			for (int i = 0; i < 5; i++) {
				int art = shadowOf(((ImageView) guide.findViewById(dots[i])).getDrawable()).getCreatedFromResId();
				assertEquals(i == page ? R.drawable.guide_slide_select : R.drawable.guide_slide_normal, art);
			}
			// The go button is shown on page 4 and hidden on every other page.
			assertEquals(page == 4, go.getVisibility() == View.VISIBLE);
		}
		assertTrue(go.performClick());
		next(guide, LoginActivity.class);

		// A second start in the same run must skip the guide and go straight to login, because the
		// guide was finished once above.
		StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
		later(Duration.ofSeconds(3));
		next(again, LoginActivity.class);
	}

	@Test
	public void newerVersionOnServerShowsUpdateDialog() {
		// Set before the login screen is built, so the version check made when it opens already
		// sees this code; sameVersionOnServerLetsLoginGoOn leaves it unset and expects no update
		// dialog.
		StubServer.state.version.versionCode = "2";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> updateDialog() != null);
		// The dialog's text is the fixed heading, a newline, then the server's description.
		assertTrue(texts(updateDialog().getWindow().getDecorView()).contains("检测到新版本\n" + StubServer.state.version.description));
		assertTrue(updateDialog().findViewById(R.id.update).performClick());
		// The update button must start an ACTION_VIEW intent carrying exactly the server's version
		// URL.
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(StubServer.state.version.versionUrl, browser.getDataString());
	}

	@Test
	public void sameVersionOnServerLetsLoginGoOn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Waits for the version-check dialog to close before typing, so the fields are not typed
		// into while a dialog is up.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(updateDialog());
		type(login, R.id.input_zzm, "zzm");
		type(login, R.id.input_account, "admin");
		type(login, R.id.input_password, "123456");
		click(login, R.id.but_login);
		waitForNext(login, MainActivity.class);
	}

	@Test
	public void menuShowsTilesThatRolesAllow() {
		List<String> all = Arrays.asList("零售", "桌台点餐", "盘点", "入库", "商品录入", "商品档案", "经营分析");
		// Admin sees all seven tiles, in grid order.
		assertEquals(all, tiles(login("zzm", "admin", "123456")));
		slowDown();
		// Cashier lacks 桌台点餐 and 经营分析, so the tiles depend on the account's roles; the remaining
		// tiles keep their relative order.
		assertEquals(Arrays.asList("零售", "盘点", "入库", "商品录入", "商品档案"), tiles(login("zzm", "cashier", "123456")));
	}

	@Test
	public void wrongLoginsShowTheirMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each case holds a company code, an account, a password and the toast expected. Exactly
		// one field is wrong per case.
		String[][] cases = { { "zzm", "admin", "654321", "密码错误" }, { "zzm", "nobody", "123456", "用户不存在" },
				{ "nozzm", "admin", "123456", "企业编码错误" } };
		for (String[] c : cases) {
			slowDown();
			type(login, R.id.input_zzm, c[0]);
			type(login, R.id.input_account, c[1]);
			type(login, R.id.input_password, c[2]);
			click(login, R.id.but_login);
			// Each case waits for its own message. The lambda can capture c because the loop
			// variable is effectively final within each round.
			waitFor(() -> c[3].equals(toast()));
			// A failed login starts no screen.
			assertNull(shadowOf(login).getNextStartedActivity());
		}
	}

	@Test
	public void emptyFieldIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(login, R.id.input_zzm, "zzm");
		// The account is left empty: the login is refused with a toast, focus moves to the account
		// field and no dialog is showing.
		type(login, R.id.input_password, "123456");
		click(login, R.id.but_login);
		assertEquals("请输入账号", toast());
		assertTrue(login.findViewById(R.id.input_account).isFocused());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		slowDown();
		type(login, R.id.input_account, "admin");
		// A password of spaces alone must count as empty.
		type(login, R.id.input_password, "   ");
		click(login, R.id.but_login);
		assertEquals("请输入密码", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void severalStoresWithoutDefaultGetTheChooser() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.input_zzm, "zzm");
		// manager has several stores and no default one, which is what brings up the store
		// chooser.
		type(login, R.id.input_account, "manager");
		type(login, R.id.input_password, "123456");
		click(login, R.id.but_login);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_desk) != null);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(texts(chooser.getWindow().getDecorView()).contains("请选择门店"));
		ListView shops = (ListView) chooser.findViewById(R.id.dialog_choose_desk);
		// Row 1 of the chooser is 东门店; its store id is "2", as the assertion below checks.
		assertEquals("东门店", shops.getAdapter().getItem(1));
		// Picking a row must close the chooser, log in with that store and show the store's name
		// on the main menu.
		shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
		assertFalse(chooser.isShowing());
		MainActivity main = next(login, MainActivity.class);
		assertTrue(texts(main).contains("东门店"));
		assertEquals("2", app().getLoginInfo().getStoreId());
	}

	@Test
	public void demoButtonLogsInWithDemoAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No fields are filled; the demo button alone must log in as demo_user with store "3".
		click(login, R.id.btn_login_ys);
		waitForNext(login, MainActivity.class);
		assertEquals("demo_user", app().getLoginInfo().getAccount());
		assertEquals("3", app().getLoginInfo().getStoreId());
	}

	@Test
	public void myPageShowsAccountAndLogsOut() {
		MainActivity main = login("zzm", "admin", "123456");
		click(main, R.id.my);
		MyActivity my = next(main, MyActivity.class);
		// The account page shows the account, its role name and its phone number.
		assertTrue(texts(my).containsAll(Arrays.asList("admin", "管理员", "13900000001")));
		// A product is put in the application's shared list before logging out; the last assertion
		// expects logout to empty that list.
		app().getProductList().add(new com.zalronor.applicationlibrary.entity.Product());
		click(my, R.id.exit);
		next(my, LoginActivity.class);
		// Logging out also finishes the account page.
		assertTrue(my.isFinishing());
		assertTrue(app().getProductList().isEmpty());
	}

	@Test
	public void eachTileOpensItsScreen() {
		MainActivity main = login("zzm", "admin", "123456");
		GridView grid = (GridView) main.findViewById(R.id.gd_icon);
		// Screen started by each tile, in tile order; 商品录入 and 商品档案 both open ProductActivity.
		Class<?>[] screens = { RetailMainActivity.class, DeskActivity.class, InventoryMainActivity.class,
				StorageActivity.class, ProductActivity.class, ProductActivity.class, MarketingMainActivity.class };
		// isRetail value expected after each of the first six tiles; the seventh tile's value is
		// not checked.
		int[] modes = { 1, 2, 4, 6, 5, 3 };
		for (int i = 0; i < screens.length; i++) {
			// Reset before every click, so a tile that sets no mode cannot pass with the previous
			// tile's value.
			MyApplicatiion.isRetail = 0;
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			// getNextStartedActivity consumes the intent, so the next round reads the next tile's
			// intent.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			if (i < modes.length) assertEquals(modes[i], MyApplicatiion.isRetail);
		}
		// Once the tiles have been opened, the activity map holds AddProductActivity under its
		// simple name.
		assertEquals(AddProductActivity.class, MyApplicatiion.activityMap.get("AddProductActivity"));
	}

	/**
	 * Builds each tile's view fresh from the adapter and collects all its texts, so tiles off
	 * screen count as well.
	 */
	private static List<String> tiles(MainActivity main) {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gd_icon);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) out.addAll(texts(grid.getAdapter().getView(i, null, grid)));
		return out;
	}

	/** The update dialog, if one is showing. */
	private static Dialog updateDialog() {
		// Only a showing dialog that has a text_message view counts, which tells the update dialog
		// apart from the other dialogs the login screen shows.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.text_message) != null) return d;
		}
		return null;
	}
}
