/*
 * Shows the products of an order at checkout as read-only rows of name, unit price and quantity,
 * inflating a fresh row on every call. Gift items and stored items replace the price with a red
 * marker.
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

public class OrderCheckOutAdapter extends BaseAdapter
{
	private List<Product> list;
	private LayoutInflater inflater;
	private Context mContext;

	public OrderCheckOutAdapter(List<Product> list, Context mContext)
	{
		this.list = list;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		if(list != null&&list.size()>0){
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
			// Always inflates a new item_order_checkout row, so a colour set for one row never
			// carries over to another.
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_order_checkout, null);
			mHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			mHolder.number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (Holder) convertView.getTag();
		}
		
		Product product = list.get(position);
		// For example, price 12.0 with unit 份 shows "12.0元/份" unless the cost type replaces it
		// below.
		mHolder.price.setText(product.getProductPrice() + "元/"+product.getProductUnit());
		//判断是否赠菜，做不同的显示
		if ("2".equals(product.getCostType()) || "3".equals(product.getCostType()))
		{
			// Cost types "2" and "3" show "赠" in red.
			mHolder.price.setText("赠");
			mHolder.price.setTextColor(mContext.getResources().getColor(R.color.red));
		} 
		else if("4".equals(product.getCostType()))
		{
			// Cost type "4" shows "存" in red; any other type keeps the price and unit text.
			mHolder.price.setText("存");
			mHolder.price.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		mHolder.name.setText(product.getProductName());
		// Shows the quantity after "×", formatted by CheckInput.subZeroAndDot.
		mHolder.number.setText( "×"+CheckInput.subZeroAndDot(product.getProductNumber()));
		
		return convertView;
	}

	class Holder
	{
		public TextView name;
		public TextView price;
		public TextView number;
	}
}
