/*
 * Shows a folder's image paths as a grid of thumbnails, each with a check mark. The checked state
 * is read from the shared MyApplicatiion.filelist every time a cell is bound; the adapter never
 * changes that list itself. Clicks go to OnItemClickClass along with the cell's check box and
 * check image, so the caller updates the selection and those views.
 */
package com.yx.productapp.activity.addproducrt.addimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.yx.productapp.R;

import java.io.File;
import java.util.List;

/**
 * 文件夹内图片的网格，已在 MyApplicatiion.filelist 中的图片显示为选中
 */
public class ImgsAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> data;
	private OnItemClickClass onItemClickClass;
	private LayoutInflater inflater;

	public ImgsAdapter(Context mContext, List<String> data, OnItemClickClass onItemClickClass) {
		this.mContext = mContext;
		this.data = data;
		this.onItemClickClass = onItemClickClass;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Holder keeps the three child views in the cell's tag so recycled cells skip
		// findViewById.
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.addimg_sitem, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.imgCheck = (ImageView) convertView.findViewById(R.id.imgCheck);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String path = data.get(position);
		// Picasso loads the file scaled to the cell and cropped to fill it.
		Picasso.with(mContext).load(new File(path)).fit().centerCrop().into(holder.imageView);
		// Recomputed on every bind, because a recycled cell may still show the state of the image
		// it held before.
		boolean checked = MyApplicatiion.filelist.contains(path);
		holder.checkBox.setChecked(checked);
		holder.imgCheck.setImageResource(checked ? R.drawable.icon_chenkbox_click : R.drawable.icon_chenkbox);
		// A new listener on each bind makes position and holder refer to the image now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickClass.OnItemClick(v, position, holder.checkBox, holder.imgCheck);
			}
		});
		return convertView;
	}

	class Holder {
		ImageView imageView;
		CheckBox checkBox;
		ImageView imgCheck;
	}

	/**
	 * 点击图片的回调
	 */
	public interface OnItemClickClass {
		/**
		 * Gets the clicked view, its index in data, and the cell's check box and check image for
		 * the caller to update.
		 */
		public void OnItemClick(View v, int Position, CheckBox checkBox, ImageView checkImg);
	}
}
