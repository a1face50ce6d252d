/*
 * Carries the data that starts a workflow, as a serializable bean. Process name, start flag, agent
 * and employee are set before sending, and flowId can only be read back.
 */
package com.zalronor.applicationlibrary.stock.check.entity;

import java.io.Serializable;

/**
 * 流程数据
 */
public class WorkflowBo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String processEnName;	// 流程名
	private String first;	// 1：发起
	private String agent;	// 经办人
	private String employeeId;
	private String flowId;	// 流程id

	public void setProcessEnName(String processEnName) {
		this.processEnName = processEnName;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	/**
	 * There is no setter, so flowId stays null unless something fills the field directly.
	 */
	public String getFlowId() {
		return flowId;
	}
}
