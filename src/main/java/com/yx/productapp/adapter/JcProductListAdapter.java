/*
 * Lists products with name, model and total, plus an input for a quantity. Each edit is written
 * straight into that Product's jcNumber, so the caller reads the quantities from the same list.
 * Each row is inflated anew with its own TextWatcher bound to that row's product.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.CheckInput;
import com.yx.productapp.R;

import java.util.List;

/**
 * 寄存商品列表：显示寄存数量，输入的取出数量写回 Product 的 jcNumber
 */
public class JcProductListAdapter extends BaseAdapter {

	private List<Product> list;
	private LayoutInflater inflater;

	public JcProductListAdapter(List<Product> list, Context mContext) {
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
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
		// 每次都重新创建视图，不复用 convertView
		convertView = inflater.inflate(R.layout.item_jc_product, null);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView model = (TextView) convertView.findViewById(R.id.tv_model);
		TextView gongx = (TextView) convertView.findViewById(R.id.tv_gongx);
		EditText etNumber = (EditText) convertView.findViewById(R.id.et_number);

		// Final so this row's watcher always writes to this product.
		final Product product = list.get(position);
		name.setText(product.getProductName());
		model.setText(product.getProductModel());
		// Total label: 共, then the formatted product number, then the unit in brackets.
		gongx.setText("共" + CheckInput.subZeroAndDot(product.getProductNumber()) + "("
				+ product.getProductUnit() + ")");
		// A jcNumber of zero or less shows an empty field instead of 0.
		etNumber.setText(product.getJcNumber() > 0 ? CheckInput.subZeroAndDot(product.getJcNumber()) : "");

		// The watcher is added after the initial setText, so filling the field does not write back
		// to the product.
		etNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 清空或无法解析时按 0 处理，不取该商品
				try {
					// "2.5" stores 2.5; "", "-" or "abc" throws NumberFormatException and stores
					// 0.
					product.setJcNumber(Double.parseDouble(String.valueOf(s)));
				} catch (NumberFormatException e) {
					product.setJcNumber(0);
				}
			}
		});
		return convertView;
	}
}
