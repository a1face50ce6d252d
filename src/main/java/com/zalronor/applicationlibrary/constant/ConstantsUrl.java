package com.zalronor.applicationlibrary.constant;

/**
 * Every endpoint except UPDATE_APP_URL is BASE_URL plus a path. These are constant expressions of
 * string literals, so the compiler copies the finished strings into every class that uses them. A
 * changed BASE_URL reaches other classes only after they are recompiled too. UPDATE_APP_URL points
 * at a separate host and never follows BASE_URL. BASE_URL, and so every endpoint built on it, uses
 * https, as login and card passwords pass through them; BASE_INVENTORY_URL and UPDATE_APP_URL use
 * plain http. Paths are grouped by server area, such as /product, /sale, /card, /wf and /photo,
 * and each must match the server's path exactly.
 */
public class ConstantsUrl {
	/** 基本URL */
	public static final String BASE_URL = "https://www.teashop.example/android";
	/** 盘点url */
	private static final String BASE_INVENTORY_URL = "http://www.teashop.example/android/wf/task/todo";

	/** 登陆 */
	public static final String LOGIN_URL = BASE_URL + "/product/login";
	/** 获取商品列表 */
	public static final String GETPORDUCTLIST_URL = BASE_URL
			+ "/product/getTeaList";
	/** 获取商品类型列表 */
	public static final String GETPORDUCTTYPELIST_URL = BASE_URL
			+ "/product/teaTypeList";
	/** 获取台位列表 */
	public static final String TABLE_LIST_URL = BASE_URL
			+ "/product/getTableList";
	/** 增加或减少商品 */
	public static final String SET_PURCHASE_URL = BASE_URL
			+ "/product/setPurchase";
	/** 获取台位类型列表 */
	public static final String TABLE_TYPE_LIST_URL = BASE_URL
			+ "/product/getTableTypeList";
	/** 打开桌台 */
	public static final String OPEN_TABLE_URL = BASE_URL + "/product/openTable";
	/** 进销存 */
	public static final String INVOICING_URL = BASE_URL + "/product/invoicing";
	/** 得到台位信息 */
	public static final String GET_TABLE_MSG_URL = BASE_URL
			+ "/product/getTableMsg";
	/** 从商品列表下单 */
	public static final String GET_SALEPRODUCT = BASE_URL
			+ "/product/getSaleProduct";
	/** 进销存 */
	public static final String SET_PURCHASERETAIL_URL = BASE_URL
			+ "/product/saleInvoicing";
	/** 进货补库存 */
	public static final String GET_PURCHASELIST_URL = BASE_URL
			+ "/product/getPurchaseList";
	/** 获取台位费用 */
	public static final String GETDESKCOST_URL = BASE_URL
			+ "/product/getDeskCost";
	/** 修改商品数量 */
	public static final String SET_UPDATE_URL = BASE_URL
			+ "/product/setChangeProductNumber";
	/** 获取进货商品列表 */
	public static final String GET_JCPRODUCTLIST_URL = BASE_URL
			+ "/product/getTeaRegisterList";
	/** 更换台位 */
	public static final String CHANGE_TABLE_URL = BASE_URL
			+ "/product/replaceTable";
	/** 发送错误日志 */
	public static final String SEND_LOG = BASE_URL + "/product/log";
	/** 获取商品规格 */
	public static final String GETSPECMODEL_URL = BASE_URL + "/product/spec";
	/** 获取商品单位 */
	public static final String GETUNIT_URL = BASE_URL + "/product/unit";
	/** 获取商店Id */
	public static final String GET_SHOP_URL = BASE_URL + "/product/shop";
	/** 获取企业id */
	public static final String GETENTERPRISE_URL = BASE_URL
			+ "/enterprise/getEnterprise";
	/** 更新地址 */
	public static final String UPDATE_APP_URL = "http://www.teashop-app.example/versions.xml";
	/** 结账 */
	public static final String CLOSE_URL = BASE_URL + "/sale/close";
	/** 入库 */
	public static final String STORAGE_URL = BASE_URL + "/wf/houseIn/directAdd";
	/** 得到储值列表 */
	public static final String GET_VIPCARD_URL = BASE_URL + "/card/cardList";
	/** 验证储值卡密码 */
	public static final String CONFIRM_PWD_URL = BASE_URL + "/card/confirmPwd";
	/** 获取结账方式 */
	public static final String GETREPAYMENTTYPE_URL = BASE_URL
			+ "/card/getRepaymentType";
	/** 其他费用 */
	public static final String OTHERCOST_URL = BASE_URL + "/product/otherCost";
	/** 查询顾客积分和优惠券 */
	public static final String CUSCREDITANDDISCOUNT_URL = BASE_URL
			+ "/sale/cusCreditAndDiscount";
	/** 获取商品货号 */
	public static final String GETOBTAINPRODUCTID_URL = BASE_URL
			+ "/product/obtainProductId";
	/** 自动生成商品编码规则 */
	public static final String GETPRODUCTNUMBERRULE_URL = BASE_URL
			+ "/product/productNumberRule";
	/** 验证商品编码 */
	public static final String IDEXIST_URL = BASE_URL + "/product/idExist";
	/** 查询商品的详细信息 */
	public static final String GETPRODUCTINFO_URL = BASE_URL
			+ "/product/viewProduct";
	/** 新增商品 */
	public static final String ADD_PRODUCT_URL = BASE_URL + "/product/add";
	/** 上传图片 */
	public static final String ADD_PHOTO_URL = BASE_URL + "/photo/upload";
	/** 编辑用的商品信息 */
	public static final String GETPRODUCT_EDITINFO_URL = BASE_URL
			+ "/product/viewEdit";
	/** 编辑商品 */
	public static final String UPDATEPRODUCT_URL = BASE_URL + "/product/editProduct";
	/** 更新储值卡用户 */
	public static final String UPDATEVIP_URL = BASE_URL + "/product/updateCustomer";
	
	/** 获取会员用户 */
	public static final String GET_VIPUSER_URL = BASE_URL + "/product/getVipUser";
	/** 直接入库获取入库台位及入库单号*/
	public static final String GET_STORAGE_NO_URL = BASE_URL + "/wf/houseIn/directIndex";
	/** 获取盘点的xml */
	public static final String GET_INVENTORY_URL = BASE_URL + "/wf/task/todo/index";
	
}
