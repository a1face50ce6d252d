/*
 * Holds shared int result codes, String error codes and, in Key, String keys, with no state or
 * behaviour, so each value works only by agreement between the code that sets it and the code that
 * tests it. All are compile-time constants, so classes that use them keep copies and must be
 * recompiled after a value changes.
 */
package com.zalronor.applicationlibrary.constant;

public class ConstantFlag {
	public static final int FLAG_SUCCESS = 1;
	public static final int FLAG_FAILURE = -1;
	public static final int FLAG_ANALYZE_ERROR = 0;
	public static final int FLAG_SERVICE_SUCCESS = 400;
	public static final int FLAG_SERVICE_ERROR = 500;
	public static final int FLAG_NO_DATA = 100;
	public static final int DESK_STATUS_SUCCESS = 2;

	/**
	 * Request codes run from 1000 to 1009, then from 10010 upward; FLAT_UPDATEVIP and
	 * FLAT_UPDATE_SUCCESS both hold 10024, so one switch can use only one of them as a label.
	 */
	public static final int INVOICING = 1002;
	public static final int FLAG_TABLEMSG = 1003;
	public static final int FLAG_REDUCTPRODUCT = 1000;
	public static final int FLAG_ADDRODUCT = 1001;
	public static final int FLAG_GETJCPRODUCT = 1004;
	public static final int FLAG_CHANGE_TABLE = 1005;
	public static final int SEND_LOG_SUCCESS = 1006;
	public static final int FLAG_GETSHOPID = 1007;
	public static final int FLAG_RETAIL = 1008;
	/** 更新app */
	public static final int FLAG_UPDATE_APP = 1009;
	/** 盘点 */
	public static final int FLAG_INVENTORY = 10010;
	/** 获取储值卡列表 */
	public static final int FLAG_GETVIPCARD = 10011;
	/** 验证储值卡密码 */
	public static final int FLAG_FCONFIRM_PWD = 10012;
	/** 获取结账方式 */
	public static final int FLAG_GETREPAYMENTTYPE = 10013;
	/** 其他费用 */
	public static final int FLAG_OTHERCOST = 10014;
	/** 验证积分和优惠券 */
	public static final int FLAG_CUSCREDITANDDISCOUNT = 10015;
	/** 关台 */
	public static final int FLAG_CLOSE = 10016;
	/** 获取企业id */
	public static final int FLAF_ENTERPRISE = 10017;
	/** 获取押金费 */
	public static final int FLAT_GETDESKCOST = 10018;
	/** 验证商品编码 */
	public static final int FLAT_PRODUCTNUMBER = 10019;
	/** 自动生成商品编码的规则 */
	public static final int FLAT_PRODUCTNUMBER_RULE = 10020;
	/** 新增商品成功或编辑商品信息成功 */
	public static final int FLAT_PRODUCTINFO = 10021;
	/** 判断台位名称或编号是否存在 */
	public static final int FLAT_IDEXIST = 10022;
	/** 上传图片成功 */
	public static final int FLAT_ADDPIC = 10023;
	/** 更新储值卡成功 */
	public static final int FLAT_UPDATEVIP = 10024;
	/** 入库单号*/
	public static final int FLAT_STORAGE_NO = 10025;

	/** 更新储值卡成功 */
	public static final int FLAT_UPDATE_SUCCESS = 10024;
	/** 桌台不存在 */
	public static final String DESK_STATUS_ERROR = "deskStatusError";
	/**
	 * String codes are tested by content with equals, because == compares identity.
	 */
	public static final String PASSWORD_ERROR = "password_error";
	/** 用户不存在 */
	public static final String USER_NOT_FOUND = "user_not_found";
	public static final String ZZM_ERROR = "zzm_error";
	/** 未授权 */
	public static final String AUTHORITY_ERROR = "authority_error";
	/** 系统错误 */
	public static final String SYSTEM_ERROR = "system_error";

	/**
	 * Each key string must match exactly between the code that stores an entry under it and the
	 * code that reads it back.
	 */
	public static class Key {
		public static final String SEARCH_KEYWORD = "keyword";
		public static final String RESULT_FLAG = "RESULT_FLAG";
	}
}
