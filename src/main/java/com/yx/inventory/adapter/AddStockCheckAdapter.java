/*
 * Binds stock check entries to editable rows that show product name, spec, book quantity and a
 * counted quantity, which defaults to the book quantity. Each row's icon toggles the entry's click
 * flag between 0 and 1. At 1 an edit box replaces the counted text, and toggling back stores the
 * typed value, rounded to three places, as the entry's check quantity. While a row is bound, a
 * text watcher copies each parseable edit into the product at the same position of the
 * application's product list, so that list and this adapter's list must line up by index.
 */
package com.yx.inventory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.stock.check.entity.StockCheckInfoBO;
import com.zalronor.applicationlibrary.utils.CheckInput;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.productinventory.R;

import java.math.BigDecimal;
import java.util.List;

@SuppressLint("NewApi")
public class AddStockCheckAdapter extends BaseAdapter {
	/**
	 * Backing entries; a null list gives zero rows, and getView and the click handler write check
	 * quantity and click flag back into these objects.
	 */
	private List<StockCheckInfoBO> list;
	private Context mContext;
	private LayoutInflater inflater;

	public AddStockCheckAdapter(List<StockCheckInfoBO> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A row is inflated only when it has no holder tag; otherwise its cached holder is reused,
		// including the watcher left from its last bind.
		if (convertView == null || convertView.getTag() == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_add_stock_check_product, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
			holder.tv_zpNumber = (TextView) convertView.findViewById(R.id.tv_zpNumber);
			holder.tv_spNumber = (TextView) convertView.findViewById(R.id.tv_spNumber);
			holder.imageView = (ImageView) convertView.findViewById(R.id.tv_edit);
			holder.editText = (EditText) convertView.findViewById(R.id.tv_edit_spNumber);
			holder.coating = (TextView) convertView.findViewById(R.id.tv_coating);
			holder.functions = (TextView) convertView.findViewById(R.id.tv_functions);
			holder.layoutDel = (FrameLayout) convertView.findViewById(R.id.layoutDel);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (list.size() != 0) {
			final StockCheckInfoBO stock = list.get(position);
			// The watcher of the row's earlier position goes before setText below would fire it.
			holder.editText.removeTextChangedListener(holder.watcher);

			holder.tv_name.setText(stock.getProductName());
			holder.tv_model.setText(stock.getSpecName());

			BigDecimal checkQuantity;
			// A null check quantity means the entry has not been counted yet, so the book quantity
			// is shown and edited in its place.
			if (stock.getCheckQuantity() != null) {
				checkQuantity = stock.getCheckQuantity();
			} else {
				checkQuantity = stock.getQuantity();
			}
			holder.tv_zpNumber.setText(CheckInput.subZeroAndDot(stock.getQuantity().doubleValue()));
			holder.tv_spNumber.setText(CheckInput.subZeroAndDot(checkQuantity.doubleValue()));
			holder.editText.setText(CheckInput.subZeroAndDot(checkQuantity.doubleValue()));

			// Storing the default makes the check quantity non-null from here on, so the click
			// handler and later binds read the same value.
			stock.setCheckQuantity(checkQuantity);

			setListener(holder, stock);

			holder.imageView.setImageDrawable(mContext.getResources().getDrawable(getImage(stock.getClickFlag())));
			setEditText(holder, stock.getClickFlag());

			holder.layoutDel.setVisibility(View.GONE);

			holder.coating.setVisibility(View.VISIBLE);

			holder.functions.setClickable(false);

			// The watcher is attached only after every setText above, so binding itself pushes no
			// value into the product list; it is kept in the holder so the next bind can remove
			// it.
			holder.editText.addTextChangedListener(holder.watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						// Empty, "-" or "." text fails to parse and is caught below, leaving the
						// product number unchanged; position is the one this row was last bound
						// to, since each bind replaces the watcher.
						String num = CheckInput.subZeroAndDot(Double.parseDouble(String.valueOf(s)));
						MyApplicatiion.getInstance().getProductList().get(position)
								.setProductNumber(Double.valueOf(num));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * Caches a row's views and its current text watcher, stored as the row view's tag.
	 */
	class Holder {
		private TextView tv_name;
		private TextView tv_model;
		private TextView tv_zpNumber;
		private TextView tv_spNumber;
		private ImageView imageView;
		private EditText editText;
		public TextView coating;
		public TextView functions;

		public FrameLayout layoutDel;
		private TextWatcher watcher;
	}

	public void setListener(final Holder holder, final StockCheckInfoBO stock) {
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.editText.setFocusable(false);
				holder.editText.setFocusableInTouchMode(false);
				holder.editText.requestFocus();
				holder.editText.requestFocusFromTouch();

				holder.editText.setFocusable(true);
				holder.editText.setFocusableInTouchMode(true);
				holder.editText.requestFocus();
				holder.editText.requestFocusFromTouch();

				int clickFlag = stock.getClickFlag();
				String quantity = holder.editText.getText().toString();
				// While editing, text that cannot form a number keeps the row in edit mode,
				// because the click returns before the flag changes.
				if (clickFlag == 1 && (StringUtils.isEmpty(quantity) || "-".equals(quantity) || ".".equals(quantity))) {
					return;
				}
				// Any flag other than 0 counts as editing and toggles to 0.
				if (clickFlag == 0) {
					clickFlag = 1;
				} else {
					clickFlag = 0;
				}

				stock.setClickFlag(clickFlag);
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(getImage(clickFlag)));

				setEditText(holder, clickFlag);

				// Leaving edit mode commits the typed text under half-down rounding, e.g. "1.2345"
				// becomes 1.234 while "1.2346" becomes 1.235. The setText that follows also fires
				// the row's watcher, so the product list receives the rounded value.
				if (clickFlag == 0) {
					stock.setCheckQuantity(new BigDecimal(quantity).setScale(3, BigDecimal.ROUND_HALF_DOWN));
					holder.tv_spNumber.setText(CheckInput.subZeroAndDot(stock.getCheckQuantity().doubleValue()));
					holder.editText.setText(CheckInput.subZeroAndDot(stock.getCheckQuantity().doubleValue()));
				}
			}
		});
	}

	/**
	 * 根据点击与非点击切换显示文本或编辑框
	 */
	private void setEditText(final Holder holder, int clickFlag) {
		if (clickFlag == 0) {// 非点击操作
			holder.tv_spNumber.setVisibility(View.VISIBLE);
			holder.editText.setVisibility(View.GONE);
		} else {
			holder.tv_spNumber.setVisibility(View.GONE);
			holder.editText.setVisibility(View.VISIBLE);
			holder.editText.setTextColor(mContext.getResources().getColor(R.color.red));
		}
	}

	/**
	 * 根据点击与非点击给出图片
	 */
	private int getImage(int clickFlag) {
		// Only flag 0 gets the plain icon; every other value gets the clicked one.
		int rtn = R.drawable.icon_xg_click;
		if (clickFlag == 0) {
			rtn = R.drawable.icon_xg1;
		}
		return rtn;
	}

}
