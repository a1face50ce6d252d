/*
 * Static helpers that post form requests with AsyncHttpClient and report back through a Handler: a
 * successful body goes out as FLAG_SUCCESS with the raw String in msg.obj, and a failure as an
 * empty FLAG_FAILURE message. common adds the session identifiers and a route cookie taken from
 * the LoginInfo held by MyApplicatiion, so getShop and getBusinessAnalysi need login data to be
 * stored there first. Parsing is left entirely to the receiving handler.
 */
package com.zalronor.productmarketingapp.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.LoginInfo;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.zalronor.productmarketingapp.entity.MarketingShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.cookie.BasicClientCookie;

public class MarketingHttpRequestService {
	/**
	 * 接口的公用参数
	 * 
	 * @param client
	 * @param params
	 * @param context
	 */
	private static void common(AsyncHttpClient client, RequestParams params, Context context) {
		// Every value sent comes from this object, so it must be set before any call except login.
		LoginInfo loginInfo = MyApplicatiion.getInstance().getLoginInfo();

		params.put("dataSourceName", loginInfo.getDataSourceName());
		params.put("enterpriseId", loginInfo.getEnterpriseId());
		params.put("storeId", loginInfo.getStoreId());
		params.put("roleIds", loginInfo.getRoleIds());
		params.put("userId", loginInfo.getUserId());
		
		// A cookie store is built for each request, and the route cookie is added before the store
		// is attached to the client.
		PersistentCookieStore cookie = new PersistentCookieStore(context);
		BasicClientCookie newCookie = new BasicClientCookie("MCBROUTE", loginInfo.getMCBROUTE());
		cookie.addCookie(newCookie);
		client.setCookieStore(cookie);
	}

	/**
	 * 登陆
	 * 
	 * @param handler
	 */
	public static void login(final Handler handler, LoginInfo entity) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("j_username", entity.getAccount());
		params.put("j_password", entity.getPassword());
		params.put("zzm", entity.getZzm()); 
		// 不记录密码
		LogUtil.marketingLogD("登录参数-----j_username=" + entity.getAccount() + "&zzm=" + entity.getZzm());
		// Login sends only the credentials and zzm, without the common parameters, since it runs
		// before any session data exists.
		client.post("https://www.marketing.example/android/product/login2", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.marketingLogD("用户登录接口返回数据：https://www.marketing.example/android/product/login2=" + content);
				try {
					// If sending the message throws, the exception is only printed, and the
					// handler receives nothing.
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
				// The failure body and error are dropped; only the flag reaches the handler.
				handler.sendEmptyMessage(ConstantFlag.FLAG_FAILURE);
			}
		});

	}

	/**
	 * 获取首页信息
	 * 
	 * @param handler
	 * @param startTime
	 * @param endTime
	 */
	public static void getBusinessAnalysi(final Handler handler, List<MarketingShopInfo> shops, String startTime, String endTime,Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		common(client, params,context);
		// Only checked shops contribute ids, so with none checked an empty list is sent.
		List<String> ids = new ArrayList<String>();
		try {
			for (int i = 0; i < shops.size(); i++) {
				MarketingShopInfo shop = shops.get(i);
				if (shop.isChecked()) {
					ids.add(shop.getStoreId());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("ids", ids);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		LogUtil.marketingLogD("获取首页信息参数-----http://www.marketing.example/android/product/getBusinessAnalysis?" + params);
		client.post("http://www.marketing.example/android/product/getBusinessAnalysis", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.marketingLogD("获取首页信息接口返回数据：http://www.marketing.example/android/product/getBusinessAnalysis=" + content);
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
	 * 获取店铺
	 * 
	 * @param handler
	 */
	public static void getShop(final Handler handler, Context context) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Sends only the common session parameters and cookie.
		common(client, params,context);
		LogUtil.marketingLogD("获取店铺参数-----http://www.marketing.example/android/product/shop?" + params);
		client.post("http://www.marketing.example/android/product/shop", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.marketingLogD("获取店铺接口返回数据：http://www.marketing.example/android/product/shop=" + content);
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

}
