/*
 * Maps a workflow task template id to the Activity class that handles it. getActivityClass walks
 * the constants in declaration order, returns the first class whose id matches, and returns null
 * when none matches.
 */
package com.yx.inventory.common;

import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.inventory.activity.AddStockCheckActivity;
import com.yx.inventory.activity.DetailedActivity;

/**
 * @describe 任务模板与页面的对应关系
 * 
 *
 */
public enum WorkflowType {
	
	PDT0001("PDT0001", AddStockCheckActivity.class),//报损盘盈
	/**
	 * Two template ids share DetailedActivity, so the mapping cannot be reversed uniquely from
	 * class to id.
	 */
	PDT0002("PDT0002", DetailedActivity.class),		//盘点明细 
	PDT0003("PDT0003", DetailedActivity.class);		//盘点明细 
	
	private WorkflowType(String wfTemplateTaskId, Class<?> activity) {
		this.activity = activity;
		this.wfTemplateTaskId = wfTemplateTaskId;
	}
	
	public static Class<?> getActivityClass(String wfTemplateTaskId) {
		for (WorkflowType workflowType : WorkflowType.values()) {
			if (StringUtils.equals(wfTemplateTaskId, workflowType.wfTemplateTaskId)) {
				return workflowType.activity;
			}
		}
		
		return null;
	}
	
	private String wfTemplateTaskId;
	private Class<?> activity;
}
