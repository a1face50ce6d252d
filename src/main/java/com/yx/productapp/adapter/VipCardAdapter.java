/*
 * Lists member cards as a single-choice list, showing each card's number and balance. The choice
 * is stored in each CardInfo's check flag, which the caller reads back from the shared list. Only
 * the radio icon reacts to taps.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.CardInfo;
import com.yx.productapp.R;

import java.util.List;

public class VipCardAdapter extends BaseAdapter {

	private List<CardInfo> list;
	private LayoutInflater inflater;
	private Context mContext;

	public VipCardAdapter(List<CardInfo> list, Context mContext) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// 每次都重新创建视图，不复用 convertView
		if (true) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_vip_card, null);
			mHolder.vipNo = (TextView) convertView.findViewById(R.id.tv_vipNo);
			mHolder.vipPrice = (TextView) convertView
					.findViewById(R.id.tv_price);

			mHolder.vipSelect = (ImageView) convertView
					.findViewById(R.id.tv_select);

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		CardInfo cardInfo = list.get(position);

		mHolder.vipNo.setText(cardInfo.getCardNo());

		// getBalance must be non-null, since toString is called on it directly; the text is
		// whatever that type's toString returns.
		mHolder.vipPrice.setText(cardInfo.getBalance().toString());

		// The filled radio marks the checked card and the empty one the rest; the redraw after a
		// tap updates both.
		if (cardInfo.isCheck()) {
			mHolder.vipSelect.setImageResource(R.drawable.img_radio_click);
		} else {
			mHolder.vipSelect.setImageResource(R.drawable.img_radio);
		}

		// Checks the tapped card and clears every other, so after any tap exactly one card is
		// checked.
		mHolder.vipSelect.setOnClickListener(new OnClickListener() {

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
		public TextView vipNo;
		public TextView vipPrice;
		public ImageView vipSelect;

	}

}
