/*
 * Renders read-only rows for stock check entries with name, prefixed spec, stock quantity and
 * check quantity. A note with the current book quantity appears when it differs from the stock
 * quantity. The check quantity's color depends on the activity type given to the constructor:
 * always red for 500, and for 200 red only when the check differs from the stock quantity.
 */
package com.yx.inventory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronor.applicationlibrary.stock.check.entity.StockCheckInfoBO;
import com.zalronor.applicationlibrary.utils.CheckInput;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.productinventory.R;

import java.util.List;

public class ExceptionAdapter extends BaseAdapter {

	private String taskTemplateId;
	private List<StockCheckInfoBO> stocks;
	/**
	 * Chooses the check quantity coloring in getView; values other than 500 and 200 leave the
	 * color alone.
	 */
	private int activityType;
	private Context mContext;
	private LayoutInflater inflater;

	public ExceptionAdapter(List<StockCheckInfoBO> stocks,
			Context mContext, int activityType, String taskTemplateId) {
		this.stocks = stocks;
		this.activityType = activityType;
		this.taskTemplateId = taskTemplateId;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return (stocks == null) ? 0 : stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return stocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null || convertView.getTag() == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_exception, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_model = (TextView) convertView
					.findViewById(R.id.tv_model);
			holder.tv_zpNumber = (TextView) convertView
					.findViewById(R.id.tv_zpNumber);
			holder.tv_spNumber = (TextView) convertView
					.findViewById(R.id.tv_spNumber);
			holder.tv_update = (TextView) convertView
					.findViewById(R.id.tv_update);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Stock quantity and check quantity are dereferenced directly, so every entry must carry
		// both.
		StockCheckInfoBO stock = stocks.get(position);
		holder.tv_name.setText(stock.getProductName());

		holder.tv_model.setText(mContext.getString(R.string.model) + stock.getSpecName());
		holder.tv_zpNumber.setText(CheckInput.subZeroAndDot(stock
				.getStockQuantity().doubleValue()));
		holder.tv_spNumber.setText(CheckInput.subZeroAndDot(stock
				.getCheckQuantity().doubleValue()));
		
		LogUtil.inventoryLogD(stock.getStockQuantity()+"--adapter--"+stock.getQuantity());

		// Compares the two values by their string forms rather than numerically, so equality here
		// means identical text.
		if (!StringUtils.eq(stock.getStockQuantity() + "",
				stock.getQuantity() + "")) {
			holder.tv_update.setVisibility(View.VISIBLE);
			holder.tv_update.setText("(当前帐盘："
					+ CheckInput.subZeroAndDot(stock.getQuantity()
							.doubleValue()) + ")");
		} else {
			holder.tv_update.setVisibility(View.GONE);
		}

		// For any other activity type the color is not set, so a recycled row keeps the color of
		// its previous bind or the layout's default.
		if (activityType == 500) {
			holder.tv_spNumber.setTextColor(mContext.getResources().getColor(
					R.color.red));
		} else if (activityType == 200) {
			if (!StringUtils.eq(stock.getStockQuantity() + "",
					stock.getCheckQuantity() + "")) {
				holder.tv_spNumber.setTextColor(mContext.getResources()
						.getColor(R.color.red));
			} else {
				holder.tv_spNumber.setTextColor(mContext.getResources()
						.getColor(R.color.price));
			}
		}

		return convertView;
	}

	class Holder {
		private TextView tv_name;
		private TextView tv_model;
		private TextView tv_zpNumber;
		private TextView tv_spNumber;
		private TextView tv_update;
	}
}
