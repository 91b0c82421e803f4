/*
 * Holds the logged-in account and the current game role for the platform layer as one mutable
 * object. Each setter stores its value, writes the whole object to PlatformLog at debug level
 * through toString, and returns the same instance so calls can be chained. Fields that are never
 * set keep Java defaults: null for strings and 0 for numbers. toString hides the token's value,
 * and it leaves out cyid and cysid, so neither appears in these debug lines.
 */
package com.ixraro.mgp.sdk.platform.bean;

import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

/**
 * 游戏信息
 */
public class GameInfo {
    private String token;//登录用户的Token
    private String accountId;//登录用户的AccountID
    private String channelOid;//当前游戏在渠道SDK的oid
    private String gameUid;//游戏的Uid

    private String roleName;
    private String roleId;
    /**
     * An int, so it reads 0 until setRoleLevel is called, and the log cannot tell an unset level
     * from a level of 0.
     */
    private int roleLevel;//游戏角色等级
    private long roleCreateTime;//角色创建时间戳
    private int serverId;//游戏服Id
    private String serverName;//游戏服名称
    private String partyName;//帮派名称
    private int balance;//余额
    private int vipLevel;//vip等级

    /**
     * Not part of toString, so changes made through setCyid log the other fields but never this
     * value.
     */
    private String cyid; //角色的畅游Id
    private String cysid; //畅游的SessionId

    public String getToken() {
        return token;
    }

    /**
     * The log line is built after the assignment, so it already shows the new value. A chain such
     * as setRoleId("7").setRoleLevel(3) writes two lines: the first still has roleLevel 0 and the
     * second has 3.
     */
    public GameInfo setToken(String token) {
        this.token = token;
        PlatformLog.d(toString());
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public GameInfo setAccountId(String accountId) {
        this.accountId = accountId;
        PlatformLog.d(toString());
        return this;
    }

    public String getChannelOid() {
        return channelOid;
    }

    public GameInfo setChannelOid(String channelOid) {
        this.channelOid = channelOid;
        PlatformLog.d(toString());
        return this;
    }

    public String getGameUid() {
        return gameUid;
    }

    public GameInfo setGameUid(String gameUid) {
        this.gameUid = gameUid;
        PlatformLog.d(toString());
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public GameInfo setRoleName(String roleName) {
        this.roleName = roleName;
        PlatformLog.d(toString());
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public GameInfo setRoleId(String roleId) {
        this.roleId = roleId;
        PlatformLog.d(toString());
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public GameInfo setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        PlatformLog.d(toString());
        return this;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public GameInfo setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        PlatformLog.d(toString());
        return this;
    }

    public int getServerId() {
        return serverId;
    }

    /**
     * Stored as an int, while serverName is a separate string; setting one does not fill in the
     * other.
     */
    public GameInfo setServerId(int serverId) {
        this.serverId = serverId;
        PlatformLog.d(toString());
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public GameInfo setServerName(String serverName) {
        this.serverName = serverName;
        PlatformLog.d(toString());
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public GameInfo setPartyName(String partyName) {
        this.partyName = partyName;
        PlatformLog.d(toString());
        return this;
    }

    public int getBalance() {
        return balance;
    }

    public GameInfo setBalance(int balance) {
        this.balance = balance;
        PlatformLog.d(toString());
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public GameInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        PlatformLog.d(toString());
        return this;
    }

    public String getCyid() {
        return cyid;
    }

    public GameInfo setCyid(String cyid) {
        this.cyid = cyid;
        PlatformLog.d(toString());
        return this;
    }

    public String getCysid() {
        return cysid;
    }

    public GameInfo setCysid(String cysid) {
        this.cysid = cysid;
        PlatformLog.d(toString());
        return this;
    }

    @Override
    public String toString() {
        // The token shows as *** when set and as null when unset, so the log only tells whether a
        // login token exists. roleLevel and serverId are wrapped in quotes like strings, while
        // balance and vipLevel are not.
        return "GameInfo{" +
                "token='" + (token == null ? null : "***") + '\'' +
                ", accountId='" + accountId + '\'' +
                ", channelOid='" + channelOid + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", partyName='" + partyName + '\'' +
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                '}';
    }

}
