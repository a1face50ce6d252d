/*
 * Serializable type with no state of its own beyond a fixed serial version UID of 1.
 */
package com.zalronor.applicationlibrary.stock.check.entity;

import java.io.Serializable;

/**
 * 仓库区域
 */
public class StoreAllocationBo implements Serializable {
	private static final long serialVersionUID = 1L;
}
