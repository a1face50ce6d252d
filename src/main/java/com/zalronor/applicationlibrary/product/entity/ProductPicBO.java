/*
 * Describes one product picture as a serializable bean. The id can be set, while the two addresses
 * are read-only: one is for editing or local files and the other is for viewing.
 */
package com.zalronor.applicationlibrary.product.entity;

import java.io.Serializable;

/**
 * 商品图片
 */
public class ProductPicBO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String picId;
	private String picUrl;	// 本地路径或编辑时的地址
	private String mImgURL;	// 查看时的地址

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getmImgURL() {
		return mImgURL;
	}
}
