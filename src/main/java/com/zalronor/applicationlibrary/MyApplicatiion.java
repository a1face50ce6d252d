/*
 * Holds app-wide state: one Application object plus many static fields that activities and
 * fragments read and write directly. onCreate stores the instance for getInstance, opens a private
 * preferences file named after the package and sets the image folder. The cached lists are static
 * but are reached through instance getters and setters that never return null, and exit() drops
 * those caches.
 */
package com.zalronor.applicationlibrary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalronor.applicationlibrary.entity.Category;
import com.zalronor.applicationlibrary.entity.LoginInfo;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.TempOpenInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplicatiion extends Application {
	/**
	 * Set only in onCreate, so getInstance returns null until the framework has created the
	 * Application.
	 */
	private static MyApplicatiion teaApplication;

	public SharedPreferences sharedPreferences;
	// 初始化拍照图片路径
	public static String IMAGEPATH = "";

	public static int page = 1;
	public static boolean isOpenCamera = false; // 判断是否开启相册

	/**
	 * Unlike most state here these are instance fields, so they are reached only through
	 * getInstance(); MenuFragment stores the tapped menu positions in them.
	 */
	private int groupId, childId;// 点击分类组的ID
	public static String storeName;// 超市名称
	// 适用于零售从a4进入新的一个界面时时重新下载数据
	public static String ShopId;// 零售从a4进入新的界面使用
	public static String vipId, vipName;// 零售从a8、a12进入到a4传入
	public static String deskId, deskName, deskStauts, deskClassId;// 零售从a3进入到a4云外卖
	public static int isRetail = 0;// 哪一个页面跳转过来的 1为零售模式起始页 2为零售模式A8 3为零售模式 A12
	// 4为零售模式 A12新进入 5为零售A8新进入
	public static int imageItem = 0;// 4为二维码，1为打开相册
	public static int zxingView = 1;// 1为商品界面，2为发送商品界面，3为创建最新的订单界面，4为创建A8购物车下单界面
	public static String typeCode1, typeCode2, typeCode3, categoryCode1, categoryCode2, categoryCode3;// 商品档案按条件搜索参数
	public static boolean isCheckAll;// 点击分类组菜单应和点击组项一样应显示所有子项的 但是选择了其中一个子项则只显示一个子项
	public static ArrayList<String> filelist = new ArrayList<String>(); // 添加图片上传列表
	public static Map<String, Class> activityMap = new HashMap<String, Class>(); // 保存对应activity关系

	@Override
	public void onCreate() {
		super.onCreate();

		teaApplication = this;
		sharedPreferences = this.getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);

		// getFilesDir is app-private storage, and the trailing slash lets callers append a file
		// name, e.g. IMAGEPATH + "a.jpg".
		IMAGEPATH = getFilesDir().toString() + "/image/";
	}

	public static MyApplicatiion getInstance() {
		return teaApplication;
	}

	/**
	 * Only the product, category and add-category caches and the store name are reset; loginInfo,
	 * tempOpenInfo and the other statics keep their values. A cleared list is rebuilt empty by its
	 * next getter call.
	 */
	public static void exit() {
		productList = null;
		categoryList = null;
		addCategoryList = null;
		storeName = null;
	}

	// 缓存商品内容 进入A1时缓存 在左/右菜单栏选择
	private static List<Product> productList;
	// 缓存分类列表 左菜单列表
	private static List<Category> categoryList;
	//缓存市场调查添加商品类型
	private static List<Category> addCategoryList;
	//登录成功
	private static LoginInfo loginInfo;
	//云外卖座位开台信息
	private static TempOpenInfo tempOpenInfo;


	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getChildId() {
		return childId;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	public List<Product> getProductList() {
		if (productList == null)
			productList = new ArrayList<Product>();
		return productList;
	}

	/**
	 * Null is stored as an empty list, so setProductList(null) followed by getProductList().size()
	 * gives 0. Any other list is kept as the same object, so the caller's later changes show
	 * through the cache.
	 */
	public void setProductList(List<Product> productList) {
		MyApplicatiion.productList = productList == null ? new ArrayList<Product>()
				: productList;
	}

	public List<Category> getCategoryList() {
		if (categoryList == null)
			categoryList = new ArrayList<Category>();
		return categoryList;
	}

	public void setCategoryList(List<Category> categoryList) {
		MyApplicatiion.categoryList = categoryList == null ? new ArrayList<Category>()
				: categoryList;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		MyApplicatiion.loginInfo = loginInfo;
	}

	public TempOpenInfo getTempOpenInfo() {
		return tempOpenInfo;
	}

	public void setTempOpenInfo(TempOpenInfo tempOpenInfo) {
		MyApplicatiion.tempOpenInfo = tempOpenInfo;
	}

	public List<Category> getAddCategoryList() {
		if (addCategoryList == null)
			addCategoryList = new ArrayList<Category>();
		return addCategoryList;
	}

	public void setAddCategoryList(List<Category> addCategoryList) {
		MyApplicatiion.addCategoryList = addCategoryList == null ? new ArrayList<Category>()
				: addCategoryList;
	}

}
