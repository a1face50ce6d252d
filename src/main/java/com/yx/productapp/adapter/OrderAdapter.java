/*
 * Shows the products of an order as read-only rows of name, price and quantity. A fresh row is
 * inflated on every call. Gift items show a red marker in place of the price.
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

public class OrderAdapter extends BaseAdapter
{
	private List<Product> list;
	private LayoutInflater inflater;
	private Context mContext;

	public OrderAdapter(List<Product> list, Context mContext)
	{
		this.list = list;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		if (list != null && list.size() > 0)
		{
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder mHolder = null;
		// 不复用convertView，每次重新创建
		if (true)
		{
			// Always inflates a new item_order row; the tag is set but never read back.
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_order, null);
			mHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			mHolder.number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (Holder) convertView.getTag();
		}

		Product product = list.get(position);
		// The price text is set first and then overwritten for gift items.
		mHolder.price.setText(product.getProductPrice() + "元");
		//判断是否赠菜，做不同的显示
		if ("2".equals(product.getCostType()) || "3".equals(product.getCostType()))
		{
			// Cost types "2" and "3" replace the price with "赠" in red; since every row is fresh,
			// other rows keep the layout's own colour.
			mHolder.price.setText("赠");
			mHolder.price.setTextColor(mContext.getResources().getColor(R.color.red));
		} 
		mHolder.name.setText(product.getProductName());
		// Shows the quantity after "×", formatted by CheckInput.subZeroAndDot.
		mHolder.number.setText("×"+CheckInput.subZeroAndDot(product.getProductNumber()) );

		return convertView;
	}

	class Holder
	{
		public TextView name;
		public TextView price;
		public TextView number;
	}
}
