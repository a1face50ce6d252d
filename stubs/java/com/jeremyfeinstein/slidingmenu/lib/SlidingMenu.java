/*
 * Stand-in for SlidingMenu of the SlidingMenu UI library (com.jeremyfeinstein.slidingmenu.lib),
 * which no registry serves. Only what the app calls. No sliding, shadow or fade: the above view
 * fills the screen; while the menu shows, the behind view lies over it, leaving the behind offset
 * of the above view uncovered on the right, and a tap there closes the menu.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;

	private View mContent;
	private final LinearLayout mBehind;
	private final View mOffset;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new LinearLayout(context);
		mBehind.setClickable(true); // the menu takes the touches over the above view
		mBehind.setVisibility(GONE);
		mOffset = new View(context);
		mOffset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showContent();
			}
		});
		mBehind.addView(mOffset, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeViews(0, mBehind.getChildCount() - 1);
		mBehind.addView(view, 0, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/** Only LEFT exists here: the menu lies on the left. */
	public void setMode(int mode) {
	}

	/** No shadow is drawn. */
	public void setShadowWidthRes(int resId) {
	}

	/** Width of the above view left uncovered while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		mOffset.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		mOffset.requestLayout();
	}

	/** No fade is drawn. */
	public void setFadeDegree(float degree) {
	}

	public void toggle() {
		mBehind.setVisibility(mBehind.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	/**
	 * Hides the menu at once, whereas SlidingMenu's showContent() slides the above view back with
	 * an animation.
	 */
	public void showContent() {
		mBehind.setVisibility(GONE);
	}
}
