/*
 * Declares a serializable type with no fields, only its serial version id.
 */
package com.zalronor.applicationlibrary.stock.check.entity;

import java.io.Serializable;

/**
 * 盘点增减单
 */
public class CheckLossIncBO implements Serializable {
	private static final long serialVersionUID = 1L;
}
