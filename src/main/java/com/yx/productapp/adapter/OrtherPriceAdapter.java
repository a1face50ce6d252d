/*
 * Lists extra cost items, each with its name and an amount field. Edits are parsed and written
 * into that item's otherPice, so the list holds the entered amounts.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronor.applicationlibrary.sale.entity.OtherCostEntity;
import com.zalronor.applicationlibrary.utils.CheckInput;
import com.yx.productapp.R;

import java.util.List;

/**
 * 结算时的其它费用列表，输入的金额写回每一项的 otherPice
 */
public class OrtherPriceAdapter extends BaseAdapter {

	private List<OtherCostEntity> list;
	private LayoutInflater inflater;

	public OrtherPriceAdapter(List<OtherCostEntity> list, Context mContext) {
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null or empty list gives no rows.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每次都重新创建视图，不复用 convertView
		convertView = inflater.inflate(R.layout.item_other, null);
		TextView name = (TextView) convertView.findViewById(R.id.tv_otherName);
		EditText price = (EditText) convertView.findViewById(R.id.other_price);

		final OtherCostEntity other = list.get(position);
		name.setText(other.getCostName());
		// The stored amount is always shown, zero included.
		price.setText(CheckInput.subZeroAndDot(other.getOtherPice()));

		// Added after setText, so showing the stored amount does not trigger a write.
		price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 清空或无法解析时按 0 计
				try {
					// "12.50" stores 12.5; an empty or non-numeric field stores 0.
					other.setOtherPice(Double.parseDouble(String.valueOf(s)));
				} catch (NumberFormatException e) {
					other.setOtherPice(0);
				}
			}
		});
		return convertView;
	}
}
