/*
 * Pager adapter over a caller-built list of ImageViews; the same views are added and removed as
 * pages come and go, and none are created here.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 零售首页的轮播图
 */
public class ImagesAdapter extends PagerAdapter {
	private List<ImageView> images;

	public ImagesAdapter(Context mContext, List<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must have removed it before it is added
		// again.
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
