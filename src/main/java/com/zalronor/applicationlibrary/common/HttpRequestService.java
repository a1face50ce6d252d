/*
 * Sends every request the point-of-sale client makes to its server and hands the result back to
 * the caller's Handler as a Message. Each public method builds its own AsyncHttpClient and
 * RequestParams and, except login and getVersions, passes both through common. That step adds the
 * logged-in user's fields and a route cookie, so those calls can only run while MyApplicatiion
 * holds a LoginInfo. Each method then posts to a fixed endpoint or to a url the caller supplies.
 * The reply is sent on as FLAG_FAILURE when the transport fails, FLAG_ANALYZE_ERROR when parsing
 * throws, or a per-call success code whose obj is the raw text, one parsed value or a list of
 * entities. Several methods also read or write shared static state in MyApplicatiion, such as
 * deskId, vipId, vipName, isRetail and the cached product and category lists.
 */
package com.zalronor.applicationlibrary.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Category;
import com.zalronor.applicationlibrary.entity.ChildCategory;
import com.zalronor.applicationlibrary.entity.LoginInfo;
import com.zalronor.applicationlibrary.entity.MchildCategory;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.ProductVersions;
import com.zalronor.applicationlibrary.entity.TableMsg;
import com.zalronor.applicationlibrary.product.entity.ProductInfoBO;
import com.zalronor.applicationlibrary.product.entity.UploadFileBO;
import com.zalronor.applicationlibrary.sale.entity.SaleOrderBO;
import com.zalronor.applicationlibrary.utils.DecodeUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.ListUtils;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps no state of its own. Every method creates a fresh client and parameter set, so nothing
 * from one request, including cookies or parameters, carries over to the next except through
 * MyApplicatiion.
 */
public class HttpRequestService {

	/**
	 * Adds the session fields that nearly every endpoint expects: data source, enterprise, store,
	 * brand (taken from getZzm), roles and user, with the user id sent twice as userId and
	 * operator. RequestParams keeps one value per key, so a method that puts storeId, roleIds or
	 * userId after calling this replaces the value set here. One that puts the same key before
	 * calling this has its value overwritten.
	 */
	private static void common(AsyncHttpClient client, RequestParams params,
							   Context context) {
		LoginInfo loginInfo = MyApplicatiion.getInstance().getLoginInfo();
		params.put("dataSourceName", loginInfo.getDataSourceName());
		params.put("enterpriseId", loginInfo.getEnterpriseId());
		// storeId from the login is skipped only when isRetail is 3. In that mode the caller must
		// supply storeId itself, as getProductList does.
		if (MyApplicatiion.isRetail != 3) {
			params.put("storeId", loginInfo.getStoreId());
		}
		params.put("brandId", loginInfo.getZzm());
		params.put("roleIds", loginInfo.getRoleIds());
		params.put("userId", loginInfo.getUserId());
		params.put("operator", loginInfo.getUserId());
		// A new cookie store is made from the given context on every call. The login's MCBROUTE
		// value is added to it, and it is set on this request's client so the cookie travels with
		// the request.
		PersistentCookieStore cookie = new PersistentCookieStore(context);
		cookie.addCookie(new BasicClientCookie("MCBROUTE", loginInfo
				.getMCBROUTE()));
		client.setCookieStore(cookie);
	}
	 // 获取当前服务器版本信息
    public static void getVersions(final Handler handler) {
    	
    	// Uses a bare client with no common step and a GET with no parameters, so the version
    	// check needs no LoginInfo and can run before anyone has logged in.
    	AsyncHttpClient client  = new AsyncHttpClient();
    	client.get("http://www.pos-update.example/versions.xml", new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Parses the reply as XML with a pull parser. A product start tag creates a new
				// ProductVersions, and the versionCode, description and versionUrl tags fill the
				// most recent one. If the document holds two product elements, only the second
				// object reaches the handler.
				XmlPullParser parser = Xml.newPullParser();
				try {
					parser.setInput(new StringReader(content));
					int type = parser.getEventType();
					ProductVersions versions = null;
					// Steps event by event until END_DOCUMENT. nextText moves the parser past the
					// text and end tag of the field it reads, and the loop then continues from
					// there with next.
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_TAG:
							String name = parser.getName();
							if ("product".equals(name)) {
								versions = new ProductVersions();
							} else if ("versionCode".equals(name)) {
								versions.setVersionsCode(parser.nextText());
							} else if ("description".equals(name)) {
								versions.setVersionsDescription(parser
										.nextText());
							} else if ("versionUrl".equals(name)) {
								versions.setVersionsUrl(parser.nextText());
							}
							break;
						default:
							break;
						}
						type = parser.next();
					}
					// FLAG_UPDATE_APP is sent even when no product tag appeared, in which case obj
					// is null. The handler has to check for that before reading any version field.
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_UPDATE_APP;
						msg.obj = versions;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (XmlPullParserException e) {
					// XML and read errors are both reported as FLAG_FAILURE, the same code as a
					// network failure. Most other methods here report parse problems as
					// FLAG_ANALYZE_ERROR instead.
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
				}
			}
    		@Override
    		public void onFailure(Throwable error, String content) {
    			super.onFailure(error, content);
    			handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
    		}
    	});
    	
	}
	/**
	 * 获取商品类别
	 * @param handler
	 * @param storey 级数
	 */
	public static void getPorductTypeList(final Handler handler,final int storey,Context context){
		// The category tree is rebuilt from the reply. Check marks are copied over from the tree
		// already held in MyApplicatiion's getAddCategoryList, so a previous selection survives a
		// reload.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// storey is sent as text. Only the value 3 changes how the reply is read: it makes the
		// parser descend to a third level.
		params.put("storey", String.valueOf(storey));
		common(client, params,context);
		LogUtil.productLogD("获取商品类别参数-----http://www.pos-server.example/android/product/teaTypeList?"+params);
		client.post("http://www.pos-server.example/android/product/teaTypeList", params, new AsyncHttpResponseHandler(){
		
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("获取类别接口返回数据：http://www.pos-server.example/android/product/teaTypeList="+content);
				try {
					// categorys is the previously built tree. Its check flags are matched to the
					// new tree by position i, j and k, not by id, so the carried-over selection
					// depends on the server returning categories in the same order.
					List<Category> categorys = MyApplicatiion.getInstance().getAddCategoryList();
					JSONObject jsonObject = new JSONObject(content);
					List<Category> categoryArr = new ArrayList<Category>();
					//一级类别
					JSONArray typeArr = jsonObject.getJSONArray("infoTypeList");
					for (int i = 0; i < typeArr.length(); i++) {
						List<ChildCategory> childArr = new ArrayList<ChildCategory>();
						Category category = new Category();
						JSONObject categoryObj = (JSONObject) typeArr.get(i);
						category.setCategoryId(categoryObj.getString("typeOneId"));
						category.setCategoryName(categoryObj.getString("typeOneName"));
						category.setTypeCode(categoryObj.getString("typeCode"));
						// A top-level category is pre-checked only if the stored list has an entry
						// at the same index and that entry is checked. For example, with 2 stored
						// and 3 returned, the third returned category is always unchecked.
						if (categorys.size() > i && categorys.get(i).isCheck()) {
							category.setCheck(true);
						}
						
						JSONArray childTypeArr = categoryObj.getJSONArray("typeOneList");
						for (int j = 0; j < childTypeArr.length(); j++) {
							ChildCategory child = new ChildCategory();
							JSONObject childObj = (JSONObject) childTypeArr.get(j);
							child.setChildId(childObj.getString("typeOneId"));
							child.setChildName(childObj.getString("typeOneName"));
							child.setChildTypeCode(childObj.getString("typeCode"));
							// A second-level child is pre-checked only when its stored parent at
							// index i is checked and the stored child at index j exists and is
							// checked. The size test on mc keeps j within the stored list.
							if (categorys.size() > i && categorys.get(i).isCheck()) {
								List<ChildCategory> mc = categorys.get(i).getChildCategoryList();
								if(mc.size() > j && mc.get(j).isCheck()){
									child.setCheck(true);
								}
							}
							//三级类别
							if(storey == 3){
								JSONArray	mChildTypeArr = childObj.getJSONArray("typeOneList");
								List<MchildCategory> mChildArr = new ArrayList<MchildCategory>();
								for (int k = 0; k < mChildTypeArr.length(); k++) {
									MchildCategory mChild = new MchildCategory();
									JSONObject mChildObj = (JSONObject) mChildTypeArr.get(k);
									mChild.setChildId(mChildObj.getString("typeOneId"));
									mChild.setChildName(mChildObj.getString("typeOneName"));
									mChild.setTypeCode(mChildObj.getString("typeCode"));
									// A third-level entry is pre-checked only when all three
									// stored nodes at positions i, j and k exist and are checked.
									// For example, with the stored parent checked but the stored
									// child at j unchecked, none of that child's entries are
									// marked.
									if (categorys.size() > i ) {
										List<ChildCategory> mc = categorys.get(i).getChildCategoryList();
										if(categorys.get(i).isCheck() && mc.size() > j){
											List<MchildCategory> mcy = mc.get(j).getmChildCategory();
											if(mc.get(j).isCheck() && mcy.size() > k && mcy.get(k).isCheck()){
												mChild.setCheck(true);
											}
										}
									}
									mChildArr.add(mChild);
								}
								child.setmChildCategory(mChildArr);
							}
							childArr.add(child);
						}
						category.setChildCategoryList(childArr);
						categoryArr.add(category);
					}
					// On success obj is the new List of Category, top level first, with children
					// attached in reply order.
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_SUCCESS;
						msg.obj = categoryArr;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * 获取商品列表
	 * @param handler
	 * @param typeId
	 * @param pagerNumber
	 * @param pagerSize
	 * @param keyword 关键字
	 */
	public static void getProductList(final Handler handler,String typeId,int pagerNumber,int pagerSize,String keyword,Context context,String showZero,String storeId,String showNullStock){
		
		// Requests one page of products. Paging and filter values are sent as text alongside the
		// session fields from common.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		// When isRetail is 3 or 4, the storeId argument replaces the login's store. Because this
		// put comes after common, it wins in mode 4 too, where common had already set one.
		if(MyApplicatiion.isRetail == 3 || MyApplicatiion.isRetail == 4){
			params.put("storeId",storeId);
		}
		params.put("typeId", typeId);
		params.put("pagerNumber", String.valueOf(pagerNumber));
		params.put("pagerSize", String.valueOf(pagerSize));
		params.put("keyword", keyword);
		params.put("showZero", showZero);
		params.put("showNullStock", showNullStock);
		LogUtil.productLogD("获取商品参数-----" + params);
		client.post("http://www.pos-server.example/android/product/getTeaList", params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The reply's products are read with the key names exactly as the server spells
				// them. A missing required key aborts the whole page with FLAG_ANALYZE_ERROR.
				LogUtil.productLogD("获取商品接口返回数据：http://www.pos-server.example/android/product/teaTypeList="+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					int totalCount = jsonObj.getInt("totalCount");
					JSONArray jsonArr = jsonObj.getJSONArray("productList");
					List<Product> products = new ArrayList<Product>();
					for (int i = 0; i < jsonArr.length(); i++) {
						Product product = new Product();
						JSONObject obj = (JSONObject) jsonArr.get(i);
						product.setProductId(obj.getString("porductId"));
						// When isRetail is 4 or 6, every product already in MyApplicatiion's
						// product list with the same productId passes its quantity to the new
						// entry and marks it checked. If several cached entries share an id, the
						// last one's quantity is kept.
						if(MyApplicatiion.isRetail == 4 || MyApplicatiion.isRetail == 6){
							List<Product> goodsList = MyApplicatiion.getInstance().getProductList();
							for (Product mProduct : goodsList) {
								if(mProduct.getProductId().equals(product.getProductId())){
									product.setProductNumber(mProduct.getProductNumber());
									product.setCheck(true);
								}
							}
						}
						product.setProductInfoId(obj.getString("productInfoId"));
						product.setProductName(obj.getString("porductName"));
						product.setProductUnit(obj.getString("porductUnit"));
						product.setProductModel(obj.getString("porductModel"));
						product.setIsSoldOut(obj.getString("isSoldOut"));
						product.setProductImg(obj.getString("picUrl"));
						// A missing or non-numeric porductPrice sets the price to 0. zpPrice is
						// only set when the read succeeds, so it keeps the entity's default in the
						// failure case.
						try {
							product.setProductPrice(obj.getDouble("porductPrice"));
							product.setZpPrice(obj.getDouble("porductPrice"));
						} catch (Exception e) {
							e.printStackTrace();
							product.setProductPrice(0);
						}
						// A missing stockQuantity is stored as the text "0" rather than aborting
						// the page.
						try {
							product.setProductDateilNumber(obj.getString("stockQuantity"));
						} catch (Exception e) {
							e.printStackTrace();
							product.setProductDateilNumber("0");
						}
						products.add(product);
					}
					
					// In modes other than 4 and 6, the finished list goes through
					// DecodeUtil.refreshCartEntries before being handed on. In modes 4 and 6 the
					// cached-list matching above has already been applied instead.
					if(MyApplicatiion.isRetail != 4 && MyApplicatiion.isRetail != 6){
						DecodeUtil.refreshCartEntries(products);
					}
					
					// obj carries this page's products and arg1 the server's totalCount, so the
					// handler can work out how many pages remain. For example, a totalCount of 45
					// with a pagerSize of 20 gives 3 pages.
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_SUCCESS;
						msg.obj = products;
						msg.arg1 = totalCount;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	
	public static void login(final Handler handler,LoginInfo entity){
		// Sends no session fields and no cookie, since no LoginInfo exists yet. The account,
		// password and zzm come straight from the entity passed in.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("j_username", entity.getAccount());
		params.put("j_password", entity.getPassword());
		params.put("zzm", entity.getZzm());
		// the password is left out of the log
		LogUtil.productLogD("登录参数-----https://www.pos-server.example/android/product/login?j_username=" + entity.getAccount() + "&zzm=" + entity.getZzm());
		client.post("https://www.pos-server.example/android/product/login", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("用户登录接口返回数据：https://www.pos-server.example/android/product/login="+content);
				try {
					// The raw reply text is passed on unparsed. Whatever stores the resulting
					// LoginInfo for common to use happens in the handler.
					Message msg = handler.obtainMessage();
					msg.what = ConstantFlag.FLAG_SUCCESS;
					msg.obj = content;
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * Opens a table for a customer. The reply's recordsId is handed back as the message obj.
	 */
	public static void openTable(final Handler handler,String deskId,String customerId,String customerName,String count,Context context){
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("deskId", deskId);
		params.put("customerId", customerId);
		// The customer id is written to MyApplicatiion.vipId before the request is sent. It stays
		// set even if opening the table then fails, and getJcProductList reads it later.
		MyApplicatiion.vipId = customerId;
		params.put("count", count);
		params.put("customerName", customerName);
		LogUtil.productLogD("开台参数-----" + params);
		client.post("http://www.pos-server.example/android/product/openTable", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("开台接口返回数据：http://www.pos-server.example/android/product/openTable="+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					// Only recordsId is taken from the reply. A reply without it is reported as
					// FLAG_ANALYZE_ERROR.
					String recordsId = jsonObj.getString("recordsId");
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_SUCCESS;
						msg.obj = recordsId;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * Fetches the table type list. The storeId from the given entity is put after common, so it
	 * replaces the store common took from the stored login.
	 */
	public static void tableTypeList(final Handler handler,LoginInfo entity,Context context){
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("storeId", entity.getStoreId());
		LogUtil.productLogD("参数-----" + params);
		client.post("http://www.pos-server.example/android/product/getTableTypeList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("茶桌类别接口返回数据：http://www.pos-server.example/android/product/getTableTypeList="+content);
				try {
					// The reply goes to the handler as raw text under FLAG_SUCCESS, and the
					// handler does the parsing.
					Message msg = handler.obtainMessage();
					msg.what = ConstantFlag.FLAG_SUCCESS;
					msg.obj = content;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * Lists tables for one area. The areaId is added to the session fields, and the raw reply is
	 * passed back under FLAG_SUCCESS.
	 */
	public static void tableList(final Handler handler,String areaId,Context context){
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("areaId", areaId);
		LogUtil.productLogD("参数-----" + params);
		client.post("http://www.pos-server.example/android/product/getTableList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("茶桌接口返回数据：http://www.pos-server.example/android/product/getTableList="+content);
				try {
					Message msg = handler.obtainMessage();
					msg.what = ConstantFlag.FLAG_SUCCESS;
					msg.obj = content;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * Posts to the same table-list endpoint as tableList but filters by status. It answers with
	 * DESK_STATUS_SUCCESS so a handler that issues both calls can tell the two replies apart.
	 */
	public static void getDeskByStatus(final Handler handler,String status,Context context){
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("status", status);
		LogUtil.productLogD("参数-----" + params);
		client.post("http://www.pos-server.example/android/product/getTableList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("茶桌接口返回数据：http://www.pos-server.example/android/product/getTableList="+content);
				try {
					Message msg = handler.obtainMessage();
					msg.what = ConstantFlag.DESK_STATUS_SUCCESS;
					msg.obj = content;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * 下单
	 * @param product
	 */
	public static void setPurchase(final Handler handler,List<Product> product,Context context){
		// Places an order for the current table. Each cart line with a non-zero quantity becomes
		// one object in the goodsList JSON array, which is sent as a single string parameter.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		JSONArray productArr = new JSONArray();
		try {
			for (int i = 0; i < product.size(); i++) {
				Product mProduct = product.get(i);
				// Lines whose productNumber is exactly 0 are left out of the order entirely.
				if (mProduct.getProductNumber() != 0) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("productId", mProduct.getProductId());
					// With costType "3" the unit price sent is zpPrice; for every other cost type
					// it is productPrice. The key is spelled unitPrise, as the server reads it.
					if ("3".equals(mProduct.getCostType())) {
						jsonObj.put("unitPrise", mProduct.getZpPrice());
					} else {
						jsonObj.put("unitPrise", mProduct.getProductPrice());
					}
					// With costType "4" the quantity sent is jcNumber instead of productNumber.
					// leftAmount always carries productNumber whatever the cost type.
					if ("4".equals(mProduct.getCostType())) {
						jsonObj.put("quantity", mProduct.getJcNumber());
					}else{
						jsonObj.put("quantity", mProduct.getProductNumber());
					}
					jsonObj.put("goodsType", mProduct.getGoodsType());
					jsonObj.put("costType", mProduct.getCostType());
					jsonObj.put("productName", mProduct.getProductName());
					jsonObj.put("leftAmount", mProduct.getProductNumber());
					jsonObj.put("customerNo", mProduct.getCustomerNo());
					productArr.put(jsonObj);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The table comes from MyApplicatiion.deskId, not from an argument, so it must have been
		// set before this is called.
		params.put("deskId", MyApplicatiion.deskId);
		params.put("goodsList", productArr.toString());
		LogUtil.productLogD("下单参数-----" + params);
		client.post("http://www.pos-server.example/android/product/setPurchase", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("下单接口返回数据：http://www.pos-server.example/android/product/setPurchase="+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					// obj is the reply's code string. The handler decides from it whether the
					// order was accepted.
					String code = jsonObj.getString("code");
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_SUCCESS;
						msg.obj = code;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * 零售下单
	 * @param product
	 */
	public static void setRetailPurchase(final Handler handler,List<Product> product,String vipId,String vipName,Context context){
		// Places a retail order without a table. Each non-zero cart line is sent with fewer fields
		// than setPurchase, and the customer comes from the arguments.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		JSONArray productArr = new JSONArray();
		try {
			for (int i = 0; i < product.size(); i++) {
				Product mProduct = product.get(i);
				if (mProduct.getProductNumber() != 0) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("productId", mProduct.getProductId());
					jsonObj.put("productName", mProduct.getProductName());
					jsonObj.put("quantity", mProduct.getProductNumber());
					// This uses the same price rule as setPurchase: costType "3" sends zpPrice and
					// everything else sends productPrice. Quantity here is always productNumber.
					if ("3".equals(mProduct.getCostType())) {
						jsonObj.put("unitPrise", mProduct.getZpPrice());
					} else {
						jsonObj.put("unitPrise", mProduct.getProductPrice());
					}
					jsonObj.put("costType",mProduct.getCostType());
					productArr.put(jsonObj);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("customerId", vipId);
		params.put("customerName", vipName);
		params.put("goodsList", productArr.toString());
		LogUtil.productLogD("零售下单参数-----" + params);
		client.post("http://www.pos-server.example/android/product/saleInvoicing", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("零售下单接口返回数据：http://www.pos-server.example/android/product/saleInvoicing="+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String code = jsonObj.getString("code");
					try {
						Message msg = handler.obtainMessage();
						// Answers with FLAG_RETAIL rather than FLAG_SUCCESS, carrying the reply's
						// code string.
						msg.what = ConstantFlag.FLAG_RETAIL;
						msg.obj = code;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * deskId is put before common, which never sets that key, so no later value replaces it.
	 */
	public static void getTableMsg(final Handler handler,String deskId,Context context){
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("deskId", deskId);
		common(client, params,context);
		LogUtil.productLogD("获取餐桌信息参数-----" + params);
		client.post("http://www.pos-server.example/android/product/getTableMsg", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("获取餐桌信息接口：http://www.pos-server.example/android/product/getTableMsg="+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					// Builds a TableMsg from the reply. The keys map to the entity as follows:
					// peopleNumber to people count, consumeMoney to stream total, openTableTime to
					// using time.
					TableMsg table = new TableMsg();
					table.setPeopleNum(jsonObj.getString("peopleNumber"));
					table.setSmallMoney(jsonObj.getString("smallMoney"));
					table.setStreamTotalMoney(jsonObj.getString("consumeMoney"));
					table.setTableStatus(jsonObj.getString("tableStatus"));
					table.setStreamUsingTime(jsonObj.getString("openTableTime"));
					table.setDeskNo(jsonObj.getString("deskNo"));
					// The table's customer id and name overwrite MyApplicatiion.vipId and vipName
					// before the message is sent. A later getJcProductList therefore asks for this
					// table's customer.
					MyApplicatiion.vipId = jsonObj.getString("customerId");
					MyApplicatiion.vipName = jsonObj.getString("customerName");
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_TABLEMSG;
						msg.obj = table;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * 获取已下单的商品
	 * @param handler
	 * @param deskId
	 */
	public static void getPurchaseList(final Handler handler,String deskId,Context context){
		// Fetches the lines already ordered for a table. The reply is a bare JSON array rather
		// than an object.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("deskId", deskId);
		LogUtil.productLogD("获取已下单商品参数-----"+params);
		client.post("http://www.pos-server.example/android/product/getPurchaseList", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("获取已下单商品接口：http://www.pos-server.example/android/product/getPurchaseList="+content);
				try {
					JSONArray jsonArr = new JSONArray(content);
					List<Product> productList = new ArrayList<Product>();
					List<Product> jProductList = new ArrayList<Product>();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject obj = (JSONObject) jsonArr.get(i);
						Product product = new Product();
						product.setProductId(obj.getString("porductId"));
						product.setProductName(obj.getString("porductName"));
						// Only the first element of the reply is marked selected, whichever of the
						// two lists it ends up in.
						if(i==0){
							product.setSelect(true);
						}
						product.setProductNumber(obj.getDouble("porductNumber"));
						product.setProductModel(obj.getString("porductModel"));
						product.setProductUnit(obj.getString("porductUnit"));
						product.setProductPrice(obj.getDouble("porductPrice"));
						product.setPorductStatus(obj.getString("porductStatus"));
						product.setGoodsId(obj.getString("goodsId"));
						product.setCostType(obj.getString("porductType"));
						product.setProductInfoId(obj.getString("productInfoId"));
						// Lines with costType "4" go to jProductList and all others to
						// productList. A reply with no such lines gives an empty jProductList,
						// never a missing one.
						if("4".equals(product.getCostType())){
							jProductList.add(product);
						}else{
							productList.add(product);
						}
					}
					try {
						// obj is a Map holding both lists under the keys productList and
						// jProductList. Both keys are always present, even when a list is empty.
						Map<String,List<Product>> map = new HashMap<>();
						map.put("productList",productList);
						map.put("jProductList",jProductList);
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_SUCCESS;
						msg.obj = map;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * 结账
	 * @param handler
	 * @param deskId
	 */
	public static void invoicing(final Handler handler,String deskId,String customerId,String customerName,Context context){
		// Settles the bill for a table with the given customer. The reply's code string is passed
		// back under INVOICING.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("deskId", deskId);
		params.put("customerId", customerId);
		params.put("customerName", customerName);
		LogUtil.productLogD("结账参数-----"+params);
		client.post("http://www.pos-server.example/android/product/invoicing", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("结账接口：http://www.pos-server.example/android/product/invoicing="+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String code = jsonObj.getString("code");
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.INVOICING;
						msg.obj = code;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * Searches members by keyword. After common, roleIds is replaced by a single comma-joined
	 * string; for example, roles a and b become "a,b". userId is put again with the same login
	 * value.
	 */
	public static void getVipUser(final Handler handler,String keyword,Context context){
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("keyword", keyword);
		LoginInfo loginInfo = MyApplicatiion.getInstance().getLoginInfo();
		params.put("roleIds", ListUtils.join(loginInfo.getRoleIds(), ","));
		params.put("userId", loginInfo.getUserId());
		LogUtil.productLogD("参数-----"+params);
		client.post("http://www.pos-server.example/android/product/getVipUser", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("获取vip用户：http://www.pos-server.example/android/product/getVipUser="+content);
				try {
					Message msg = handler.obtainMessage();
					msg.what = ConstantFlag.FLAG_SUCCESS;
					msg.obj = content;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * Sends the edited quantities for a table. Unlike setPurchase, every line is included, zero
	 * quantities too, so the server receives each line's current count.
	 */
	public static void setChangeProductNumber(final Handler handler,String deskId,List<Product> product,Context context){
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		JSONArray productArr = new JSONArray();
		try {
			for (int i = 0; i < product.size(); i++) {
				Product mProduct = product.get(i);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("productId", mProduct.getProductId());
				jsonObj.put("quantity", mProduct.getProductNumber());
				jsonObj.put("unitPrise", mProduct.getProductPrice());
				jsonObj.put("goodsType", mProduct.getGoodsType());
				jsonObj.put("costType", mProduct.getCostType());
				// goodsId and productInfoId, which getPurchaseList reads from the server, are sent
				// back so each edited line can be tied to its existing record.
				jsonObj.put("goodsId", mProduct.getGoodsId());
				jsonObj.put("productInfoId", mProduct.getProductInfoId());
				productArr.put(jsonObj);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("deskId", deskId);
		params.put("goodsList", productArr.toString());
		LogUtil.productLogD("修改参数-----" + params);
		client.post("http://www.pos-server.example/android/product/setChangeProductNumber", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("修改接口：http://www.pos-server.example/android/product/setChangeProductNumber="+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String code = jsonObj.getString("code");
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_SUCCESS;
						msg.obj = code;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * 日志
	 * @param handler
	 * @param file
	 * @param context
	 * @throws FileNotFoundException
	 */
	public static void log(final Handler handler,final File file,Context context) throws FileNotFoundException{
		// Uploads a log file. The FileNotFoundException that params.put can raise for the file is
		// passed on to the caller, so a missing file stops the call before any request is made.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("logFile", file);
		params.put("fileName", file.getName());
		LogUtil.productLogD("参数-----"+params);
		client.post("http://www.pos-server.example/android/product/log", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("发送LOG接口：http://www.pos-server.example/android/product/log="+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String code = jsonObj.getString("code");
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.SEND_LOG_SUCCESS;
						// obj is the uploaded File only when the reply's code equals "1", and null
						// for any other code. The handler can therefore tell which file the server
						// accepted.
						msg.obj = StringUtils.equals("1", code)?file:null;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * 零售广告数据
	 * @param handler
	 */
	public static void getSaleProduct(final Handler handler,Context context){
		// Loads the retail display products. Unlike getProductList, no cached-list matching or
		// price fallback is applied.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		LogUtil.productLogD("获取广告数据参数-----" + params);
		client.post("http://www.pos-server.example/android/product/getSaleProduct", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("获取广告数据返回接口：http://www.pos-server.example/android/product/getSaleProduct="+content);
				try {
					
					List<Product> products = new ArrayList<Product>();
					
					// An empty reply yields an empty list under FLAG_SUCCESS rather than an error.
					// Any other text must parse as a JSON array.
					if(StringUtils.isNotEmpty(content)){
						JSONArray jsonArr = new JSONArray(content);
						for (int i = 0; i < jsonArr.length(); i++) {
							Product product = new Product();
							JSONObject obj = (JSONObject) jsonArr.get(i);
							product.setProductId(obj.getString("porductId"));
							product.setProductName(obj.getString("porductName"));
							product.setProductPrice(obj.getDouble("porductPrice"));
							product.setProductUnit(obj.getString("porductUnit"));
							product.setProductModel(obj.getString("porductModel"));
							product.setProductDateilNumber(obj.getString("stockQuantity"));
							product.setIsSoldOut(obj.getString("isSoldOut"));
							product.setProductImg(obj.getString("picUrl"));
							products.add(product);
						}
					}
					
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_SUCCESS;
						msg.obj = products;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * 获取寄存商品列表
	 * @param handler
	 */
	public static void getJcProductList(final Handler handler,Context context){
		// Lists deposited goods for the customer in MyApplicatiion.vipId, which openTable or
		// getTableMsg set beforehand.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("customerId", MyApplicatiion.vipId);
		LogUtil.productLogD("获取寄存商品参数-----" + params);
		client.post("http://www.pos-server.example/android/product/getTeaRegisterList", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("获取寄存商品接口返回数据：http://www.pos-server.example/android/product/getTeaRegisterList="+content);
				// An empty reply is reported as FLAG_NO_DATA, while a non-empty reply that fails
				// to parse gives FLAG_ANALYZE_ERROR.
				if(StringUtils.isEmpty(content)){
					handler.sendEmptyMessage(ConstantFlag.FLAG_NO_DATA);
				}else{
					try {
						JSONArray jsonArr = new JSONArray(content);
						List<Product> products = new ArrayList<Product>();
						for (int i = 0; i < jsonArr.length(); i++) {
							Product product = new Product();
							JSONObject obj = (JSONObject) jsonArr.get(i);
							product.setProductId(obj.getString("productId"));
							product.setProductName(obj.getString("productName"));
							product.setProductUnit(obj.getString("productUnit"));
							product.setProductModel(obj.getString("productModel"));
							product.setProductNumber(obj.getDouble("quantity"));
							// The reply's customerId is kept as the product's customerNo.
							// setPurchase later sends it back under the key customerNo.
							product.setCustomerNo(obj.getString("customerId"));
							products.add(product);
						}
						try {
							Message msg = handler.obtainMessage();
							msg.what = ConstantFlag.FLAG_GETJCPRODUCT;
							msg.obj = products;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * 换桌
	 * @param handler
	 * @param deskId
	 */
	public static void changeTable(final Handler handler,String deskId,Context context){
		// Moves the current table to another one. The source is MyApplicatiion.deskId and the
		// target, sent as cdeskId, is the argument.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("deskId", MyApplicatiion.deskId);
		params.put("cdeskId", deskId);
		LogUtil.productLogD("换桌参数-----" + params);
		client.post("http://www.pos-server.example/android/product/replaceTable", params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.productLogD("换桌接口返回数据：http://www.pos-server.example/android/product/replaceTable="+content);
				try {
					JSONObject obj = new JSONObject(content);
					try {
						Message msg = handler.obtainMessage();
						msg.what = ConstantFlag.FLAG_CHANGE_TABLE;
						// obj is the raw value of code as JSONObject.get returns it, so it may be
						// a number rather than a String depending on the reply.
						msg.obj = obj.get("code");
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	/**
	 * 获取待处理任务
	 * @param handler
	 * @param flowId
	 */
	public static void getInventory(final Handler handler,Context context,String flowId){
		// Fetches pending workflow tasks for a flow id and logs through the inventory log channel
		// rather than the product one.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		params.put("flowId", flowId);
		LogUtil.inventoryLogD("待处理任务-----" + params);
		client.post("http://www.pos-server.example/android/wf/task/todo/index", params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.inventoryLogD("待处理任务接口返回数据：http://www.pos-server.example/android/wf/task/todo/index="+content);
				try {
					// The reply is passed on unparsed under FLAG_INVENTORY.
					Message msg = handler.obtainMessage();
					msg.what = ConstantFlag.FLAG_INVENTORY;
					msg.obj = content;
					handler.sendMessage(msg);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});
	}
	
	/**
	 * Asks for the shop data. storeId is put before common, which overwrites it with the same
	 * login value except when isRetail is 3; in that case this put is the only storeId sent.
	 */
	public static void getShop(final Handler handler,Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("storeId", MyApplicatiion.getInstance().getLoginInfo().getStoreId());
		common(client, params, context);
		LogUtil.productLogD("获取店铺参数-----"
				+ "http://www.pos-server.example/android/product/shop?"
				+ params);
		client.post("http://www.pos-server.example/android/product/shop",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.productLogD("获取店铺接口返回数据：http://www.pos-server.example/android/product/shop="
								+ content);
						try {
							// The raw reply is sent under FLAG_GETSHOPID for the handler to parse.
							Message msg = handler.obtainMessage();
							msg.what = ConstantFlag.FLAG_GETSHOPID;
							msg.obj = content;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
					}
				});
	}
	
	/**
	 * Lists the given customer's member cards. customerNo is put before common, which never
	 * touches that key.
	 */
	public static void getVipCard(final Handler handler, Context context,String customerNo) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("customerNo", customerNo);
		common(client, params, context);
		LogUtil.productLogD("获取客户会员卡参数-----"
				+ "http://www.pos-server.example/android/card/cardList?"
				+ params);
		client.post("http://www.pos-server.example/android/card/cardList",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.productLogD("获取客户会员卡接口返回数据：http://www.pos-server.example/android/card/cardList="
								+ content);
						try {
							Message msg = handler.obtainMessage();
							msg.what = ConstantFlag.FLAG_GETVIPCARD;
							msg.obj = content;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
					}
				});
	}
	
	/**
	 * Checks a card password together with the amount to be charged, over https. The raw reply
	 * goes back under FLAG_FCONFIRM_PWD.
	 */
	public static void confirmPwd(final Handler handler, Context context,String cardNo,String password,String customerNo,String cardAmount) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("cardNo", cardNo);
		params.put("password", password);
		params.put("customerNo", customerNo);
		params.put("cardAmount", cardAmount);
		common(client, params, context);
		// the card password is left out of the log
		LogUtil.productLogD("校验会员卡密码参数-----"
				+ "https://www.pos-server.example/android/card/confirmPwd?"
				+ "cardNo=" + cardNo + "&customerNo=" + customerNo + "&cardAmount=" + cardAmount);
		client.post("https://www.pos-server.example/android/card/confirmPwd",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.productLogD("校验会员卡密码接口返回数据：https://www.pos-server.example/android/card/confirmPwd="
								+ content);
						try {
							Message msg = handler.obtainMessage();
							msg.what = ConstantFlag.FLAG_FCONFIRM_PWD;
							msg.obj = content;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
					}
				});
	}
	
	/**
	 * This is the one session request sent with GET. The session fields from common therefore
	 * travel in the query string instead of the body.
	 */
	public static void getRepaymentType(final Handler handler, Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params, context);
		LogUtil.productLogD("获取收款方式参数-----"
				+ "http://www.pos-server.example/android/card/getRepaymentType?"
				+ params);
		client.get("http://www.pos-server.example/android/card/getRepaymentType",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.productLogD("获取收款方式接口返回数据：http://www.pos-server.example/android/card/getRepaymentType="
								+ content);
						try {
							Message msg = handler.obtainMessage();
							msg.what = ConstantFlag.FLAG_GETREPAYMENTTYPE;
							msg.obj = content;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
					}
				});
	}
	
	/**
	 * Fetches the list of other charges. The raw reply is passed on under FLAG_OTHERCOST.
	 */
	public static void otherCost(final Handler handler, Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params, context);
		LogUtil.productLogD("获取其他费用参数-----"
				+ "http://www.pos-server.example/android/product/otherCost?"
				+ params);
		client.post("http://www.pos-server.example/android/product/otherCost",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.productLogD("获取其他费用接口返回数据：http://www.pos-server.example/android/product/otherCost="
								+ content);
						try {
							Message msg = handler.obtainMessage();
							msg.what = ConstantFlag.FLAG_OTHERCOST;
							msg.obj = content;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
					}
				});
	}
	
	/**
	 * The customerNo argument is sent under the key customerId, which is the name this endpoint
	 * reads.
	 */
	public static void cusCreditAndDiscount(final Handler handler, Context context,String customerNo) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("customerId", customerNo);
		common(client, params, context);
		LogUtil.productLogD(" 获取客户折扣参数-----"
				+ "http://www.pos-server.example/android/sale/cusCreditAndDiscount?"
				+ params);
		client.post("http://www.pos-server.example/android/sale/cusCreditAndDiscount",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.productLogD("获取客户折扣接口返回数据：http://www.pos-server.example/android/sale/cusCreditAndDiscount="
								+ content);
						try {
							Message msg = handler.obtainMessage();
							msg.what = ConstantFlag.FLAG_CUSCREDITANDDISCOUNT;
							msg.obj = content;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
					}
				});
	}
	
	/**
	 * Closes a sale. The order object and the whole product list are each serialized with GsonUtil
	 * into single parameters, so every field of each Product is sent, not a hand-picked subset.
	 */
	public static void close(final Handler handler, Context context,List<Product> products,SaleOrderBO saleOrderBO) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("saleOrder", GsonUtil.getInstance().toJson(saleOrderBO));
		params.put("goodsList", GsonUtil.getInstance().toJson(products));
		common(client, params, context);
		LogUtil.productLogD(" 结算接口参数-----"
				+ "http://www.pos-server.example/android/sale/close?"
				+ params);
		client.post("http://www.pos-server.example/android/sale/close",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.productLogD("结算接口接口返回数据：http://www.pos-server.example/android/sale/close="
								+ content);
						try {
							// The reply's code string is passed on under FLAG_CLOSE. A reply
							// without code gives FLAG_ANALYZE_ERROR.
							JSONObject jsonObj = new JSONObject(content);
							String code = jsonObj.getString("code");
							try {
								Message msg = handler.obtainMessage();
								msg.what = ConstantFlag.FLAG_CLOSE;
								msg.obj = code;
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
					}
				});
	}

	/**
	 * Fetches enterprise settings. The raw reply goes back under FLAF_ENTERPRISE for the handler
	 * to read.
	 */
	public static void getEnterprise(final Handler handler, Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params, context);
		LogUtil.productLogD("获取应收商品金额的取舍类型参数-----"
				+ "http://www.pos-server.example/android/enterprise/getEnterprise?"
				+ params);
		client.post("http://www.pos-server.example/android/enterprise/getEnterprise",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.productLogD("获取应收商品金额的取舍类型接口返回数据：http://www.pos-server.example/android/enterprise/getEnterprise="
								+ content);
						try {
							Message msg = handler.obtainMessage();
							msg.what = ConstantFlag.FLAF_ENTERPRISE;
							msg.obj = content;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
					}
				});
	}
	
    /**
     * Asks for the cost of the table in MyApplicatiion.deskId with closeFlag fixed at "1". The raw
     * reply is sent under FLAT_GETDESKCOST.
     */
    public static void getDeskCost(final Handler handler, Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        params.put("deskId",MyApplicatiion.deskId);
        params.put("closeFlag","1");
        LogUtil.productLogD("获取流水单号参数-----"
                + "http://www.pos-server.example/android/product/getDeskCost?"
                + params);
        client.post("http://www.pos-server.example/android/product/getDeskCost",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("获取流水单号接口返回数据：http://www.pos-server.example/android/product/getDeskCost="
                                + content);
                        try {
                            Message msg = handler.obtainMessage();
                            msg.what = ConstantFlag.FLAT_GETDESKCOST;
                            msg.obj = content;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }
    
    /**
     * The endpoint comes from the caller, so one method serves several lookups that take a
     * keyword. url is final so the callback can include it in its log line.
     */
    public static void getSpecOrUnit(final Handler handler, Context context,final String url,String keyword) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        params.put("keyword", keyword);
        LogUtil.productLogD("获取单位、规格型号-----" + url + "?"
                + params);
        client.post(url,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("获取流水单号接口返回数据："+url+"="
                                + content);
                        try {
                            Message msg = handler.obtainMessage();
                            msg.what = ConstantFlag.FLAG_SUCCESS;
                            msg.obj = content;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }
    
    
   /**
    * 查看or编辑商品信息
    * @param handler
    * @param context
    * @param keyword 关键字或商品id
    */
	public static void getProductViewOrEdit(final Handler handler,
			Context context, final String url,String keyword) {
		// Shares the keyword-plus-url pattern of getSpecOrUnit but answers with FLAT_PRODUCTINFO.
		// getProductInfo uses the same code, so a handler cannot tell the two replies apart by
		// what.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params, context);
		params.put("keyword", keyword);
		LogUtil.productLogD("查看or编辑商品信息-----" + url + "?"
				+ params);
		client.post(url,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.productLogD("查看or编辑商品信息：" + url + "="
								+ content);
						try {
							Message msg = handler.obtainMessage();
							msg.what = ConstantFlag.FLAT_PRODUCTINFO;
							msg.obj = content;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
					}
				});
	}
    /**
     * 修改商品信息
     * @param handler
     * @param context
     * @param url
     * @param jsonData
     * @param deleteImgId
     * @param deleteImgUrl
     */
    public static void updateProduct(final Handler handler,Context context,final String url,String jsonData,String deleteImgId,String deleteImgUrl) {
        // jsonData arrives already serialized from the caller. The ids and urls of images to
        // remove are sent next to it as plain parameters.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        params.put("deleteImgId", deleteImgId);
        params.put("deleteImgUrl", deleteImgUrl);
        params.put("jsonData",jsonData);

        LogUtil.productLogD("更新商品信息-----" + url + "?"
                + params);
        client.post(url,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("更新商品信息：" + url + "="
                                + content);
                        try {
                            Message msg = handler.obtainMessage();
                            msg.what = ConstantFlag.FLAT_UPDATE_SUCCESS;
                            msg.obj = content;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }
    /**
     * 获取商品编号
     * */
    public static void obtainProductId(final Handler handler, Context context,String categoryCode1,String categoryCode2,String categoryCode3,String specCode,String specNumber) {
        // Asks the server to generate a product number from three category codes and a spec code
        // and number. All five are sent as given, nulls included.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        params.put("categoryCode1",categoryCode1);
        params.put("categoryCode2",categoryCode2);
        params.put("categoryCode3",categoryCode3);
        params.put("specCode", specCode);
        params.put("specNumber", specNumber);
        LogUtil.productLogD("获取商品编号参数-----"
                + "http://www.pos-server.example/android/product/obtainProductId?"
                + params);
        client.post("http://www.pos-server.example/android/product/obtainProductId",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("获取商品编号接口返回数据：http://www.pos-server.example/android/product/obtainProductId="
                                + content);
                        try {
                        	// Unlike most methods here, obj is the parsed JSONObject rather than
                        	// the raw text. Text that is not a JSON object gives
                        	// FLAG_ANALYZE_ERROR.
                        	JSONObject jsonObj = new JSONObject(content);
                            try {
                                Message msg = handler.obtainMessage();
                                msg.what = ConstantFlag.FLAT_PRODUCTNUMBER;
                                msg.obj = jsonObj;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }
    /**
     * 获取商品编号规则
     */
    public static void productNumberRule(final Handler handler, Context context) {
        // Fetches the product numbering rule with only the session fields. The raw reply goes back
        // under FLAT_PRODUCTINFO's neighbour code FLAT_PRODUCTNUMBER_RULE.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        LogUtil.productLogD("获取商品编号规则参数-----"
                + "http://www.pos-server.example/android/product/productNumberRule?"
                + params);
        client.post("http://www.pos-server.example/android/product/productNumberRule",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("获取商品编号规则接口返回数据：http://www.pos-server.example/android/product/productNumberRule="
                                + content);
                        try {
                            Message msg = handler.obtainMessage();
                            msg.what = ConstantFlag.FLAT_PRODUCTNUMBER_RULE;
                            msg.obj = content;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }
    /**
     * 获取商品详情
     * @param handler
     * @param context
     * @param productInfoId 商品编号
     * @param keyword 商品id
     */
    public static void getProductInfo(final Handler handler,Context context,String productInfoId,String keyword) {
        // Looks up one product's details by productInfoId and keyword. Both are put before common,
        // which sets neither key.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("productInfoId",productInfoId);
        params.put("keyword",keyword);
        common(client, params, context);
        LogUtil.productLogD("获取商品详细信息参数-----"
                + "http://www.pos-server.example/android/product/viewProduct?"
                + params);
        client.post("http://www.pos-server.example/android/product/viewProduct",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("获取获取商品详细信息接口返回数据：http://www.pos-server.example/android/product/viewProduct="
                                + content);
                        try {
                            Message msg = handler.obtainMessage();
                            msg.what = ConstantFlag.FLAT_PRODUCTINFO;
                            msg.obj = content;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }

    /**
     * 校验商品编号是否存在
     * @param handler
     * @param context
     * @param keyword 商品编号
     * @param barcode
     * @param activeDate
     */
    public static void idExist(final Handler handler,Context context,String keyword,String barcode,String activeDate) {
        // Asks whether a product number, together with its barcode and activeDate, already exists.
        // The raw reply goes back under FLAT_IDEXIST.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        params.put("keyword",keyword);
        params.put("barcode",barcode);
        params.put("activeDate",activeDate);
        LogUtil.productLogD("校验商品编号参数-----"
                + "http://www.pos-server.example/android/product/idExist?"
                + params);
        client.post("http://www.pos-server.example/android/product/idExist",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("校验商品编号接口返回数据：http://www.pos-server.example/android/product/idExist="
                                + content);
                        try {
                            Message msg = handler.obtainMessage();
                            msg.what = ConstantFlag.FLAT_IDEXIST;
                            msg.obj = content;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }
    /**
     * 新增商品
     * @param handler
     * @param context
     * @param productInfo
     */
    public static void addProduct(final Handler handler,Context context,ProductInfoBO productInfo) {
        // Creates a product. The whole ProductInfoBO is serialized with GsonUtil into jsonData.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        params.put("jsonData",GsonUtil.getInstance().toJson(productInfo));
        LogUtil.productLogD("新增商品参数-----"
                + "http://www.pos-server.example/android/product/add?"
                + params);
        client.post("http://www.pos-server.example/android/product/add",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("新增商品接口返回数据：http://www.pos-server.example/android/product/add="
                                + content);
                        try {
                        	// The reply's code string is passed on under FLAG_SUCCESS. Missing or
                        	// unparsable code gives FLAG_ANALYZE_ERROR.
                        	String code = new JSONObject(content).getString("code");
                            try {
                                Message msg = handler.obtainMessage();
                                msg.what = ConstantFlag.FLAG_SUCCESS;
                                msg.obj = code;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }

    /**
     * 上传商品图片
     * @param handler
     * @param context
     * @param uploadFileBo
     */
    public static void addProductPic(final Handler handler,Context context,UploadFileBO uploadFileBo) {
        // Uploads one product picture as a multipart file part together with its upload type.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        try {
			params.put("fileBo.uploadifyFile", uploadFileBo.getUploadifyFile());
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
        params.put("fileBo.uploadType", uploadFileBo.getUploadType());
        LogUtil.productLogD("图片上传参数-----"
                + "http://www.pos-server.example/android/photo/upload?"
                + params);
        client.post("http://www.pos-server.example/android/photo/upload",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("图片上传接口返回数据：http://www.pos-server.example/android/photo/upload="
                                + content);
                        try {
                        	// Only the picId of the stored image is handed back, under
                        	// FLAT_ADDPIC. A caller would then attach it to the product data.
                        	String picId = new JSONObject(content).getString("picId");
                            try {
                                Message msg = handler.obtainMessage();
                                msg.what = ConstantFlag.FLAT_ADDPIC;
                                msg.obj = picId;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
						} catch (JSONException e1) {
							e1.printStackTrace();
							handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }
    /**
     * 修改客户
     */
    public static void updateCustomer(final Handler handler, Context context,String deskId, String customerId,String customerName) {
        // Changes the customer attached to a table. The reply's code string is sent under
        // FLAT_UPDATEVIP.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        params.put("deskId", deskId);
        params.put("customerId", customerId);
        params.put("customerName", customerName);
        LogUtil.productLogD("修改客户参数-----"
                + "http://www.pos-server.example/android/product/updateCustomer?"
                + params);
        client.post("http://www.pos-server.example/android/product/updateCustomer",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD("修改客户接口返回数据：http://www.pos-server.example/android/product/updateCustomer="
                                + content);
                        try {
                            JSONObject jsonObj = new JSONObject(content);
                            String code = jsonObj.getString("code");
                            try {
                                Message msg = handler.obtainMessage();
                                msg.what = ConstantFlag.FLAT_UPDATEVIP;
                                msg.obj = code;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }
    /**
     * 获取入库单号
     * */
    public static void getStorageNo(final Handler handler, String shopId,Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params, context);
        // workflowData is a JSON object whose shopIds holds a one-element list. For example,
        // shopId S1 is sent as {"shopIds":["S1"]}.
        Map<Object,Object> workflowData = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(shopId);
        workflowData.put("shopIds", list);
        params.put("workflowData",GsonUtil.getInstance().toJson(workflowData));
        LogUtil.productLogD("获取入库单号参数-----"
                + "http://www.pos-server.example/android/wf/houseIn/directIndex?"
                + params);
        client.post("http://www.pos-server.example/android/wf/houseIn/directIndex",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtil.productLogD(" 获取入库单号返回数据：http://www.pos-server.example/android/wf/houseIn/directIndex="
                                + content);
                        try {
                            // The bill id sits two objects deep, under drpEnterStockResultBO and
                            // then drpEnterStockEntity. If either level is missing,
                            // FLAG_ANALYZE_ERROR is sent.
                            JSONObject stockObj = new JSONObject(content).getJSONObject("drpEnterStockResultBO").getJSONObject("drpEnterStockEntity");
                            try {
                                Message msg = handler.obtainMessage();
                                msg.what = ConstantFlag.FLAT_STORAGE_NO;
                                msg.obj = stockObj.getString("enterStockBillsId");
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
                    }
                });
    }
    /**
     * 入库
     * @param handler
     * @param shopId
     */
    public static void storage(final Handler handler,Context context,String shopId){
        // Posts a stock receipt built from every product in MyApplicatiion's cached product list,
        // zero quantities included, received into the given shop.
        AsyncHttpClient client  = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        common(client, params,context);
        List<Product> product = MyApplicatiion.getInstance().getProductList();
        Map<Object,Object> group = new HashMap<>();
        Map<Object,Object> drpEnterStockResultBO = new HashMap<>();
        Map<Object,Object> drpEnterStockEntity = new HashMap<>();
        drpEnterStockEntity.put("depId", shopId);
        // The receipt date is the device's current time, converted by whatever date format
        // GsonUtil's instance uses.
        drpEnterStockEntity.put("enterStockDate", new Date());
        List<Object> productArr = new ArrayList<>();

        // Each cart line is wrapped in its own map under drpEnterStockGoodsListEntity, giving a
        // list of one-key objects rather than a flat array of lines.
        for (int i = 0; i < product.size(); i++) {
            Product mProduct = product.get(i);
            Map<Object,Object> goodsListObj = new HashMap<>();
            Map<Object,Object> jsonObj = new HashMap<>();
            jsonObj.put("productInfoId",mProduct.getProductInfoId());
            jsonObj.put("quantity",mProduct.getProductNumber());
            jsonObj.put("productId",mProduct.getProductId());
            jsonObj.put("productName",mProduct.getProductName());
            goodsListObj.put("drpEnterStockGoodsListEntity",jsonObj);
            productArr.add(goodsListObj);
        }
        drpEnterStockResultBO.put("drpEnterStockEntity",drpEnterStockEntity);
        // flowId "temp" is written both inside the result object and as a separate request
        // parameter.
        drpEnterStockResultBO.put("flowId","temp");
        drpEnterStockResultBO.put("drpEnterStockGoodsListResult",productArr);
        // The body's top level holds the employee, taken from the login's user id, and the receipt
        // object. It is serialized once into workflowData.
        group.put("employeeId",MyApplicatiion.getInstance().getLoginInfo().getUserId());
        group.put("drpEnterStockResultBO",drpEnterStockResultBO);

        params.put("flowId","temp");
        params.put("workflowData", GsonUtil.getInstance().toJson(group));
        LogUtil.productLogD("入库参数-----"+params);
        client.post("http://www.pos-server.example/android/wf/houseIn/directAdd", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtil.productLogD("下单接口返回数据：http://www.pos-server.example/android/wf/houseIn/directAdd="+content);
                try {
                    // The raw reply is sent under the plain FLAG_SUCCESS code, and the handler has
                    // to read the outcome from it.
                    Message msg = handler.obtainMessage();
                    msg.what = ConstantFlag.FLAG_SUCCESS;
                    msg.obj = content;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        handler.sendEmptyMessage(ConstantFlag.FLAG_ANALYZE_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
            }
        });
    }
}
