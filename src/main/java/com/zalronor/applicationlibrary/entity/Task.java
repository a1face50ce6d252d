/*
 * Serializable bean for one workflow task: bill, template, department, assignee, task and
 * execution identifiers as Strings, an action URL, and start and creation times as java.util.Date.
 * It has no logic. The Date getters and setters hand over the stored object itself, so a caller
 * that changes a returned Date changes this task too.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 任务类
 *
 */
public class Task implements Serializable {
	/**
	 * Kept at 1L so serialized tasks still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String wfBillId;
    private String wfTemplateZhNm;
    private String wfDepName;
    private String assigneeNm;
    /**
     * A Date holds an instant only; any time zone used for display is the caller's choice.
     */
    private Date startDateTime;
    private String taskName;
    private Date createDateTime;
    private String taskId;
    private String executionId;
    /**
     * Stored as a plain String; nothing here checks that it is a well-formed URL or joins it to
     * BASE_URL.
     */
    private String actionURL;
    private String wfTemplateTaskId;
	public String getWfBillId() {
		return wfBillId;
	}
	public void setWfBillId(String wfBillId) {
		this.wfBillId = wfBillId;
	}
	public String getWfTemplateZhNm() {
		return wfTemplateZhNm;
	}
	public void setWfTemplateZhNm(String wfTemplateZhNm) {
		this.wfTemplateZhNm = wfTemplateZhNm;
	}
	public String getWfDepName() {
		return wfDepName;
	}
	public void setWfDepName(String wfDepName) {
		this.wfDepName = wfDepName;
	}
	public String getAssigneeNm() {
		return assigneeNm;
	}
	public void setAssigneeNm(String assigneeNm) {
		this.assigneeNm = assigneeNm;
	}
	public Date getStartDateTime() {
		return startDateTime;
	}
	public void setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public Date getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getExecutionId() {
		return executionId;
	}
	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}
	public String getActionURL() {
		return actionURL;
	}
	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}
	public String getWfTemplateTaskId() {
		return wfTemplateTaskId;
	}
	public void setWfTemplateTaskId(String wfTemplateTaskId) {
		this.wfTemplateTaskId = wfTemplateTaskId;
	}
}
