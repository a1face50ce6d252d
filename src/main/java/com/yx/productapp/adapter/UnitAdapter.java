/*
 * Shows unit names as single text rows in the item_customer layout, recycling convertView whenever
 * that view already carries a Holder tag.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.UnitInfo;
import com.yx.productapp.R;

import java.util.List;

public class UnitAdapter extends BaseAdapter {

	private List<UnitInfo> unitList;
	private Context context;
	private LayoutInflater inflater;
	
	public UnitAdapter(List<UnitInfo> unitList, Context mContext) {
		this.unitList = unitList;
		this.context = mContext;
		this.inflater = LayoutInflater.from(context);

	}
	
	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView still index it directly.
		return unitList == null ? 0 : unitList.size();
	}

	@Override
	public Object getItem(int position) {
		return unitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;

		// A view without a tag is inflated afresh, so the cast below only ever meets Holders made
		// by this adapter.
		if (convertView == null || convertView.getTag() == null) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_customer, null);
			mHolder.unitName  = (TextView) convertView
					.findViewById(R.id.tv_customer);
			convertView.setTag(mHolder);

		} else {
			mHolder = (Holder) convertView.getTag();
		}

		UnitInfo  unit = unitList.get(position);

		mHolder.unitName.setText(unit.getUnitName());
		return convertView;
	}

	class Holder {
		public TextView unitName;
	}

}
