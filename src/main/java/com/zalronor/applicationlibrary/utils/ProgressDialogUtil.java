/*
 * Keeps at most one loading dialog in a static field, and it can be shown and closed from
 * anywhere.
 */
package com.zalronor.applicationlibrary.utils;

import android.app.Dialog;
import android.content.Context;

import com.example.applicationlibrary.R;

/**
 * 加载中提示框，同一时间只有一个
 */
public class ProgressDialogUtil {
	private static Dialog progressDialog;

	public static void showProgressDialog(Context context) {
		// Any earlier dialog is closed first, so a second show replaces it instead of stacking.
		closeProgressDialog();
		progressDialog = new Dialog(context, R.style.CustomProgressDialog);
		progressDialog.setContentView(R.layout.progress_dialog);
		// The back key cannot dismiss the dialog, so code must always call closeProgressDialog.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so it never holds on to an
		// old context.
		progressDialog = null;
	}
}
