/*
 * Shows payment types as a single-choice list with radio images. The checked state lives in each
 * PaymentTypeResultBO's check flag, so the caller reads the choice back from the same list after a
 * tap. Only the radio icon takes taps, not the whole row.
 */
package com.yx.productapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.sale.entity.PaymentTypeResultBO;
import com.yx.productapp.R;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

	private List<PaymentTypeResultBO> list;
	private LayoutInflater inflater;

	public PayTypeAdapter(List<PaymentTypeResultBO> list, Context mContext) {
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// 每次都重新创建视图，不复用 convertView
		if (true) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_other_price, null);
			mHolder.payName = (TextView) convertView
					.findViewById(R.id.tv_otherName);
			mHolder.paySelect = (ImageView) convertView
					.findViewById(R.id.iv_select);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		PaymentTypeResultBO otherInfo = list.get(position);

		mHolder.payName.setText(otherInfo.getPaymentTypeName());

		// The image follows the item's flag, so the redraw after a tap moves the filled radio to
		// the new choice.
		if (otherInfo.isCheck()) {
			mHolder.paySelect.setImageResource(R.drawable.img_radio_click);
		} else {
			mHolder.paySelect.setImageResource(R.drawable.img_radio);
		}

		// Sets the tapped item true and every other item false, so after any tap exactly one is
		// checked; tapping the checked item keeps it checked.
		mHolder.paySelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 只选中当前条目，其余取消选中
				for (int i = 0; i < list.size(); i++) {
					if (position == i) {
						list.get(i).setCheck(true);
					} else {
						list.get(i).setCheck(false);
					}
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class Holder {
		public TextView payName;
		public ImageView paySelect;
	}

}
