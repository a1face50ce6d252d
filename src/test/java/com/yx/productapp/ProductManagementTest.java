/*
 * Robolectric tests for the product screens: stock lookup by store and name; adding and editing
 * products with category, spec, unit, date and up to three pictures; the save rules; list paging;
 * and the product pickers opened from retail and stock-in. Each test logs in, opens a tile through
 * menu, and follows every started intent with build, which turns the next recorded intent into a
 * set-up ActivityController. Results from child screens are handed back through back. Expected
 * data is read from and planted in the shared StubServer.state. MyApplicatiion.filelist carries
 * the chosen pictures between screens, so it is cleared before each test.
 */
package com.yx.productapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.productapp.activity.MainActivity;
import com.yx.productapp.activity.RetailMainActivity;
import com.yx.productapp.activity.addproducrt.AddProductActivity;
import com.yx.productapp.activity.addproducrt.ClassifyActivity;
import com.yx.productapp.activity.addproducrt.SpecModelActivity;
import com.yx.productapp.activity.addproducrt.UnitActivity;
import com.yx.productapp.activity.addproducrt.addimg.ImgFileListActivity;
import com.yx.productapp.activity.addproducrt.addimg.ImgsActivity;
import com.yx.productapp.activity.storage.StorageActivity;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.view.RefreshLoadingView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/** Product management (menu item 6, role 151100), product/stock lookup (menu item 3) and the product picker. */
@RunWith(RobolectricTestRunner.class)
public class ProductManagementTest extends ScreenTest {

	/**
	 * filelist is static and outlives a test's screens; left uncleared, pictures chosen in one
	 * test would appear in the next.
	 */
	@Before
	public void clearPictures() {
		MyApplicatiion.filelist.clear();
	}

	// ------------------------------------------------------------------ jobs

	@Test
	@Config(qualifiers = "xhdpi")
	public void lookUpStockByStoreAndName() {
		// Tile item 3 opens ProductActivity as a stock lookup; the first load lists the default
		// store.
		ProductActivity lookup = menu(login("zzm", "admin", "123456"), R.string.main_item3).get();
		waitFor(() -> rows(lookup).contains("西湖龙井 20"));
		ListView found = lookup.findViewById(R.id.list);
		TextView stock = found.getAdapter().getView(0, null, found).findViewById(R.id.tv_inventory);
		// Under the xhdpi qualifier this dimension resolves to 36 pixels rather than 18, so a raw
		// number passed as the text size would not match.
		assertEquals(lookup.getResources().getDimension(R.dimen.kucun_text_18), stock.getTextSize(), 0); // 18sp, once
		click(lookup, R.id.cangkun);
		// Waits until the latest dialog is the store chooser, which uses the same list id as the
		// chooser at login.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_desk) != null);
		ListView shops = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_desk);
		pick(shops, 1); // 东门店
		// 西湖龙井's stock changes from 20 to 5, which shows the list was reloaded for the chosen
		// store.
		waitFor(() -> rows(lookup).contains("西湖龙井 5"));
		assertFalse(rows(lookup).toString(), rows(lookup).contains("碧螺春 0")); // only what the store has
		assertTrue(texts(lookup).contains("东门店"));
		// Two seconds separate this click from the earlier ones on the screen, as the tests in
		// this file do between clicks.
		later(Duration.ofSeconds(2));
		type(lookup, R.id.et_search_content, "小种");
		click(lookup, R.id.bt_search);
		// The search keeps the chosen store and matches part of a name: 小种 yields only 正山小种 with
		// stock 6.
		waitFor(() -> rows(lookup).equals(List.of("正山小种 6")));
	}

	@Test
	public void addProductFromTheScreensAndFindIt() {
		Add a = openAdd();
		fill(a.add, "明前龙井", "128.5", "2024", "6909999000011");
		setDate(a.add, 2026, 0, 15);
		save(a.add);
		// Success is reported by a toast once the stub server has stored the product.
		waitFor(() -> "添加商品成功".equals(toast()));
		StubServer.Product p = product("明前龙井");
		assertEquals("1010101001", p.productId); // 茶叶 1 + 绿茶 01 + 龙井 01, spec 250g 01, serial 001
		assertEquals("C111", p.categoryId);
		assertEquals(Arrays.asList("S1", "250g", "UN1", "盒", "2024", "6909999000011"),
				Arrays.asList(p.specId, p.spec, p.unitId, p.unit, p.year, p.barCode));
		assertEquals(128.5, p.price, 0);
		// The date's text form depends on how the app sends it, so both the default Date text and
		// the ISO form are accepted; the message shows the value actually stored.
		assertTrue(p.activeDate, p.activeDate.startsWith("Jan 15, 2026") || p.activeDate.startsWith("2026-01-15"));
		// A successful add closes the add screen.
		assertTrue(a.add.isFinishing());
		a.list.pause().resume(); // back on the product list, which reloads
		// A new product shows stock 0.
		waitFor(() -> rows(a.list.get()).contains("明前龙井 0"));
	}

	@Test
	public void attachThreePicturesRemoveOneAndSave() throws Exception {
		// Four files are made, so the folder shows 4张 and one file stays unchosen.
		List<String> files = pictures(4);
		Add a = openAdd();
		chooseFromFolder(a, files, 0, 1, 2);
		// filelist keeps the tap order.
		assertEquals(files.subList(0, 3), MyApplicatiion.filelist);
		assertEquals(View.VISIBLE, a.add.findViewById(R.id.img3subt).getVisibility());
		// With three pictures, the img3 slot no longer opens the picker but shows the limit toast.
		click(a.add, R.id.img3);
		assertEquals("最多只能有3张图片", toast());
		later(Duration.ofSeconds(2));
		click(a.add, R.id.img2subt);
		// Removing the second picture moves the third up into its place, and the third slot's
		// remove button is hidden.
		assertEquals(Arrays.asList(files.get(0), files.get(2)), MyApplicatiion.filelist);
		assertEquals(View.GONE, a.add.findViewById(R.id.img3subt).getVisibility());
		fill(a.add, "带图龙井", "10", "", "");
		save(a.add);
		waitFor(() -> "添加商品成功".equals(toast()));
		StubServer.Product p = product("带图龙井");
		// Only the two remaining pictures are uploaded, in list order, each byte-for-byte equal to
		// its file on disk.
		assertEquals(2, p.pics.size());
		assertTrue(Arrays.equals(Files.readAllBytes(new File(files.get(0)).toPath()), pic(p.pics.get(0)).data));
		assertTrue(Arrays.equals(Files.readAllBytes(new File(files.get(2)).toPath()), pic(p.pics.get(1)).data));
	}

	@Test
	public void viewProductReadOnly() {
		ProductActivity list = menu(login("zzm", "admin", "123456"), R.string.main_item6).get();
		waitFor(() -> rows(list).contains("西湖龙井 20"));
		// Clicking the row itself, not its edit button, opens the product read-only.
		pick(list.findViewById(R.id.list), rows(list).indexOf("西湖龙井 20"));
		AddProductActivity view = next(list, AddProductActivity.class);
		waitFor(() -> text(view, R.id.tv_product_name).equals("西湖龙井"));
		// In order: category, spec, number, unit, price, year and barcode; a price of 88 shows as
		// 88.0.
		assertEquals(Arrays.asList("龙井", "250g", "10101001", "盒", "88.0", "2023", "6901234567892"),
				Arrays.asList(text(view, R.id.tv_classify), text(view, R.id.tv_model), text(view, R.id.tv_product_no),
						text(view, R.id.tv_company), text(view, R.id.tv_product_price), text(view, R.id.tv_product_year),
						text(view, R.id.tv_product_number)));
		assertTrue(texts(view).contains(view.getString(R.string.title_product_info)));
		// The save buttons are hidden and the price is not focusable.
		assertEquals(View.GONE, view.findViewById(R.id.layoutBtn).getVisibility());
		assertFalse(view.findViewById(R.id.tv_product_price).isFocusable());
		// performClick returns false when no click listener is set, so the category can no longer
		// be changed.
		assertFalse(view.findViewById(R.id.tv_classify).performClick());
	}

	@Test
	public void editPriceAndPictures() throws Exception {
		List<String> files = pictures(1);
		ActivityController<ProductActivity> list = menu(login("zzm", "admin", "123456"), R.string.main_item6);
		ActivityController<AddProductActivity> edit = edit(list);
		assertTrue(texts(edit.get()).contains(edit.get().getString(R.string.title_edit_product)));
		// An edit starts with the server's one picture held in filelist as a URL, not as a local
		// path.
		assertEquals(Arrays.asList("http://www.pos-server.example/pic/PIC2"), MyApplicatiion.filelist);
		click(edit.get(), R.id.img1subt); // drop the server's picture
		later(Duration.ofSeconds(2));
		chooseFromFolder(new Add(list, edit), files, 0);
		// The price field cuts input to two decimals: 72.456 becomes 72.45, so the third digit is
		// dropped rather than rounded up to 72.46.
		type(edit.get(), R.id.tv_product_price, "72.456");
		assertEquals("72.45", text(edit.get(), R.id.tv_product_price)); // two decimals at most
		save(edit.get());
		waitFor(() -> "修改成功".equals(toast()));
		StubServer.Product p = product("碧螺春");
		// The server gets the cut price and only the new picture; the dropped server picture is no
		// longer listed.
		assertEquals(72.45, p.price, 0);
		assertEquals(1, p.pics.size());
		assertTrue(Arrays.equals(Files.readAllBytes(new File(files.get(0)).toPath()), pic(p.pics.get(0)).data));
	}

	@Test
	public void newGroupAndSecondLevelPickDropsTheOldThirdLevel() {
		Add a = openAdd(); // 茶叶 / 绿茶 / 龙井
		click(a.add, R.id.tv_classify);
		ClassifyActivity classify = next(a.add, ClassifyActivity.class);
		android.widget.ExpandableListView menu = classify.findViewById(R.id.listMenu);
		// Three groups in the left menu once the categories have loaded.
		waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3);
		pick(menu, 0); // 茶叶
		// Only a second level is picked this time, with no third level, so the earlier 龙井 choice
		// must not survive.
		pick((ListView) classify.findViewById(R.id.list), 1); // 红茶
		back(a.add, classify);
		// The field now shows the second level's name.
		assertEquals("红茶", text(a.add, R.id.tv_classify));
		waitFor(() -> true);
		assertEquals("10201002", text(a.add, R.id.tv_product_no)); // 茶叶 1 + 红茶 02, spec 01; 10201001 is 正山小种
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void failedEditSavedAgainKeepsThePicturesAndUploadsEachOnce() throws Exception {
		// Two local files to add beside the server's picture.
		List<String> files = pictures(2);
		ActivityController<ProductActivity> list = menu(login("zzm", "admin", "123456"), R.string.main_item6);
		ActivityController<AddProductActivity> edit = edit(list);
		chooseFromFolder(new Add(list, edit), files, 0, 1); // beside the server's picture PIC2
		type(edit.get(), R.id.tv_product_number, "6901234567892"); // 西湖龙井's barcode
		save(edit.get());
		// The first save fails on the server because the barcode is taken; the chosen pictures
		// must still be held for the next try.
		waitFor(() -> "修改失败".equals(toast()));
		// The second save uses a barcode no product has.
		type(edit.get(), R.id.tv_product_number, "6909999000035");
		save(edit.get());
		waitFor(() -> "修改成功".equals(toast()));
		StubServer.Product p = product("碧螺春");
		// The product ends with three pictures: PIC2 first, then the two files in the order
		// chosen.
		assertEquals(3, p.pics.size());
		assertEquals("PIC2", p.pics.get(0));
		for (int i = 0; i < 2; i++) assertTrue(Arrays.equals(Files.readAllBytes(new File(files.get(i)).toPath()), pic(p.pics.get(i + 1)).data));
	}

	@Test
	public void saveRefusesEmptyFieldsTakenNumberAndTakenBarcode() {
		ActivityController<ProductActivity> list = menu(login("zzm", "admin", "123456"), R.string.main_item6);
		// Opens the add screen without choosing anything, so the empty-field checks can be seen in
		// order.
		assertTrue(list.get().findViewById(R.id.tv_productAdd).performClick());
		Add a = new Add(list, build(list.get(), AddProductActivity.class));
		AddProductActivity add = a.add;
		waitFor(() -> true); // number rule
		// The checks run in the order category, name, price; each save stops at the first empty
		// field, with a toast and no prompt.
		click(add, R.id.save);
		assertEquals("分类不能为空", toast());
		chooseAll(a);
		later(Duration.ofSeconds(2));
		click(add, R.id.save);
		assertEquals("名称不能为空", toast());
		// Name filled, price still empty.
		fill(add, "重号", "", "", "");
		later(Duration.ofSeconds(2));
		click(add, R.id.save);
		assertEquals("价格不能为空", toast());

		fill(add, "重号", "5", "", "6901234567892"); // 西湖龙井's barcode
		save(add);
		// The barcode check fails on the server, and the message asks for a new barcode.
		waitFor(() -> "条形码校验失败，请重新输入".equals(toast()));
		// Plants a product under the number the screen has just made, so on the next save the
		// barcode is free but the number is taken.
		StubServer.Product other = new StubServer.Product();
		other.productId = text(add, R.id.tv_product_no); // another device took the number meanwhile
		other.productInfoId = "PI9";
		other.name = "别人的";
		StubServer.state.products.add(other);
		fill(add, "重号", "5", "", "6909999000028");
		later(Duration.ofSeconds(2));
		save(add);
		waitFor(() -> "商品编号校验失败，请重新选择一次类别或规格型号".equals(toast()));
		// Neither failed save created the product, and the add screen stays open.
		assertNull(product("重号"));
		assertFalse(add.isFinishing());
	}

	@Test
	public void folderPickerStopsAtThreeCountingPicturesAlreadyChosen() throws Exception {
		List<String> files = pictures(4);
		Add a = openAdd();
		// Two pictures are chosen first, so the folder screen starts with a count of 2.
		chooseFromFolder(a, files, 0, 1);
		ImgsActivity imgs = openFolder(a, files);
		// The OK button counts the pictures chosen before this visit.
		assertEquals("确定(2)", ((TextView) imgs.findViewById(R.id.button3)).getText().toString());
		tap(imgs, files.get(2));
		tap(imgs, files.get(3));
		// With two already chosen, file 2 is accepted as the third and file 3 is refused with the
		// toast.
		assertEquals("最多只能选择3张图片", toast());
		tap(imgs, files.get(0)); // unchecking frees a place
		tap(imgs, files.get(3));
		assertEquals("确定(3)", ((TextView) imgs.findViewById(R.id.button3)).getText().toString());
		// File 0 is removed, file 1 stays, and files 2 and 3 follow in tap order.
		assertEquals(Arrays.asList(files.get(1), files.get(2), files.get(3)), MyApplicatiion.filelist);
	}

	@Test
	public void listLoadsAFailedPageAgainAndReloadsFromTheFirstOnReturn() {
		// The planted ids run 30102000 to 30102004, with names 茶点0 to 茶点4.
		for (int i = 0; i < 5; i++) addProduct("3010200" + i, "茶点" + i, 10); // 11 products: two pages
		ActivityController<ProductActivity> list = menu(login("zzm", "admin", "123456"), R.string.main_item6);
		// The first page holds 10 rows.
		waitFor(() -> rows(list.get()).size() == 10);
		RefreshLoadingView footer = list.get().findViewById(R.id.refList);
		StubServer.State up = StubServer.state;
		StubServer.state = null; // the server fails this load
		// Asks for the second page while the server state is gone.
		list.get().onFooterRefresh(footer);
		waitFor(() -> list.get().getString(R.string.network_abnormal).equals(toast()));
		StubServer.state = up;
		// Loading again must ask for the same second page after the failure, so the eleventh row
		// is 茶点4 with no gap or duplicate.
		list.get().onFooterRefresh(footer);
		waitFor(() -> true);
		assertEquals("茶点4 0", rows(list.get()).get(10));
		list.pause().resume(); // back from a product's screen
		waitFor(() -> true);
		// Resuming reloads from the first page, so the list drops back to 10 rows.
		assertEquals(10, rows(list.get()).size());
	}

	@Test
	public void categoriesAddedOnTheServerShowNextTime() {
		Add a = openAdd(); // 茶叶 / 绿茶 / 龙井 checked
		StubServer.Category tea = StubServer.state.categories.get(1);
		// Adds a third level and a second level under the tea group, plus a new group; only the
		// new group raises the menu count from 3 to 4.
		tea.typeOneList.get(0).typeOneList.add(category("C113", "白毫", "03"));
		tea.typeOneList.add(category("C13", "乌龙", "03"));
		StubServer.state.categories.add(category("C4", "花茶", "4"));
		later(Duration.ofSeconds(2));
		click(a.add, R.id.tv_classify);
		android.widget.ExpandableListView menu = next(a.add, ClassifyActivity.class).findViewById(R.id.listMenu);
		waitFor(() -> true);
		// The classify screen must reload categories each time it opens, so the new group shows
		// up.
		assertEquals(4, menu.getAdapter() == null ? 0 : menu.getAdapter().getCount());
	}

	@Test
	public void pickerTotalsCentPrices() {
		// 0.29 has no exact binary form, so a total computed naively in doubles could show more
		// digits or 0.28; the picker must show ￥0.29.
		addProduct("30101003", "话梅", 0.29);
		// Tile item 1 opens the retail home screen.
		RetailMainActivity home = menu(login("zzm", "admin", "123456"), R.string.main_item1, RetailMainActivity.class).get();
		waitFor(() -> true);
		click(home, R.id.checkProduct);
		ProductActivity products = build(home, ProductActivity.class).get();
		waitFor(() -> rows(products).contains("话梅 0"));
		pick(products.findViewById(R.id.list), rows(products).indexOf("话梅 0"));
		waitFor(() -> true);
		assertEquals("￥0.29", text(products, R.id.tv_price));
	}

	@Test
	public void stockInPickerKeepsAProductRemovedAndPickedAgain() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the screen's beep
		// Tile item 7 opens the stock-in screen.
		StorageActivity storage = menu(login("zzm", "admin", "123456"), R.string.main_item7, StorageActivity.class).get();
		waitFor(() -> true);
		click(storage, R.id.btn_add);
		ProductActivity products = build(storage, ProductActivity.class).get();
		ListView list = products.findViewById(R.id.list);
		// The stock-in picker lists six products; row 4 is 绿豆糕.
		waitFor(() -> rows(products).size() == 6);
		assertTrue(rows(products).get(4).startsWith("绿豆糕"));
		pick(list, 4);
		assertTrue(list.getAdapter().getView(4, null, list).findViewById(R.id.layoutAdd).performClick()); // removed
		click(products, R.id.bt_search); // the list reloads
		waitFor(() -> true);
		pick(list, 4); // and picked again
		// ll_number closes the picker with its selection, which back then hands to the stock-in
		// screen.
		click(products, R.id.ll_number);
		back(storage, products);
		// The stock-in list ends with one line for the product, not none and not two.
		assertEquals(1, ((ListView) storage.findViewById(R.id.list)).getAdapter().getCount());
	}

	// ------------------------------------------------------------------ helpers

	private static void addProduct(String id, String name, double price) {
		// productId and productInfoId share the id; no stock is set, so the rows show stock 0.
		StubServer.Product p = new StubServer.Product();
		p.productId = p.productInfoId = id;
		p.name = name;
		p.categoryId = "C311";
		p.spec = "小份";
		p.unit = "份";
		p.price = price;
		StubServer.state.products.add(p);
	}

	private static StubServer.Category category(String id, String name, String code) {
		// typeCode is the part a level adds to the product number, as in the worked number in
		// addProductFromTheScreensAndFindIt.
		StubServer.Category c = new StubServer.Category();
		c.typeOneId = id;
		c.typeOneName = name;
		c.typeCode = code;
		return c;
	}

	/** The product list (ProductActivity) and the add screen opened from its add button, with category, spec and unit chosen. */
	static class Add {
		/**
		 * Controller of the product list, kept so the list can be paused and resumed to reload.
		 */
		final ActivityController<ProductActivity> list;
		/**
		 * Controller of the add or edit screen, paused and resumed after pictures are chosen.
		 */
		final ActivityController<AddProductActivity> controller;
		/**
		 * Taken once from the controller, so it is the same instance that controller drives.
		 */
		final AddProductActivity add;

		Add(ActivityController<ProductActivity> list, ActivityController<AddProductActivity> controller) {
			this.list = list;
			this.controller = controller;
			this.add = controller.get();
		}
	}

	/**
	 * Ends with category, spec and unit chosen; name, price, year, barcode and date are left for
	 * the test.
	 */
	private Add openAdd() {
		ActivityController<ProductActivity> list = menu(login("zzm", "admin", "123456"), R.string.main_item6);
		assertTrue(list.get().findViewById(R.id.tv_productAdd).performClick());
		Add a = new Add(list, build(list.get(), AddProductActivity.class));
		assertTrue(texts(a.add).contains(a.add.getString(R.string.title_add_product)));
		waitFor(() -> true); // number rule
		chooseAll(a);
		return a;
	}

	/** Category 茶叶 / 绿茶 / 龙井, spec 250g and unit 盒 from their screens. */
	private void chooseAll(Add a) {
		AddProductActivity add = a.add;
		click(add, R.id.tv_classify);
		ClassifyActivity classify = next(add, ClassifyActivity.class);
		android.widget.ExpandableListView menu = classify.findViewById(R.id.listMenu);
		waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3); // 全部 left out
		pick(menu, 0); // 茶叶 opens
		pick(menu, 1); // 绿茶
		ListView third = classify.findViewById(R.id.list);
		// With 绿茶 opened, the third list shows its two children.
		assertEquals(Arrays.asList("龙井", "碧螺春"), rowTexts(third));
		pick(third, 0);
		back(add, classify);
		assertEquals("龙井", text(add, R.id.tv_classify));
		waitFor(() -> text(add, R.id.tv_product_no).equals("10101002")); // 10101001 is 西湖龙井

		click(add, R.id.tv_model);
		SpecModelActivity spec = next(add, SpecModelActivity.class);
		ListView specs = spec.findViewById(R.id.cus_list);
		// Four specs before the search.
		waitFor(() -> specs.getAdapter().getCount() == 4);
		type(spec, R.id.cus_search_content, "250");
		click(spec, R.id.cus_search);
		// Searching for 250 leaves only 250g.
		waitFor(() -> specs.getAdapter().getCount() == 1);
		pick(specs, 0);
		back(add, spec);
		assertEquals("250g", text(add, R.id.tv_model));
		// With a spec, the number gains the spec's two digits and the serial starts again within
		// that spec, so 10101002 becomes 1010101001.
		waitFor(() -> text(add, R.id.tv_product_no).equals("1010101001"));

		click(add, R.id.tv_company);
		UnitActivity unit = next(add, UnitActivity.class);
		ListView units = unit.findViewById(R.id.cus_list);
		waitFor(() -> units.getAdapter().getCount() == 4);
		// 盒 is the first of four units.
		assertEquals("盒", rowTexts(units).get(0));
		pick(units, 0);
		back(add, unit);
		assertEquals("盒", text(add, R.id.tv_company));
	}

	/** img3 → popup → phone album → folder → pictures at the given places → OK, back on the add screen. */
	private void chooseFromFolder(Add a, List<String> files, int... places) {
		ImgsActivity imgs = openFolder(a, files);
		for (int i : places) tap(imgs, files.get(i));
		// button3 is the OK button whose label counts the chosen pictures.
		imgs.findViewById(R.id.button3).performClick(); // sendfiles
		assertTrue(imgs.isFinishing());
		// Pausing and resuming the add screen makes it read filelist again, as it does when the
		// picker returns.
		a.controller.pause().resume();
	}

	private ImgsActivity openFolder(Add a, List<String> files) {
		click(a.add, R.id.img3);
		// img3 opens a popup offering where to take a picture from.
		View pop = latestPopup();
		assertTrue(pop.findViewById(R.id.phone_select).performClick());
		ImgFileListActivity folders = next(a.add, ImgFileListActivity.class);
		ListView dirs = folders.findViewById(R.id.listView1);
		List<String> names = rowTexts(dirs);
		int at = names.indexOf("商品图片");
		assertTrue(names.toString(), at >= 0);
		// The folder's row shows its file count, for example 4张 for four files.
		assertTrue(texts(dirs.getAdapter().getView(at, null, dirs)).contains(files.size() + "张"));
		pick(dirs, at);
		return next(folders, ImgsActivity.class);
	}

	private static View latestPopup() {
		// Popup windows are tracked by the application's shadow, not by an activity's.
		android.widget.PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w != null && w.isShowing());
		return w.getContentView();
	}

	/** Taps the picture of the given file in the folder's grid. */
	private static void tap(ImgsActivity imgs, String file) {
		// Grid items are file paths, matched by equality; a file not in the grid fails the test
		// instead of tapping nothing.
		GridView grid = imgs.findViewById(R.id.gridView1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (file.equals(grid.getAdapter().getItem(i))) {
				assertTrue(grid.getAdapter().getView(i, null, grid).performClick());
				return;
			}
		}
		throw new AssertionError("not in folder: " + file);
	}

	/** Image files in a folder on the external storage, which ImgFileListActivity walks. */
	private static List<String> pictures(int n) throws Exception {
		// A folder named 商品图片 on external storage; mkdirs creates it when needed.
		File dir = new File(Environment.getExternalStorageDirectory(), "商品图片");
		dir.mkdirs();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			File f = new File(dir, "p" + i + ".png");
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
			// Each image gets a first pixel that depends on i, so the files differ in bytes and
			// each upload can be matched to its file.
			img.setRGB(0, 0, 0x102030 * (i + 1));
			javax.imageio.ImageIO.write(img, "png", f);
			out.add(f.getAbsolutePath());
		}
		// Sorted by path, so files.get(i) is p{i}.png for up to ten files.
		out.sort(null);
		return out;
	}

	private static void fill(Activity a, String name, String price, String year, String barcode) {
		type(a, R.id.tv_product_name, name);
		type(a, R.id.tv_product_price, price);
		type(a, R.id.tv_product_year, year);
		type(a, R.id.tv_product_number, barcode);
	}

	private static void setDate(Activity a, int year, int month, int day) {
		// DatePickerDialog months are zero-based, so the field shows month plus one: 2026, 0, 15
		// reads 2026-01-15.
		click(a, R.id.tv_product_effect);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the date listener's work is done before the field is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(String.format("%d-%02d-%02d", year, month + 1, day), text(a, R.id.tv_product_effect));
	}

	/** Save, then OK in the prompt. */
	private static void save(Activity a) {
		// Save opens a confirm prompt, and its OK button sends the product.
		later(Duration.ofSeconds(2));
		click(a, R.id.save);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(prompt.findViewById(R.id.btn_ok).performClick());
	}

	/** Opens 碧螺春's edit screen from the product list, loaded. */
	private static ActivityController<AddProductActivity> edit(ActivityController<ProductActivity> list) {
		// 碧螺春 with stock 15 is the product edited.
		waitFor(() -> rows(list.get()).contains("碧螺春 15"));
		ListView rows = list.get().findViewById(R.id.list);
		View row = rows.getAdapter().getView(rows(list.get()).indexOf("碧螺春 15"), null, rows);
		assertTrue(row.findViewById(R.id.btn_edit).performClick());
		ActivityController<AddProductActivity> edit = build(list.get(), AddProductActivity.class);
		// The edit screen counts as loaded once the price shows 68.0.
		waitFor(() -> text(edit.get(), R.id.tv_product_price).equals("68.0"));
		return edit;
	}

	/** Opens a menu tile by its label; returns the product screen. */
	private static ActivityController<ProductActivity> menu(MainActivity main, int label) {
		return menu(main, label, ProductActivity.class);
	}

	/** Opens a menu tile by its label; returns the screen it starts. */
	private static <T extends Activity> ActivityController<T> menu(MainActivity main, int label, Class<T> type) {
		GridView grid = main.findViewById(R.id.gd_icon);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Grid items are maps whose "name" is the tile label. Tiles are found by label because
			// their places differ between accounts.
			if (main.getString(label).equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("name"))) {
				pick(grid, i);
				return build(main, type);
			}
		}
		throw new AssertionError("no tile");
	}

	private static <T extends Activity> ActivityController<T> build(Activity from, Class<T> type) {
		// Uses the intent Robolectric recorded for the start, so its extras reach the new screen;
		// the intent's class must match the one expected.
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Hands a finished child's result back to the screen that started it for a result. */
	private static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// receiveResult looks up the request code the parent used for the child's intent and
		// delivers the child's result code and data to the parent's onActivityResult.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void pick(AdapterView<?> list, int pos) {
		// The row view is built fresh, and both position and id are pos; the adapter's own item
		// ids are not used.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	private static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<>();
		// Takes the first text of each row, which is the row's name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
		return out;
	}

	/** Product rows as "name stock". */
	private static List<String> rows(Activity productScreen) {
		ListView list = productScreen.findViewById(R.id.list);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Joins the name and stock views with a space, as in "西湖龙井 20".
			out.add(((TextView) row.findViewById(R.id.tv_productName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_inventory)).getText());
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static StubServer.Product product(String name) {
		// Returns the first product with that name, or null when none has it, which
		// saveRefusesEmptyFieldsTakenNumberAndTakenBarcode relies on.
		for (StubServer.Product p : StubServer.state.products) if (name.equals(p.name)) return p;
		return null;
	}

	private static StubServer.Pic pic(String id) {
		// Returns the stored picture with that id, or null.
		for (StubServer.Pic p : StubServer.state.pics) if (id.equals(p.picId)) return p;
		return null;
	}
}
