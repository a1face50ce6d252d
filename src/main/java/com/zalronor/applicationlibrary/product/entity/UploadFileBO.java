/*
 * Pairs a file for upload with its type code as a serializable bean. Both values can be read and
 * set, and a type of "2" marks a product image.
 */
package com.zalronor.applicationlibrary.product.entity;

import java.io.File;
import java.io.Serializable;

/**
 * 上传文件
 */
public class UploadFileBO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The File refers to a path on the device.
	 */
	private File uploadifyFile;
	private String uploadType;	// 2：商品图片

	public File getUploadifyFile() {
		return uploadifyFile;
	}

	public void setUploadifyFile(File uploadifyFile) {
		this.uploadifyFile = uploadifyFile;
	}

	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}
}
