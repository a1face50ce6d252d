/*
 * Keeps one indicator dot per ViewPager page highlighted. Each page selection resets the previous
 * dot to icon_point, sets the new dot to icon_point_click, and records the page both in
 * oldPosition and in the shared static MyApplicatiion.imageItem.
 */
package com.yx.productapp.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.yx.productapp.R;

import java.util.List;

public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 之前选中的圆点
     */
    private int oldPosition = 0;

    /**
     * One dot view per page, looked up by page position.
     */
    private List<View> dotView;

    public MyPageChangeListener(List<View> dotView) {
        this.dotView = dotView;
        // Runs before any swipe while oldPosition is still 0, so dot 0 is reset and the dot for
        // the stored imageItem is highlighted.
        onPageSelected(MyApplicatiion.imageItem);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Logs the previous shared value before it is overwritten.
        LogUtil.productLogD("arg0=" + MyApplicatiion.imageItem);

        // The position is stored globally before the dots change. position must be a valid index
        // into dotView.
        MyApplicatiion.imageItem = position;
        // Resetting before highlighting matters: when position equals oldPosition, the second call
        // leaves that dot highlighted.
        dotView.get(oldPosition).setBackgroundResource(R.drawable.icon_point);
        dotView.get(position).setBackgroundResource(R.drawable.icon_point_click);
        oldPosition = position;
        LogUtil.productLogD("oldPosition=" + oldPosition);
    }
}
