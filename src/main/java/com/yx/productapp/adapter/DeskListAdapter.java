/*
 * Shows tables with an icon, a table number and a seat count, in one of two row layouts chosen
 * when the adapter is built. The icon comes from the table's status string and, for status 0 only,
 * from its checked flag. Recycled rows that carry a Holder tag are reused.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.Desk;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;

import java.util.List;

public class DeskListAdapter extends BaseAdapter {
	private List<Desk> desks;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * 1 inflates item_desk and 2 inflates item_hz_desk; any other value inflates nothing.
	 */
	private int viewId;

	public DeskListAdapter(List<Desk> list, int viewId, Context mContext) {
		this.desks = list;
		this.viewId = viewId;
		this.context = mContext;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return null == desks ? 0 : desks.size();
	}

	@Override
	public Object getItem(int position) {
		return desks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The layout is picked only when a row is inflated, so a recycled row keeps the layout it
		// was first built with.
		if (convertView == null || convertView.getTag() == null) {
			holder = new Holder();
			if (viewId == 1) {
				convertView = inflater.inflate(R.layout.item_desk, null);
			} else if (viewId == 2) {
				convertView = inflater.inflate(R.layout.item_hz_desk, null);
			}
			holder.deskImg = (ImageView) convertView
					.findViewById(R.id.iv_deskImg);
			holder.deskName = (TextView) convertView
					.findViewById(R.id.tv_deskName);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Desk desk = desks.get(position);
		holder.deskName.setText(desk.getDeskNo());
		holder.deskImg.setImageDrawable(context.getResources().getDrawable(
				getDesk(desk.getDeskStatus(), desk.isCheck())));
		// The seat count gets the "人桌" suffix, so a count of 4 shows "4人桌".
		holder.count.setText(desk.getCount() + "人桌");
		return convertView;
	}

	class Holder {
		public TextView deskName;
		public TextView count;
		public ImageView deskImg;
	}

	/*****
	 * 根据桌台状态返回对应图标
	 */
	private int getDesk(String type, boolean isCheck) {
		// The status is parsed as an int. Status 0 gives desk_status0, or desk_status0_click when
		// checked; 1 and 4 both give desk_status1; 2 gives desk_status2; and 3 gives icon_ztshy. A
		// null or empty status, or any other number, keeps ic_launcher. Non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		int result = R.drawable.ic_launcher;
		if (StringUtils.isNotEmpty(type)) {
			switch (Integer.parseInt(type)) {
			case 0:
				if (isCheck)
					result = R.drawable.desk_status0_click;
				else
					result = R.drawable.desk_status0;
				break;
			case 1:
				result = R.drawable.desk_status1;
				break;
			case 2:
				result = R.drawable.desk_status2;
				break;
			case 3:
				result = R.drawable.icon_ztshy;
				break;
			case 4:
				result = R.drawable.desk_status1;
				break;
			default:
				break;
			}
		}
		return result;
	}
}
