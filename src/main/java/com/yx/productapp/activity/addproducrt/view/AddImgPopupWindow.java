/*
 * Bottom popup offering the phone album and the camera as image sources; both items share the
 * caller's listener, which tells them apart by view id.
 */
package com.yx.productapp.activity.addproducrt.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.yx.productapp.R;

/**
 * 添加图片的底部弹窗：手机相册、拍照，点击交给调用者的监听处理
 */
public class AddImgPopupWindow extends PopupWindow {

	public AddImgPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_addimg, null);
		view.findViewById(R.id.phone_select).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.photograph).setOnClickListener(itemsOnClick);
		setContentView(view);
		// Full width and content height make a strip sized by its layout.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.PopupAnimation);
		// 点击外面或返回键关闭
		setFocusable(true);
		setOutsideTouchable(true);
		// Fully transparent background (color value 0), so only the layout's own background shows.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
