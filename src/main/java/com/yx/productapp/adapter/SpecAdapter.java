/*
 * Shows spec names as single text rows in the item_customer layout, which UnitAdapter uses as
 * well. Unlike the order adapters, it recycles convertView whenever that view already carries a
 * Holder tag.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.SpecModelInfo;
import com.yx.productapp.R;

import java.util.List;

public class SpecAdapter extends BaseAdapter {

	private List<SpecModelInfo> specList;
	private Context context;
	private LayoutInflater inflater;
	
	public SpecAdapter(List<SpecModelInfo> specList, Context mContext) {
		this.specList = specList;
		this.context = mContext;
		this.inflater = LayoutInflater.from(context);

	}
	
	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView still index it directly.
		return specList == null ? 0 : specList.size();
	}

	@Override
	public Object getItem(int position) {
		return specList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;

		// A recycled view without a tag is inflated afresh, so the cast below only ever meets
		// Holders made by this adapter.
		if (convertView == null || convertView.getTag() == null) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_customer, null);
			mHolder.specName  = (TextView) convertView
					.findViewById(R.id.tv_customer);
			convertView.setTag(mHolder);

		} else {
			mHolder = (Holder) convertView.getTag();
		}

		SpecModelInfo  spec = specList.get(position);

		mHolder.specName.setText(spec.getSpecName());
		return convertView;
	}

	class Holder {
		public TextView specName;
	}

}
