/*
 * Logged-in user kept through LitePal's DataSupport, so its two fields, id and name, are stored as
 * table columns.
 */
package com.zenvetro.vaasmobi.entity;

import org.litepal.crud.DataSupport;

/**
 * 登录用户, the login answer's data
 */
public class User extends DataSupport {
	// 用户Id
	private String userId;
	// 用户名
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
