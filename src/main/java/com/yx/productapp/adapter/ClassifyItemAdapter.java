/*
 * Shows a list of category names taken from one of two lists, chosen by the type passed in, with
 * each row as a single text label. Type 1 binds the ChildCategory list and type 2 binds the
 * MchildCategory list. Each label is red when its entry is checked and uses the chui colour
 * otherwise. The row count does not look at type: it follows mChild whenever that list has
 * entries, and falls back to cChild.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.ChildCategory;
import com.zalronor.applicationlibrary.entity.MchildCategory;
import com.yx.productapp.R;

import java.util.List;

/***
 * 分类属性
 *
 */
public class ClassifyItemAdapter extends BaseAdapter
{
	private List<MchildCategory> mChild;
	private List<ChildCategory> cChild;
	private LayoutInflater inflater;
	/**
	 * Selects the backing list: 1 reads cChild. getItem reads mChild for any other value, while
	 * getView binds a label only for 1 or 2.
	 */
	private int type;
	private Context mContext;

	public ClassifyItemAdapter(List<ChildCategory> cChild,
			List<MchildCategory> mCategory, Context mContext, int type)
	{
		this.mChild = mCategory;
		this.cChild = cChild;
		this.type = type;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		// mChild is checked first, so with type 1 and both lists filled the count is mChild's
		// size, not cChild's.
		if (mChild != null && mChild.size() > 0)
		{
			return mChild.size();
		} else if (cChild != null && cChild.size() > 0)
		{
			return cChild.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Only type 1 reads cChild; every other value, including 2, reads mChild.
		return 1 == type ? cChild.get(position) : mChild.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder mHolder = null;
		// 不复用convertView，每次重新创建
		if (true)
		{
			// The branch above is always taken, so every call inflates a fresh row and the else
			// path with getTag never runs.
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_classify, null);
			mHolder.className = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (Holder) convertView.getTag();
		}

		// The colour is set in both branches, so each fresh row shows the checked state of its own
		// entry; a type other than 1 or 2 leaves the label's text and colour as the layout gives
		// them.
		if (1 == type)
		{
			ChildCategory cChildCategory = cChild.get(position);
			mHolder.className.setText(cChildCategory.getChildName());
			if (cChildCategory.isCheck())
			{
				mHolder.className.setTextColor(mContext.getResources().getColor(R.color.red));
			}else
			{
				mHolder.className.setTextColor(mContext.getResources().getColor(R.color.chui));
			}
		} 
		else if (2 == type)
		{
			MchildCategory mchildCategory = mChild.get(position);
			mHolder.className.setText(mchildCategory.getChildName());

			if (mchildCategory.isCheck())
			{
				mHolder.className.setTextColor(mContext.getResources().getColor(R.color.red));
			}else
			{
				mHolder.className.setTextColor(mContext.getResources().getColor(R.color.chui));
			}
		}
		return convertView;
	}

	class Holder
	{
		public TextView className;
	}
}
