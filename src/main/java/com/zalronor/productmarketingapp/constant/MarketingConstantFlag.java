package com.zalronor.productmarketingapp.constant;

/**
 * 标记常量类
 */
public class MarketingConstantFlag {

}
