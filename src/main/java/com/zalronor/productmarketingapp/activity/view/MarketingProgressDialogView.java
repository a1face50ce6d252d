/*
 * Builds a centered, non-cancelable loading dialog from a fixed style and layout, and starts the
 * frame animation on its loading image once the window gains focus. createDialog is the intended
 * entry point: it stores the new instance in a static field, and onWindowFocusChanged does nothing
 * until that field is set. setMessage writes into the layout's message view and returns the dialog
 * so calls can be chained after creation.
 */
package com.zalronor.productmarketingapp.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronor.productmarketingapp.R;

public class MarketingProgressDialogView extends Dialog {
	/**
	 * Replaced by each createDialog call, so it refers only to the most recently created dialog.
	 */
	private static MarketingProgressDialogView customProgressDialog = null;

	public MarketingProgressDialogView(Context context) {
		super(context);
	}

	public MarketingProgressDialogView(Context context, int theme) {
		super(context, theme);
	}

	public static MarketingProgressDialogView createDialog(Context context) {
		customProgressDialog = new MarketingProgressDialogView(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.marketing_progress_dialog);
		// Changes the window's existing attributes in place so the content sits in the middle of
		// the screen.
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// The back key cannot close it, so the caller must dismiss it when loading ends.
		customProgressDialog.setCancelable(false);
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
		ImageView imageView = (ImageView) findViewById(R.id.loadingImage);
		// The loading image's background must be an AnimationDrawable, otherwise this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}

	public MarketingProgressDialogView setTitile(String strTitle) {

		return this;
	}

	/**
	 * Works only after setContentView has run (as in createDialog); before that the view lookup
	 * returns null and the text is skipped.
	 */
	public MarketingProgressDialogView setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}
}
