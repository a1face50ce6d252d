/*
 * Shows a vertical menu of areas and highlights one row at a time. The highlighted index starts at
 * 0 and changes only through setSelectedPosition. Each bind sets the background again from that
 * index, so recycled rows never keep an old highlight.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.DeskClass;
import com.yx.productapp.R;

import java.util.List;

public class DeskClassAdapter extends BaseAdapter {
	private List<DeskClass> deskClasses;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Starts at 0, so the first area is highlighted until a caller picks another row.
	 */
	private int selectedPosition = 0;

	public DeskClassAdapter(List<DeskClass> deskClasses, Context mContext,
			Handler handler) {
		this.deskClasses = deskClasses;
		this.context = mContext;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return null == deskClasses ? 0 : deskClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return deskClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index and does not redraw; the caller must call notifyDataSetChanged before
	 * the highlight moves.
	 */
	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled rows keep their Holder, and only views without a tag are inflated from
		// item_desk_class.
		if (convertView == null || convertView.getTag() == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_desk_class, null);
			holder.deskClass = (TextView) convertView
					.findViewById(R.id.tv_desk_class);
			holder.deskMenuItem = (LinearLayout) convertView
					.findViewById(R.id.desk_menu_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Rows are bound whenever there is at least one area.
		if (null != deskClasses && deskClasses.size() > 0) {
			DeskClass deskClass = deskClasses.get(position);
			// Both branches set a background, because a recycled row may still carry the listBg
			// highlight from another position.
			if (selectedPosition == position)
				holder.deskMenuItem.setBackgroundResource(R.color.listBg);
			else
				holder.deskMenuItem.setBackgroundResource(R.color.menu_bg);
			holder.deskClass.setText(deskClass.getAreaName());
		}
		return convertView;
	}

	class Holder {
		private LinearLayout deskMenuItem;
		public TextView deskClass;
	}
}
