/*
 * Declares the callback that receives an ImageView together with the Bitmap loaded for it.
 */
package com.yx.productapp.activity.addproducrt.addimg;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack{
	/**
	 * 图片加载完成后回调，传递imageview控件
	 * @param iv
	 * @param bitmap
	 */
	public void resultImgCall(ImageView iv,Bitmap bitmap);
}
