/*
 * Shows a list of customers with one text label per row, reusing recycled rows that carry a Holder
 * tag. Each label shows the customer's name, with the phone number added when there is one.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.Customer;
import com.yx.productapp.R;

import java.util.List;

public class CustomerAdapter extends BaseAdapter
{
	private List<Customer> cusList;
	private LayoutInflater inflater;
	private Context context;

	public CustomerAdapter(List<Customer> list, Context mContext)
	{
		this.cusList = list;
		this.context = mContext;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{

		return null == cusList ? 0 : cusList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cusList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// A recycled view without a Holder tag is treated like no view at all and replaced by a
		// newly inflated item_customer row.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_customer, null);
			holder.customerName = (TextView) convertView
					.findViewById(R.id.tv_customer);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (null != cusList && cusList.size() > 0)
		{
			Customer customer = cusList.get(position);
			// The phone number is added only when it is neither null nor empty. For example, name
			// "A" with tel "123" shows "A:123", and with an empty tel it shows just "A".
			if(customer.getCustomerTel() == null || "".equals(customer.getCustomerTel()))
				holder.customerName.setText(customer.getCustomerName());
			else{
				holder.customerName.setText(customer.getCustomerName()+":"+customer.getCustomerTel());
			}
		}
		return convertView;
	}

	class Holder
	{
		public TextView customerName;
	}
}
