/*
 * Gives BaseActivity subclasses the zxing-facing hooks (viewfinder, handler, decode result,
 * redraw) as defaults that return null or do nothing, for subclasses to override.
 */
package com.zalronor.applicationlibrary.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.mining.app.zxing.view.ViewfinderView;

public class DecodeActivity extends BaseActivity {
	
    public ViewfinderView getViewfinderView() {
		return null;
	}
    
    public Handler getHandler() {
		return null;
	}
	
	public void handleDecode(Result rawResult, Bitmap barcode) {
	}
	
	public void drawViewfinder() {
	}
    
}
