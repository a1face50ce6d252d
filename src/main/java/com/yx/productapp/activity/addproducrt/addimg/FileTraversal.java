/*
 * Carries one folder name and its image paths between activities as a Parcelable; writeToParcel
 * and createFromParcel must keep the same order, name first, then the list.
 */
package com.yx.productapp.activity.addproducrt.addimg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件夹及其中的图片路径，由 ImgFileListActivity 传给 ImgsActivity
 */
public class FileTraversal implements Parcelable {
	public String filename; // 文件夹名
	public List<String> filecontent = new ArrayList<String>(); // 图片路径

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		dest.writeStringList(filecontent);
	}

	public static final Parcelable.Creator<FileTraversal> CREATOR = new Parcelable.Creator<FileTraversal>() {
		@Override
		public FileTraversal createFromParcel(Parcel source) {
			FileTraversal ft = new FileTraversal();
			ft.filename = source.readString();
			// readStringList fills the empty list created with the object instead of replacing it.
			source.readStringList(ft.filecontent);
			return ft;
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
