/*
 * Shows the products of an order for editing. Each row holds the name, the price (or the gift
 * price), the unit and the quantity. Tapping a row makes it the only selected product and reveals
 * its quantity controls. The add, minus, quantity dialog and gift toggle each change the shared
 * Product object in place and then send message 1000 to the handler, so its owner can recompute.
 * Rows are inflated anew on every bind, so each listener captures the product at its own position.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalronor.applicationlibrary.common.ProductController;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.CheckInput;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.yx.productapp.R;

import java.math.BigDecimal;
import java.util.List;

/***
 * 点餐页面菜单展示
 *
 */
public class ModifyProductAdapter extends BaseAdapter {
	private List<Product> list;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Gets a message with what = 1000 after every change to a quantity or cost type made from a
	 * row.
	 */
	private Handler handler;

	public ModifyProductAdapter(List<Product> list, Context mContext,
			Handler handler) {
		this.list = list;
		this.handler = handler;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (list != null && list.size() > 0) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;

		// 不复用convertView，每次重新创建
		if (true) {
			// Always inflates a new item_modify_product row, so the listeners set below always
			// attach to fresh views and never pile up on a reused one.
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_modify_product, null);
			mHolder.productName = (TextView) convertView
					.findViewById(R.id.tv_productName);
			mHolder.productPrice = (TextView) convertView
					.findViewById(R.id.tv_productPrice);
			mHolder.productUnit = (TextView) convertView
					.findViewById(R.id.tv_productUnit);
			mHolder.productNumber = (TextView) convertView
					.findViewById(R.id.tv_productNumber);
			mHolder.llLayout = (FrameLayout) convertView
					.findViewById(R.id.ll_layout);
			mHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_number);
			mHolder.add = (Button) convertView.findViewById(R.id.add);
			mHolder.number = (EditText) convertView.findViewById(R.id.number);
			mHolder.bg = (LinearLayout) convertView.findViewById(R.id.bg);
			mHolder.less = (Button) convertView.findViewById(R.id.less);
			mHolder.tv_zpin = (TextView) convertView.findViewById(R.id.tv_zpin);
			mHolder.tv_zText = (TextView) convertView
					.findViewById(R.id.tv_ztext);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Cost types "2" and "3" show the gift marker with zpPrice; every other type hides the
		// marker and shows productPrice.
		final Product product = list.get(position);
		// 如果是赠品，将赠品显示
		if ("3".equals(product.getCostType())
				|| "2".equals(product.getCostType())) {
			mHolder.tv_zText.setVisibility(View.VISIBLE);
			mHolder.productPrice.setText(product.getZpPrice() + "元");
		} else {
			mHolder.tv_zText.setVisibility(View.INVISIBLE);
			// Checks the price of one more unit. The quantity is turned into truncated thousandths
			// and 1000 is added: quantity 2.5 gives 2500, then 3500, so num is 3.5. If the price
			// times num is over 1,000,000, the quantity is set to 1, which changes the model while
			// the row is being bound.
			int number = (int) (product.getProductNumber() * 1000);
			double num = (number + 1000) / ((double) 1000);
			if (product.getProductPrice() * num > 1000000)
				product.setProductNumber(1D);
			mHolder.productPrice
					.setText(product.getProductPrice() + "元");
		}

		// The rl_number controls are shown only for the selected product.
		if (product.isSelect()) {
			mHolder.layout.setVisibility(View.VISIBLE);
		} else {
			mHolder.layout.setVisibility(View.GONE);
		}

		mHolder.productName.setText(product.getProductName());
		mHolder.productUnit.setText("/" + product.getProductUnit());
		mHolder.number.setText(CheckInput.subZeroAndDot(product
				.getProductNumber()) );
		mHolder.productNumber.setVisibility(View.VISIBLE);

		mHolder.productNumber.setText("×"
				+ CheckInput.subZeroAndDot(product.getProductNumber()));
		// Clears select on every other product and sets it on this one, so at most one row shows
		// its controls after the rebind.
		mHolder.llLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < list.size(); i++) {
					if (position == i)
						list.get(position).setSelect(true);
					else
						list.get(i).setSelect(false);
				}
				notifyDataSetChanged();
			}
		});

		mHolder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 数量加1
				// After ProductController.addProduct changes the product, the handler is told so
				// totals can be recomputed.
				ProductController.addProduct(mContext, product);
				sendHandler();
			}
		});

		// At a quantity of 0 or less the bg overlay is shown and no minus listener is attached
		// during this bind; the listener is set only while the quantity is positive.
		if (product.getProductNumber() <= 0) {
			mHolder.bg.setVisibility(View.VISIBLE);
		} else {
			mHolder.bg.setVisibility(View.GONE);
			mHolder.less.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 数量减1
					ProductController.lessProduct(product);
					sendHandler();
				}
			});
		}
		// 更改产品数量弹出提示
		mHolder.number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens dialog_number_update. The OK button parses the typed quantity and the
				// cancel button only closes the dialog.
				final View view = DialogUtil.showDialog(mContext,
						R.layout.dialog_number_update);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				tv_title.setText(mContext.getString(R.string.number_update));
				final EditText number = (EditText) view
						.findViewById(R.id.input_number);
				LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
				LinearLayout cancel = (LinearLayout) view
						.findViewById(R.id.btn_cancel);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String n = number.getText().toString().trim();
						// Empty input shows a toast and leaves the dialog open, without notifying
						// the handler.
						if ("".equals(n))
							Toast.makeText(mContext, "数量不能为空", Toast.LENGTH_SHORT)
									.show();
						else {
							double num;
							try {
								num = Double.valueOf(n);
							} catch (NumberFormatException e) {
								// Input such as a lone "." or "-" is refused too.
								Toast.makeText(mContext, "数量有误", Toast.LENGTH_SHORT).show();
								return;
							}
							// Zero or negative input sets the quantity to 0 and skips the price
							// cap.
							if (num <= 0.000D)
								product.setProductNumber(0D);
							else {
								// Truncates to three decimals: 1.23456 becomes 1234 thousandths
								// and then 1.234. intValue drops the rest instead of rounding.
								int number = BigDecimal.valueOf(num).movePointRight(3).intValue();
								num = number / ((double) 1000);
								// Cost type "3" skips the price cap.
								if ("3".equals(product.getCostType())) {
									product.setProductNumber(num);
								} else {
									// With price 500 and num 2500, the product is 1,250,000, so a
									// toast is shown and the quantity stays as it was.
									if (product.getProductPrice() * num > 1000000) {
										Toast.makeText(mContext, "单价不能大于100万!",
												Toast.LENGTH_SHORT).show();
									} else {
										product.setProductNumber(num);
									}
								}
							}
							// Runs for every parsed input, including one rejected by the cap, so
							// the dialog closes and the handler is notified either way.
							sendHandler();
							DialogUtil.close();
						}
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.close();

					}
				});
			}
		});
		mHolder.tv_zpin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 切换赠菜状态
				if ("1".equals(product.getCostType())) {
					// 普通菜改为赠菜
					product.setCostType("3");
					// Cost type "1" becomes "3" with a gift price of 0.
					product.setZpPrice(0D);
				} else {
					// 赠菜恢复为普通菜，赠菜金额设为原价
					product.setCostType("1");
					// Any other type, including "2" and "4", becomes "1", and the gift price is
					// reset to the product price.
					product.setZpPrice(product.getProductPrice());
				}
				// The handler is notified first, then the list rebinds so the gift marker and
				// price text match the new cost type.
				sendHandler();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private void sendHandler() {
		// Takes a pooled Message from the handler and marks it with what = 1000 before sending.
		Message msg = handler.obtainMessage();
		msg.what = 1000;
		handler.sendMessage(msg);
	}

	class Holder {
		private TextView productName;
		private TextView productPrice;
		private TextView productUnit;
		private FrameLayout llLayout;
		private Button add;
		private Button less;
		private RelativeLayout layout;
		private LinearLayout bg;
		private TextView productNumber;
		private EditText number;
		private TextView tv_zpin;
		private TextView tv_zText;

	}
}
