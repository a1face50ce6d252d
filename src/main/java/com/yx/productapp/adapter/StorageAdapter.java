/*
 * Binds an editable list of stock products, each row showing a name, model, typed quantity and
 * delete icon. Typing writes the parsed number straight into the shared Product. Delete removes
 * the product from the shared list, so the caller reads the edited list afterwards. setEdit(2)
 * makes every row read-only; it does not redraw, so the change shows on the next bind.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.Product;
import com.yx.productapp.R;

import java.util.List;

public class StorageAdapter extends BaseAdapter {

	private List<Product> list;
	private LayoutInflater inflater;

	/**
	 * Defaults to 0, which counts as editable; only 2 locks the rows.
	 */
	private int status;// 2 不可编辑

	public StorageAdapter(List<Product> list, Context mContext) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// 每次都重新创建视图，不复用 convertView
		if (true) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_storage, null);

			mHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			mHolder.etNumber = (EditText) convertView
					.findViewById(R.id.et_number);
			mHolder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		final Product product = list.get(position);

		if (status == 2) {// 不可编辑
			mHolder.iv_delete.setVisibility(View.GONE);

			// Read-only rows drop the input background and cannot take focus, so the box cannot be
			// focused for typing.
			mHolder.etNumber.setBackgroundResource(0);
			mHolder.etNumber.setFocusable(false);
		} else {// 可编辑
			mHolder.iv_delete.setVisibility(View.VISIBLE);
			mHolder.etNumber.setBackgroundResource(R.drawable.btn_input);
			mHolder.etNumber.setFocusable(true);

		}

		mHolder.name.setText(product.getProductName());

		// String concatenation makes any model value printable, a null one as "null".
		mHolder.tv_spec.setText("" + product.getProductModel());

		// -1 和 -2 表示未填写数量
		if (product.getProductNumber() == -1) {
			mHolder.etNumber.setText("");
		} else if (product.getProductNumber() == -2) {
			mHolder.etNumber.setText("");
		} else {
			// Other values show in Java's floating-point text form, so a quantity of 3 appears as
			// "3.0".
			mHolder.etNumber.setText("" + product.getProductNumber());
		}

		mHolder.iv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the first list element equal to this product, then redraws so the row
				// disappears.
				list.remove(product);
				notifyDataSetChanged();
			}
		});

		// The text is set above before this watcher is attached, so binding a row does not write
		// back into the product.
		mHolder.etNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Empty or non-numeric text fails to parse. The product is then marked -1,
					// like a quantity not yet entered, which the ok check rejects.
					double number = Double.parseDouble(String.valueOf(s));
					product.setProductNumber(number);
				} catch (Exception e) {
					e.printStackTrace();
					product.setProductNumber(-1);
				}
			}
		});
		return convertView;
	}

	class Holder {
		public TextView name;
		public ImageView iv_delete;
		public EditText etNumber;
		public TextView tv_spec;
	}

	public void setEdit(int status) {
		this.status = status;
	}
}
