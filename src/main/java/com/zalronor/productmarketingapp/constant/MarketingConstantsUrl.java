/*
 * Holds the endpoint addresses for login, main-page business analysis and shop details as
 * compile-time constants, which the compiler inlines into callers.
 */
package com.zalronor.productmarketingapp.constant;

/**
 * App程序中 URL 的常量
 */
public class MarketingConstantsUrl {
    public static final String LOGIN_URL = "https://www.shop-api.example/android/product/login2";
    public static final String GET_MAIN_URL = "https://www.shop-api.example/android/product/getBusinessAnalysis";//主页数据
    public static final String GET_SHOP_URL = "https://www.shop-api.example/android/product/shop";// 查询门店详情

}
