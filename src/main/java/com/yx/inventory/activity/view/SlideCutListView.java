/*
 * A ListView that turns a leftward horizontal swipe on a row into showing that row's delete area,
 * layoutDel, in place of tv_coating. Every decision is made on ACTION_UP, using the position
 * recorded at ACTION_DOWN. The static isSlide and itemView track the one open row and are shared
 * by all instances. While a row is open the next gesture is consumed: a tap inside that row's
 * delete area calls RemoveListener.removeItem with the row position, and any other gesture closes
 * the row.
 */
package com.yx.inventory.activity.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.zalronor.productinventory.R;

/**
 * 可滑动删除的列表：行向左滑出删除按钮(layoutDel)，点击删除按钮通过 RemoveListener 移除该行，
 * 向右滑或点击别处则收回。
 */
public class SlideCutListView extends ListView {
    /** 当前是否有行处于滑出删除按钮的状态 */
    public static boolean isSlide = false;
    /** 滑出删除按钮的行 */
    public static View itemView;

    /**
     * Optional; when null, a tap on the delete area is consumed without removing anything.
     */
    private RemoveListener removeListener;
    /**
     * Minimum movement in pixels, from the system configuration, before a gesture counts as a
     * swipe.
     */
    private int touchSlop;
    private int downX, downY, slidePosition;

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            // Adapter position under the finger, or INVALID_POSITION when the touch falls outside
            // any row.
            slidePosition = pointToPosition(x, y);
            break;
        case MotionEvent.ACTION_UP:
            int dx = x - downX;
            // With a slop of 16, moving 40 left and 10 down counts as horizontal; moving 10 left
            // does not.
            boolean horizontal = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY);
            // Converts the adapter position to a child index; getChildAt returns null when that
            // row is no longer on screen.
            View row = slidePosition == INVALID_POSITION ? null
                    : getChildAt(slidePosition - getFirstVisiblePosition());
            if (isSlide) {
                // 点中已滑出的删除按钮则删除该行，否则收回
                if (!horizontal && row == itemView && hitDelete(row, x, y)) {
                    if (removeListener != null) {
                        removeListener.removeItem(slidePosition);
                    }
                } else {
                    // Closes the open row; returning true keeps this gesture from also clicking a
                    // row.
                    showDelete(itemView, false);
                }
                return true;
            }
            // Only a leftward swipe (negative dx) opens a row; other gestures fall through to
            // normal ListView handling.
            if (horizontal && dx < 0 && row != null) {
                showDelete(row, true);
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Converts the delete area's screen position to list coordinates by subtracting the list's own
     * screen position, then tests the touch point, which is in list coordinates.
     */
    private boolean hitDelete(View row, int x, int y) {
        View del = row.findViewById(R.id.layoutDel);
        int[] delLocation = new int[2], listLocation = new int[2];
        del.getLocationOnScreen(delLocation);
        getLocationOnScreen(listLocation);
        return new Rect(delLocation[0] - listLocation[0], delLocation[1] - listLocation[1],
                delLocation[0] - listLocation[0] + del.getWidth(),
                delLocation[1] - listLocation[1] + del.getHeight()).contains(x, y);
    }

    /**
     * Both layoutDel and tv_coating must exist in every row layout; the row is recorded so the
     * next gesture can close it.
     */
    private void showDelete(View row, boolean show) {
        row.findViewById(R.id.layoutDel).setVisibility(show ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.tv_coating).setVisibility(show ? View.GONE : View.VISIBLE);
        isSlide = show;
        itemView = row;
    }

    /**
     * 删除行的回调
     */
    public interface RemoveListener {
        public void removeItem(int position);
    }
}
