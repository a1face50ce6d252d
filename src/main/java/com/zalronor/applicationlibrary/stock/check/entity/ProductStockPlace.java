/*
 * Declares a serializable type with no fields, only its serial version id.
 */
package com.zalronor.applicationlibrary.stock.check.entity;

import java.io.Serializable;

/**
 * 商品库位
 */
public class ProductStockPlace implements Serializable {
	private static final long serialVersionUID = 1L;
}
