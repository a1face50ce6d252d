/*
 * Drives the scanner screens end to end: a code drawn by zxing is written to a PNG whose path goes
 * into the CameraManager frame property, and the preview surface is reported by hand so decoding
 * can start. Member QR codes go through MipcaActivity, whose result is passed back to the screen
 * that started it. Product barcodes fill the application's shared product list, from the retail
 * screen and from the stock-in screen. Each test logs in first and then walks the menu; the frame
 * property is cleared after every test so no image carries over.
 */
package com.yx.productapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mining.app.zxing.camera.CameraManager;
import com.yx.productapp.activity.MainActivity;
import com.yx.productapp.activity.OrderActivity;
import com.yx.productapp.activity.RetailMainActivity;
import com.yx.productapp.activity.storage.StorageActivity;
import com.yx.productapp.activity.storage.StorageConfirmActivity;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.MipcaActivity;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.activity.ProductEwmActivity;
import com.zalronor.applicationlibrary.entity.Product;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScanTest extends ScreenTest {

	/** The device plays the beep as a 100 ms sound. */
	@Before
	public void beep() {
		// Robolectric's media player shadow has to be given media info for each data source; this
		// gives every source a 100 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void noCamera() {
		// Without this, the next test's screens would still see the last image written by show.
		System.clearProperty(CameraManager.FRAME_PROPERTY);
	}

	/** Puts a code in front of the "camera": an image of text in the given format, written by zxing. */
	private static void show(String text, BarcodeFormat format) throws Exception {
		// A QR code is square, so 300 × 300; a linear barcode is wide and short, so 400 × 150.
		boolean qr = format == BarcodeFormat.QR_CODE;
		// The UTF-8 hint is needed because member codes hold non-ASCII text.
		BitMatrix m = new MultiFormatWriter().encode(text, format, qr ? 300 : 400, qr ? 300 : 150,
				Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int x = 0; x < m.getWidth(); x++) {
			// A set module becomes opaque black and an unset one opaque white, which gives the
			// decoder full contrast.
			for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
		}
		// A new temp file per call, so two codes shown in one test never share a path.
		File f = File.createTempFile("code", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Published only after the PNG has been written and the stream closed, so a reader never
		// sees a half-written file.
		System.setProperty(CameraManager.FRAME_PROPERTY, f.getPath());
	}

	/** The preview surface comes up, as the system would report it. */
	private static void surface(Activity a) {
		// Robolectric never creates the preview surface, so surfaceCreated is called directly; the
		// cast needs the activity itself to be the holder's callback.
		SurfaceHolder holder = ((SurfaceView) a.findViewById(R.id.preview_view)).getHolder();
		((SurfaceHolder.Callback) a).surfaceCreated(holder);
	}

	/** Runs the scanner that from started on the given member code and hands its result back to from. */
	private static void scanMember(Activity from, String code) throws Exception {
		// The image must be in place before the scanner comes up, because decoding starts as soon
		// as the surface is reported.
		show(code, BarcodeFormat.QR_CODE);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(MipcaActivity.class.getName(), started.getComponent().getClassName());
		MipcaActivity scanner = Robolectric.buildActivity(MipcaActivity.class, started).setup().get();
		surface(scanner);
		// The scanner finishes once it has decoded a code and set its result.
		waitFor(scanner::isFinishing);
		// Robolectric does not hand results back on its own, so the scanner's result code and
		// intent go to the caller's onActivityResult by hand.
		shadowOf(from).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/**
	 * Finds the grid entry whose "name" equals the given string resource and clicks it, using a
	 * view made by the adapter; fails if no entry matches.
	 */
	private static void menu(MainActivity main, int item) {
		GridView grid = (GridView) main.findViewById(R.id.gd_icon);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (main.getString(item).equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("name"))) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + main.getString(item));
	}

	/**
	 * Text of a TextView on the given screen; the cast fails if the id belongs to another kind of
	 * view.
	 */
	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void memberQrCodeSetsTheMember() throws Exception {
		MainActivity main = login("zzm", "admin", "123456");
		menu(main, R.string.main_item1);
		RetailMainActivity retail = next(main, RetailMainActivity.class);
		click(retail, R.id.checkEwm);
		// A code of three comma-separated parts sets the member, whose name then shows in tv_ewm.
		scanMember(retail, "C1,张三,E1");
		assertEquals("张三", shown(retail, R.id.tv_ewm));

		later(Duration.ofSeconds(2));
		click(retail, R.id.checkEwm);
		// Also three parts, but with other values, so the screen answers with the ewm_errid toast.
		scanMember(retail, "C9,赵六,E2");
		assertEquals(retail.getString(R.string.ewm_errid), toast());
		later(Duration.ofSeconds(2));
		click(retail, R.id.checkEwm);
		// A code without commas gives the ewm_err toast instead; neither bad code replaces the
		// member set first.
		scanMember(retail, "C9 赵六");
		assertEquals(retail.getString(R.string.ewm_err), toast());
		assertEquals("张三", shown(retail, R.id.tv_ewm));
	}

	@Test
	public void memberQrCodeChangesTheDesksCustomer() throws Exception {
		login("zzm", "admin", "123456");
		// OrderActivity works from these static fields, so they are set before it is built, which
		// puts it in the mode for an existing desk.
		MyApplicatiion.isRetail = 2;
		MyApplicatiion.deskId = "D3";
		MyApplicatiion.deskName = "A03";
		MyApplicatiion.deskStauts = "1";
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, new Intent(app(), OrderActivity.class)).setup().get();
		click(order, R.id.ewm);
		scanMember(order, "C1,张三,E1");
		assertEquals("张三", shown(order, R.id.input_vipName));
		// The new customer has to reach the stub server's third desk, not just the screen.
		waitFor(() -> "C1".equals(StubServer.state().desks.get(2).customerId));
	}

	@Test
	public void productBarcodesGoIntoTheCart() throws Exception {
		MainActivity main = login("zzm", "admin", "123456");
		menu(main, R.string.main_item1);
		RetailMainActivity retail = next(main, RetailMainActivity.class);
		click(retail, R.id.checkProduct);
		ProductActivity products = next(retail, ProductActivity.class);
		click(products, R.id.tv_productEwm);
		ProductEwmActivity scanner = next(products, ProductEwmActivity.class);
		// The scanner keeps reading while the same image stays in front of it.
		show("6901234567892", BarcodeFormat.EAN_13);
		surface(scanner);
		List<Product> cart = app().getProductList();
		waitFor(() -> cart.size() == 1);
		// Moving the looper clock on by 2 s lets the next scan run; a repeat of the same barcode
		// raises that product's number to 2 rather than adding a row.
		later(Duration.ofSeconds(2));
		waitFor(() -> cart.get(0).getProductNumber() == 2);
		// A different barcode adds a second product to the cart with a number of 1.
		show("6901234567908", BarcodeFormat.EAN_13);
		later(Duration.ofSeconds(2));
		waitFor(() -> cart.size() == 2);
		assertEquals("西湖龙井", cart.get(0).getProductName());
		assertEquals("碧螺春", cart.get(1).getProductName());
		assertEquals(1.0, cart.get(1).getProductNumber(), 0);
	}

	/** A row of the list as shown (or as the adapter makes it while the list is not laid out). */
	private static android.view.View row(ListView list, int pos) {
		// A ListView has child views only once it has been laid out; before that, a row is built
		// by the adapter.
		return list.getChildCount() > pos ? list.getChildAt(pos) : list.getAdapter().getView(pos, null, list);
	}

	private static void quantity(ListView list, int pos, String number) {
		((EditText) row(list, pos).findViewById(R.id.et_number)).setText(number);
	}

	/**
	 * Reads a product's stock in a store from the stub server's state; a store with no entry
	 * counts as 0, and an unknown product fails.
	 */
	private static double stock(String productId, String store) {
		for (StubServer.Product p : StubServer.state().products) {
			if (p.productId.equals(productId)) return p.stock.getOrDefault(store, 0d);
		}
		throw new AssertionError(productId);
	}

	@Test
	public void lookupAnsweredAfterLeavingTheStockInScreen() throws Exception {
		MainActivity main = login("zzm", "admin", "123456");
		menu(main, R.string.main_item7);
		// Built through a controller rather than next, so the test can pause and resume the
		// screen.
		ActivityController<StorageActivity> storage = Robolectric.buildActivity(StorageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		waitFor(() -> shown(storage.get(), R.id.tv_storageNo).startsWith("入库单号:RK"));
		show("6901234567892", BarcodeFormat.EAN_13);
		surface(storage.get());
		while (ShadowResponderHandler.open.isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask(); // scanned, lookup sent
		storage.pause(); // the user leaves before the answer
		// The answer is handled while the screen is paused, and the product still reaches the
		// shared list.
		waitFor(() -> app().getProductList().size() == 1);
		storage.resume();
	}

	@Test
	public void stockInRaisesTheChosenStoresStock() throws Exception {
		MainActivity main = login("zzm", "admin", "123456");
		menu(main, R.string.main_item7);
		StorageActivity storage = next(main, StorageActivity.class);
		waitFor(() -> shown(storage, R.id.tv_storageNo).startsWith("入库单号:RK"));
		click(storage, R.id.iv_ewm);
		List<Product> goods = app().getProductList();
		show("6901234567892", BarcodeFormat.EAN_13);
		surface(storage);
		// waitWhileScanning rather than waitFor, since the scanner keeps sending requests; each
		// round moves the clock 250 ms so its timed steps can run.
		waitWhileScanning(() -> { later(Duration.ofMillis(250)); return goods.size() == 1; });
		show("6901234567908", BarcodeFormat.EAN_13);
		waitWhileScanning(() -> { later(Duration.ofMillis(250)); return goods.size() == 2; });
		// Clears the camera image so no further scans change the list while the quantities are
		// edited.
		System.clearProperty(CameraManager.FRAME_PROPERTY);

		click(storage, R.id.btn_add);
		Intent started = shadowOf(storage).getNextStartedActivity();
		ProductActivity products = Robolectric.buildActivity(ProductActivity.class, started).setup().get();
		ListView rows = (ListView) products.findViewById(R.id.list);
		// More than four rows means the product list has been loaded from the server.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 4);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if ("绿豆糕".equals(((Product) rows.getAdapter().getItem(i)).getProductName())) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
			}
		}
		// The selection bar appears only once a product has been chosen; clicking it finishes the
		// product screen with its result.
		assertTrue(products.findViewById(R.id.ll_number).isShown());
		click(products, R.id.ll_number);
		shadowOf(storage).receiveResult(started, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());

		ListView list = (ListView) storage.findViewById(R.id.list);
		// Two scanned products plus one chosen by hand.
		assertEquals(3, list.getAdapter().getCount());
		quantity(list, 0, "3");
		click(storage, R.id.ok);
		// Setting only the first row is still refused with the same toast.
		assertEquals("入库数量有误", toast());
		quantity(list, 1, "0");
		quantity(list, 2, "4");
		click(storage, R.id.ok);
		// A zero quantity in any row is refused too.
		assertEquals("入库数量有误", toast());
		// Deleting the row with 0 leaves the scanned first row and the hand-picked one.
		assertTrue(row(list, 1).findViewById(R.id.iv_delete).performClick());
		assertEquals(2, list.getAdapter().getCount());
		quantity(list, 1, ""); // a cleared quantity is no quantity
		click(storage, R.id.ok);
		// An empty quantity gets no error toast and does not open the confirm screen either.
		assertNull(shadowOf(storage).getNextStartedActivity());
		quantity(list, 1, "4");

		click(storage, R.id.btn_stop);
		// The store picker is a dialog; its second entry is chosen, and that store's name shows on
		// the confirm screen.
		ListView shops = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_desk);
		shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
		click(storage, R.id.ok);
		StorageConfirmActivity confirm = next(storage, StorageConfirmActivity.class);
		assertEquals("东门店", shown(confirm, R.id.btn_stop));
		click(confirm, R.id.ok);
		// The confirm screen asks once more in a dialog before sending.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick());
		waitFor(() -> "入库成功".equals(toast()));
		// Only the chosen store's stock moves: the deleted product stays at 0, and the same
		// product in the other store keeps 20.
		assertEquals(8, stock("10101001", "2"), 0);
		assertEquals(34, stock("30101001", "2"), 0);
		assertEquals(0, stock("10102001", "2"), 0);
		assertEquals(20, stock("10101001", "1"), 0);
		// After a stock-in, both the confirm and stock-in screens close and the menu stays.
		assertTrue(confirm.isFinishing() && storage.isFinishing() && !main.isFinishing());
	}
}
