/*
 * Turns each scanned code into a cart addition. onScanned shows the progress dialog and asks
 * HttpRequestService for matching products. The reply arrives later on mHandler, which passes the
 * first product found to ProductController.addProduct. Whatever the outcome, the handler closes
 * the dialog and, after SCAN_DELAY, asks the inherited handler to restart the preview, so scanning
 * resumes only once a reply has been handled.
 */
package com.zalronor.applicationlibrary.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.applicationlibrary.R;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.common.ProductController;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;

import java.util.List;

/**
 * 商品扫码：按扫到的码查商品，加入购物车（MyApplicatiion 的商品列表），和在商品界面点选一样；
 * 同一个码再扫一次就多加一件。返回商品界面时那里重新显示数量和金额。
 */
public class ProductEwmActivity extends MipcaActivity {
	/** 查完一个码后隔这么久再扫下一个，免得镜头前的同一个码被连续加入 */
	private static final long SCAN_DELAY = 1500L;

	/**
	 * 商品查询结果：FLAG_SUCCESS 商品列表（取第一个加入购物车），FLAG_ANALYZE_ERROR 数据错误，FLAG_FAILURE 网络异常；之后继续扫描
	 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The dialog is closed before the switch so it goes away on every reply, including
			// message codes the switch does not handle.
			ProgressDialogUtil.closeProgressDialog();
			switch (msg.what) {
			case ConstantFlag.FLAG_SUCCESS:
				List<Product> list = (List<Product>) msg.obj;
				// An empty result only shows the not-found toast; nothing is added to the cart.
				if (list.size() == 0) {
					showToast(R.string.not_found_product);
				} else {
					// Only the first entry is used, even when the query matches several products.
					ProductController.addProduct(ProductEwmActivity.this, list.get(0));
				}
				break;
			case ConstantFlag.FLAG_ANALYZE_ERROR:
				showToast(R.string.data_err);
				break;
			case ConstantFlag.FLAG_FAILURE:
				showToast(R.string.network_abnormal);
				break;
			}
			// The restart is sent after success and after every error alike, so a failed lookup
			// never stops scanning.
			if (handler != null) {
				handler.sendEmptyMessageDelayed(R.id.restart_preview, SCAN_DELAY);
			}
		}
	};

	public ProductEwmActivity() {
		super(R.layout.activity_product_ewm, R.string.title_product_ewm);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplicatiion.zxingView = 1;
	}

	/**
	 * 扫描成功，查询商品
	 */
	@Override
	protected void onScanned(String resultString) {
		ProgressDialogUtil.showProgressDialog(this);
		// The scanned text is passed as the search value; the result comes back to mHandler, not
		// as a return value.
		HttpRequestService.getProductList(mHandler, null, 1, 10, resultString, this, "", "", "");
	}
}
