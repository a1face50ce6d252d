/*
 * Builds and posts the stock-check HTTP requests and reports each outcome to the caller's Handler
 * as a Message. Each public method creates a fresh AsyncHttpClient and RequestParams and adds its
 * own fields. It then calls common to append the login identity fields and the route cookie before
 * posting. Results arrive later through AsyncHttpResponseHandler callbacks: success puts the raw
 * response string in msg.obj, and failure sends an empty message, so callers parse the body
 * themselves and switch on InventoryConstantFlag codes.
 */
package com.yx.inventory.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.entity.LoginInfo;
import com.zalronor.applicationlibrary.entity.Task;
import com.zalronor.applicationlibrary.stock.check.entity.StockCheckProcessBO;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.yx.inventory.constant.InventoryConstantFlag;
import com.yx.inventory.constant.InventoryConstantsUrl;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 盘点业务的接口请求服务类
 *
 */
public class InventoryHttpRequestService {

	/**
	 * 设置公用的请求参数
	 */
	private static void common(AsyncHttpClient client, RequestParams params,
			Context context) {
		// Every field below is read from the current login held by the application singleton, so a
		// null login would throw here before any request is sent.
		LoginInfo loginInfo = MyApplicatiion.getInstance().getLoginInfo();
		params.put("dataSourceName", loginInfo.getDataSourceName());
		params.put("enterpriseId", loginInfo.getEnterpriseId());
		params.put("storeId", loginInfo.getStoreId());
		params.put("brandId", loginInfo.getZzm());
		params.put("operator", loginInfo.getUserId());
		// A new PersistentCookieStore is built from the context on each call, and the login's
		// MCBROUTE cookie is added before the store is attached, so every request carries that
		// routing value.
		PersistentCookieStore cookie = new PersistentCookieStore(context);
		cookie.addCookie(new BasicClientCookie("MCBROUTE", loginInfo
				.getMCBROUTE()));
		client.setCookieStore(cookie);

	}

	/**
	 * 获取盘点数据
	 */
	public static void getListPlan(final Handler handler, Context context,
			final Task task) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("taskId", task.getTaskId());
		params.put("flowId", task.getExecutionId());
		// taskTemplateId is always sent, as an empty value for this request.
		params.put("taskTemplateId", "");
		common(client, params, context);
		LogUtil.inventoryLogD("盘点明细参数-----"
				+ InventoryConstantsUrl.getActionName(task.getActionURL()) + "="
				+ params);
		// Only the last path segment of the task's action URL is kept and joined to the
		// stock-check base, so an action URL ending in /detail posts to the base plus detail.
		client.post(InventoryConstantsUrl.getActionName(task.getActionURL()),
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.inventoryLogD(" 盘点明细接口返回数据："
								+ InventoryConstantsUrl.getActionName(task
										.getActionURL()) + "=" + content);
						try {

							// obtainMessage takes a pooled Message already bound to this handler;
							// the body goes across unparsed, so the receiving handler decides how
							// to decode it.
							Message msg = handler.obtainMessage();
							msg.what = InventoryConstantFlag.FLAG_SUCCESS;
							msg.obj = content;
							handler.sendMessage(msg);

						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(InventoryConstantFlag.FLAG_ANALYZE_ERROR);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Network or HTTP errors pass no body to the caller, only the failure
						// flag.
						handler.sendEmptyMessage(InventoryConstantFlag.FLAG_FAILURE);

					}

				});

	}
	/**
	 * 驳回操作
	 */
	public static void reject(String url, final Handler handler,
			Context context, StockCheckProcessBO workflowData, Task task,
			String state) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Optional fields are added only when their source is non-null, while workflowData is
		// always serialized to JSON and sent.
		if (state != null)
			params.put("workFlowBo.map['state']", state);
		if (task != null){
			params.put("flowId", task.getExecutionId());
			params.put("taskId", task.getTaskId());
		}
		params.put("workflowData", GsonUtil.getInstance().toJson(workflowData));
		if (task != null)
			params.put("taskTemplateId", task.getWfTemplateTaskId());
		common(client, params, context);
		LogUtil.inventoryLogD("驳回参数-----" + params);
		// The endpoint is the caller's url argument, not one derived from the task; the log line
		// below labels the reply with REJECT_URL whatever url was used.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.inventoryLogD("驳回接口返回数据："
						+ InventoryConstantsUrl.REJECT_URL + "=" + content);

				try {

					Message msg = handler.obtainMessage();
					// Success is reported as FLAG_REJECT rather than FLAG_SUCCESS, so a single
					// handler can tell a reject reply from a list reply.
					msg.what = InventoryConstantFlag.FLAG_REJECT;
					msg.obj = content;
					handler.sendMessage(msg);

				} catch (Exception e) {
					try {
						e.printStackTrace();

					} catch (Exception e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(InventoryConstantFlag.FLAG_ANALYZE_ERROR);

					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(InventoryConstantFlag.FLAG_FAILURE);

			}

		});

	}

}
