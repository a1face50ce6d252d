/*
 * Serves five fixed guide images to a ViewPager, inflating a fresh page for each position and
 * removing it when the pager destroys that page.
 */
package com.yx.productapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yx.productapp.R;

/**
 * 引导页，五张图片
 */
public class GuidePagerAdapter extends PagerAdapter {
	/**
	 * Page order follows this array; getCount and instantiateItem both use it, so a new image only
	 * needs a new entry.
	 */
	private static final int[] IMAGES = { R.drawable.k1, R.drawable.k2,
			R.drawable.k3, R.drawable.k4, R.drawable.k5 };
	private Context mContext;

	public GuidePagerAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return IMAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated against the container without attaching, so layout params come from the
		// container and addView does the attaching.
		View view = LayoutInflater.from(mContext).inflate(R.layout.guide_pager_item, container, false);
		((ImageView) view.findViewById(R.id.iv_guide_pager_item_image)).setImageResource(IMAGES[position]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
