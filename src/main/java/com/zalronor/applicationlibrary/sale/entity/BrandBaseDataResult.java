/*
 * Empty Serializable base type, so every subclass is Serializable too.
 */
package com.zalronor.applicationlibrary.sale.entity;

import java.io.Serializable;

public class BrandBaseDataResult implements Serializable {
}
