/*
 * Mutable holder for a player's account, server, role and device details, all kept as strings,
 * plus a lazily created map of extra key/value attributes. Callers fill it through setters and
 * read it through getters, and cleanInfo resets everything at once. Only gameName, loginName,
 * accountId and gameVersion start as empty strings; the other strings start as null until set or
 * cleared.
 */
package com.ixraro.mgp.sdk.platform.plugin.entity;

import java.util.HashMap;

// 账户信息Bean
public class ZDCEntity {
	private static final long serialVersionUID = 943878194376492880L;
	// 项目ID
	private String project_id;
	/**
	 * 游戏基本信息
	 */
	private String gameName = "";// 游戏名称
	private String loginName = "";// 游戏登录帐号
	private String accountId = "";// 通行证账号
	private String serverName;// 游戏服务器名称
	private String serverId;// 游戏服务器ID
	private String roleName;// 游戏角色名称
	private String roleId;// 游戏角色ID
	private String roleGrade;// 游戏角色等级
	private String vipGrade;// 游戏角色VIP等级
	private String downLoadChannel;// 游戏下载渠道
	private String curNetwork;// 游戏当前网络类型
	private String appKey;// 应用Key
	private String gameVersion = "";// 游戏客户端版本号
	private String Profession;// 角色职业
	private String power;// 角色战斗力
	private String onlineTime;// 在线时间
	private String phoneNum;// 玩家手机号
	private String position;// 坐标
	private String systemVersion;// 手机系统版本
	/**
	 * Stays null until the first setExtend call, so getExtend returns null on a fresh entity.
	 */
	private HashMap<String, String> extend = null;// 扩展属性

	/**
	 * Strings are set to "" rather than null, so after clearing, even fields that began null read
	 * back as "" through their getters.
	 */
	public void cleanInfo() {
		// 游戏基本信息
		project_id = "";
		gameName = "";// 游戏名称
		loginName = "";// 游戏登录帐号
		accountId = "";// 通行证账号
		gameVersion = "";// 游戏客户端版本号
		serverName = "";// 游戏服务器名称
		serverId = "";// 游戏服务器ID
		roleName = "";// 游戏角色名称
		roleId = "";// 游戏角色ID
		roleGrade = "";// 游戏角色等级
		vipGrade = "";// 游戏角色VIP等级
		downLoadChannel = "";// 游戏下载渠道
		curNetwork = "";// 游戏当前网络类型
		appKey = "";// 应用Key
		Profession = "";// 角色职业
		power = "";// 角色战斗力
		onlineTime = "";// 在线时间
		phoneNum = "";// 玩家手机号
		position = "";// 坐标
		systemVersion = "";// 手机系统版本
		// Dropping the reference instead of clearing the map leaves any map already returned by
		// getExtend holding its entries for whoever kept it; the next setExtend builds a new one.
		extend = null;// 扩展属性
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleGrade() {
		return roleGrade;
	}

	public void setRoleGrade(String roleGrade) {
		this.roleGrade = roleGrade;
	}

	public String getVipGrade() {
		return vipGrade;
	}

	public void setVipGrade(String vipGrade) {
		this.vipGrade = vipGrade;
	}

	public String getDownLoadChannel() {
		return downLoadChannel;
	}

	public void setDownLoadChannel(String downLoadChannel) {
		this.downLoadChannel = downLoadChannel;
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public String getCurNetwork() {
		return curNetwork;
	}

	public void setCurNetwork(String curNetwork) {
		this.curNetwork = curNetwork;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getProfession() {
		return Profession;
	}

	public void setProfession(String profession) {
		Profession = profession;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getProject_id() {
		return project_id;
	}

	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	/**
	 * Creates the map on first use; a repeated key overwrites its earlier value, and HashMap
	 * accepts null keys and values.
	 */
	public void setExtend(String key, String value) {
		if (extend == null)
			extend = new HashMap<String, String>();
		extend.put(key, value);
	}

	/**
	 * Returns the live map, not a copy, so caller edits change this entity; null before any
	 * setExtend or after cleanInfo.
	 */
	public HashMap<String, String> getExtend() {
		return extend;
	}

}
