/*
 * Lists products read-only: each row shows the name and the quantity, prefixed by a minus sign and
 * followed by the unit in parentheses, in the jiesuan colour. The row has no listeners, so this
 * adapter never changes the list it is given.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.CheckInput;
import com.yx.productapp.R;

import java.util.List;

public class OrderJicunAdapter extends BaseAdapter {

	private List<Product> list;
	private LayoutInflater inflater;
	private Context mContext;

	public OrderJicunAdapter(List<Product> list, Context mContext) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// 每次都重新创建视图，不复用 convertView
		if (true) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_order, null);

			mHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			mHolder.number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		Product product = list.get(position);
		// The item_order layout has a price view, but this list hides it on every row.
		mHolder.price.setVisibility(View.GONE);
		mHolder.name.setText(product.getProductName());
		// The quantity passes through CheckInput.subZeroAndDot before the minus sign and the
		// bracketed unit are added around it.
		mHolder.number.setText("-"+CheckInput.subZeroAndDot(product.getProductNumber())+ "("
				+ product.getProductUnit() + ")");
		mHolder.number.setTextColor(mContext.getResources().getColor(R.color.jiesuan));
		return convertView;
	}

	class Holder {
		public TextView name;
		public TextView price;
		public TextView number;
	}

}
