/*
 * Serializable holder for a project id and a parameter map. getParam and setParam both create the
 * map on first use, so getParam never returns null and hands out the live map that setParam fills.
 */
package com.ixraro.mgp.sdk.platform.plugin.entity;

import java.io.Serializable;
import java.util.HashMap;

public class ZDCEntitys implements Serializable {
	private static final long serialVersionUID = -3078778950046220611L;

	// 项目ID
	private String project_id = "";

	private HashMap<String, String> zdcParam = null;

	public ZDCEntitys(String project_id) {
		this.project_id = project_id;
		zdcParam = null;
	}

	public HashMap<String, String> getParam() {
		if (zdcParam == null) {
			zdcParam = new HashMap<String, String>();
		}
		return zdcParam;
	}

	public void setParam(String key, String value) {
		if (zdcParam == null) {
			zdcParam = new HashMap<String, String>();
		}
		zdcParam.put(key, value);
	}

	public String getProject_id() {
		return project_id;
	}
}
