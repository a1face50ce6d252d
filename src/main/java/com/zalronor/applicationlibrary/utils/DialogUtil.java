/*
 * Shows app-styled dialogs and keeps the most recently created one in a static field so close()
 * can dismiss it.
 */
package com.zalronor.applicationlibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.applicationlibrary.R;

/**
 * 提示框工具类
 */
public class DialogUtil {
	/**
	 * Each show call overwrites this, so close() reaches only the latest dialog and earlier ones
	 * stay open.
	 */
	private static Dialog dialog;


	// 列表选择框
	public static void show(Context context, String[] items, String title, AdapterView.OnItemClickListener listener) {
		// Item clicks go to the caller's listener and do not dismiss the dialog; the listener must
		// call close().
		dialog = new Dialog(context, R.style.Translucent_NoTitle);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_desk, null);
		ListView listView = (ListView) view.findViewById(R.id.dialog_choose_desk);
		TextView titleName=(TextView)view.findViewById(R.id.dialog_title_name);
		titleName.setText(title);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.dialog_choose_desk_item,items);
		listView.setAdapter(adapter);
		dialog.setContentView(view);
		listView.setOnItemClickListener(listener);
		dialog.show();
	}

	/**
	 * The dialog cannot be cancelled with back; the caller looks up widgets in the returned view
	 * and must call close().
	 */
	public static View showDialog(Context mContext, int layout) {
		dialog = new Dialog(mContext, R.style.Translucent_NoTitle);
		View view = LayoutInflater.from(mContext).inflate(layout, null);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();

		return view;
	}

	public static void close() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
