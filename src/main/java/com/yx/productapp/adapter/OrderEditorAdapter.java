/*
 * Binds an editable order list: each row shows a product's name, price, unit and quantity. The
 * user can select the row, step the quantity up or down by one, zero it, or type a new value in a
 * dialog. Every edit writes straight into the Product objects of the list passed in, which the
 * caller also holds. Selection changes redraw the list here through notifyDataSetChanged. Quantity
 * changes only post message 1000 to the caller's handler. A price times quantity above 1E06 is
 * refused, with exemptions that differ between the add button and the dialog.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.CheckInput;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.yx.productapp.R;

import java.math.BigDecimal;
import java.util.List;

public class OrderEditorAdapter extends BaseAdapter {

	private List<Product> list;
	private LayoutInflater inflater;
	/**
	 * Receives message 1000 after every quantity change; it must be non-null, as sendHandler uses
	 * it without a check.
	 */
	private Handler handler;

	private Context mContext;

	public OrderEditorAdapter(List<Product> list, Context mContext,
			Handler handler) {
		this.list = list;
		this.handler = handler;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return null != list && list.size() > 0 ? list.size() : 0;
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
		// 每次都重新创建视图，不复用 convertView
		if (true) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_editor_product, null);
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
			mHolder.less = (Button) convertView.findViewById(R.id.less);
			mHolder.del = (TextView) convertView.findViewById(R.id.tv_dele);

			mHolder.bg = (LinearLayout) convertView.findViewById(R.id.bg);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		final Product product = list.get(position);

		// Only the selected row shows the rl_number panel holding the add, less and number
		// controls; the row click below sets this flag.
		if (product.isSelect()) {
			mHolder.layout.setVisibility(View.VISIBLE);
		} else {
			mHolder.layout.setVisibility(View.GONE);
		}
		mHolder.productName.setText(product.getProductName());

		mHolder.productPrice.setText(product.getProductPrice() + "元");

		mHolder.productUnit.setText("/" + product.getProductUnit());

		// Cost types "2" and "3" hide the unit and replace the price text with a fixed red label;
		// other types keep the price text set above.
		if ("3".equals(product.getCostType())
				|| "2".equals(product.getCostType())) {
			mHolder.productUnit.setVisibility(View.INVISIBLE);
			mHolder.productPrice.setText("赠");
			mHolder.productPrice.setTextColor(mContext.getResources().getColor(
					R.color.red));
		}
		mHolder.number.setText(CheckInput.subZeroAndDot(product
				.getProductNumber()));
		mHolder.productNumber.setVisibility(View.VISIBLE);

		mHolder.productNumber.setText("×"
				+ CheckInput.subZeroAndDot(product.getProductNumber()));

		// Tapping the row makes it the only selected one: the captured product gets true, every
		// other item false, then the redraw moves the panel to this row.
		mHolder.llLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 需要让列表都隐藏，而显示当前选中的条目
				for (int i = 0; i < list.size(); i++) {
					if (position == i) {
						product.setSelect(true);
					} else {
						list.get(i).setSelect(false);
					}
				}
				notifyDataSetChanged();
			}
		});

		mHolder.add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The step works in hundredths, and the decimal shift truncates: 2.5 → 250 → 350 → 3.5,
				// while 2.567 → 256 → 356 → 3.56. Unlike a cast of the double product, it keeps
				// 0.29 → 29 → 129 → 1.29.
				int number = BigDecimal.valueOf(product.getProductNumber()).movePointRight(2).intValue();
				double newNumber = (double) (number + 100) / 100;
				// The limit checks price times the new quantity, e.g. price 400000 at 2.5 gives
				// 1,000,000 and is allowed, while stepping to 3.5 gives 1,400,000 and only shows
				// the toast; cost type "1" skips the check.
				if (product.getProductPrice() * newNumber <= 1E06||"1".equals(product.getCostType())) {
					product.setProductNumber(newNumber);
					sendHandler();
				} else {
					Toast.makeText(mContext, "单价不能大于100万!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		double n = product.getProductNumber();
		// A quantity of zero or less shows the bg overlay, and the less button gets no click
		// listener, so on this freshly inflated row it does nothing.
		if (n <= 0 || n == 0.0) {
			mHolder.bg.setVisibility(View.VISIBLE);

		} else {
			mHolder.bg.setVisibility(View.GONE);

			mHolder.less.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Above one, one is taken off in hundredths, e.g. 1.5 → 150 → 50 → 0.5; at one
					// or below the quantity goes straight to 0, so 0.8 and 1 both become 0.
					if (product.getProductNumber() > 1) {

						int number = BigDecimal.valueOf(product.getProductNumber()).movePointRight(2).intValue();
						double newNumber = (double) (number - 100) / 100;
						product.setProductNumber(newNumber);
					} else {
						product.setProductNumber(0);
					}
					sendHandler();
				}
			});
		}
		
		// Delete only zeroes the quantity; the product stays in the list.
		mHolder.del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				product.setProductNumber(0);
				sendHandler();
			}
		});

		// Tapping the quantity box opens a dialog through DialogUtil; ok validates and stores the
		// typed value, and both buttons close it with DialogUtil.close.
		mHolder.number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				View view = DialogUtil.showDialog(mContext,
						R.layout.dialog_number_update);
				TextView title = (TextView) view.findViewById(R.id.tv_title);
				title.setText(mContext.getString(R.string.number_update));

				final EditText number = (EditText) view
						.findViewById(R.id.input_number);
				LinearLayout btn_ok = (LinearLayout) view
						.findViewById(R.id.btn_ok);
				LinearLayout btn_cancel = (LinearLayout) view
						.findViewById(R.id.btn_cancel);

				btn_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						String num = number.getText().toString().trim();
						// Empty input returns with a toast and leaves the dialog open.
						if ("".equals(num)) {
							Toast.makeText(mContext, "数量不能为空",
									Toast.LENGTH_SHORT).show();
							return;
						}

						double mNumber;
						try {
							mNumber = Double.valueOf(num);
						} catch (NumberFormatException e) {
							// Input such as a lone "." or "-" is refused the same way.
							Toast.makeText(mContext, "数量有误", Toast.LENGTH_SHORT).show();
							return;
						}
						// Zero or negative input sets the quantity to 0 instead of being refused.
						if (mNumber <= 0) {
							product.setProductNumber(0);
						} else {

							// Typed values are truncated to thousandths, e.g. 2.3456 → 2345 →
							// 2.345, a finer step than the add and less buttons keep.
							int number = BigDecimal.valueOf(mNumber).movePointRight(3).intValue();
							double newNumber = (double) (number) / 1000;
							// Cost types "2" and "3" accept any quantity; the others must keep
							// price times quantity at or below 1E06. When the limit is passed, the
							// quantity stays as it was, but the handler is still notified and the
							// dialog still closes.
							if("2".equals(product.getCostType())||"3"
									.equals(product.getCostType())){
								product.setProductNumber(newNumber);
							}else{
								if (product.getProductPrice() * newNumber <= 1E06) {
									product.setProductNumber(newNumber);
								} else {
									Toast.makeText(mContext, "单价不能大于100万!",
											Toast.LENGTH_SHORT).show();
								}
							}
							
						}
						sendHandler();
						DialogUtil.close();
					}

				
				});
				btn_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.close();
					}
				});
			}
		});

		return convertView;
	}

	/**
	 * Views found once per inflated row; layout is the rl_number panel toggled by selection, and
	 * bg is the overlay shown at zero quantity.
	 */
	class Holder {
		private TextView productName;
		private TextView productPrice;
		private TextView productUnit;
		private TextView productNumber;

		private FrameLayout llLayout;
		private RelativeLayout layout;
		private Button add;
		private EditText number;
		private Button less;
		private LinearLayout bg;
		private TextView del;

	}

	/**
	 * Message code 1000 is the single signal this adapter sends for each quantity change; what it
	 * triggers is left to the handler's owner.
	 */
	private void sendHandler() {
		Message msg = handler.obtainMessage();
		msg.what = 1000;
		handler.sendMessage(msg);
	}
}
