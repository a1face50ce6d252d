/*
 * Shows each MarketingShopInfo as a checkbox in a grid, and draws its icon from the shop's own
 * checked flag rather than the CheckBox state. The adapter keeps the caller's list by reference,
 * so changes the popup makes appear after notifyDataSetChanged. A tap flips the shop's flag and
 * redraws the grid, so the model stays the only record of selection.
 */
package com.zalronor.productmarketingapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalronor.productmarketingapp.R;
import com.zalronor.productmarketingapp.entity.MarketingShopInfo;

import java.util.List;

public class MarketingShopAdapter extends BaseAdapter {

	private List<MarketingShopInfo> shops;
	private LayoutInflater inflater;

	public MarketingShopAdapter(List<MarketingShopInfo> shops, Context mContext) {
		this.shops = shops;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Items have no own id, so the position serves as one.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no listener or
		// check state carries over between refreshes.
		View view = inflater.inflate(R.layout.marketing_item_shop, null);
		CheckBox cbShop = (CheckBox) view.findViewById(R.id.cbShop);
		cbShop.setText(shops.get(position).getStoreName());
		// The button drawable, not the CheckBox's checked state, shows selection, so the icon
		// always follows the model.
		if (shops.get(position).isChecked()) {
			cbShop.setButtonDrawable(R.drawable.icon_chenkbox_click);
		} else {
			cbShop.setButtonDrawable(R.drawable.icon_chenkbox);
		}

		cbShop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggles the model whatever isChecked reports; for example, a checked shop
				// becomes unchecked and the redraw switches its icon to the empty box.
				if (shops.get(position).isChecked()) {
					shops.get(position).setChecked(false);
				} else {
					shops.get(position).setChecked(true);
				}
				notifyDataSetChanged(); 
			}
		});

		return view;
	}

}
