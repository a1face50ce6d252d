/*
 * Stand-in for ViewfinderView of the camera scanner (com.mining.app.zxing). Only what the app
 * calls: laid over the preview, it dims all but the centred square where the code is to be held.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.applicationlibrary.R;

public final class ViewfinderView extends View {
	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.viewfinder_mask));
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		// The clear hole is a square three quarters of the shorter side, not zxing's framing
		// rectangle, and no laser line or result points are drawn.
		int side = Math.min(width, height) * 3 / 4;
		int left = (width - side) / 2, top = (height - side) / 2;
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, top + side, paint);
		canvas.drawRect(left + side, top, width, top + side, paint);
		canvas.drawRect(0, top + side, width, height, paint);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
