/*
 * Holds no fields; it only implements Serializable and pins its serial version UID to 1.
 */
package com.zalronor.applicationlibrary.stock.check.entity;

import java.io.Serializable;

/**
 * 货架
 */
public class StoreShelfBo implements Serializable {
	private static final long serialVersionUID = 1L;
}
