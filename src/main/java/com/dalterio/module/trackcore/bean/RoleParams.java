/*
 * Holds a game role's profile and current task as a mutable bean, with each setter returning the
 * same instance so calls can be chained. String setters store "0" in place of null or empty input,
 * so once set those fields are never null or empty, while fields never set stay null. The int and
 * long setters store their input unchanged, except setTaskType, which maps 0 to 1.
 */
package com.dalterio.module.trackcore.bean;

import android.text.TextUtils;

public class RoleParams{
    private String roleId; //角色ID
    private String roleName; //角色名称
    private String roleLevel;//角色等级
    private String vip; //角色VIP等级
    private String balance;//余额
    private String serverId; //区组id
    private String serverName; //区组名称
    private String partyName;//所属帮派
    private String oldRoleName; //角色昵称
    private String taskParentId; //任务大类ID
    private String taskId;  //任务ID
    private String taskName; //任务名称
    private int coastTime; //任务耗时
    private long createTime; //创角时间
    private long levelUpTime; //角色升级时间
    private String realServerId;
    private String realServerName;
    /**
     * Reads 0 until setTaskType runs; after any setTaskType call it cannot be 0.
     */
    private int taskType;

    public String getRoleId() {
        return roleId;
    }

    public RoleParams setRoleId(String roleId) {
        // TextUtils.isEmpty is true for both null and "", so setRoleId(null) and setRoleId("")
        // both store "0", while a blank " " is kept as given.
        this.roleId = TextUtils.isEmpty(roleId)?"0":roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleParams setRoleName(String roleName) {
        // A caller cannot tell an empty name from a real "0" after this, since setRoleName("") and
        // setRoleName("0") leave the same value.
        this.roleName = TextUtils.isEmpty(roleName)?"0":roleName;
        return this;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public RoleParams setRoleLevel(String roleLevel) {
        this.roleLevel = TextUtils.isEmpty(roleLevel)?"0":roleLevel;
        return this;
    }

    public String getVip() {
        return vip;
    }

    public RoleParams setVip(String vip) {
        this.vip = TextUtils.isEmpty(vip)?"0":vip;
        return this;
    }

    public String getBalance() {
        return balance;
    }

    public RoleParams setBalance(String balance) {
        this.balance = TextUtils.isEmpty(balance)?"0":balance;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public RoleParams setServerId(String serverId) {
        this.serverId = TextUtils.isEmpty(serverId)?"0":serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleParams setServerName(String serverName) {
        this.serverName = TextUtils.isEmpty(serverName)?"0":serverName;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public RoleParams setPartyName(String partyName) {
        this.partyName = TextUtils.isEmpty(partyName)?"0":partyName;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public RoleParams setCreateTime(long createTime) {
        // Stored as given with no default or range check, so 0 or a negative value passes through,
        // unlike the "0" fallback of the string setters.
        this.createTime = createTime;
        return this;
    }

    public long getLevelUpTime() {
        return levelUpTime;
    }

    public RoleParams setLevelUpTime(long levelUpTime) {
        // Same as setCreateTime: no check, and the field reads 0 if never set.
        this.levelUpTime = levelUpTime;
        return this;
    }


    public String getOldRoleName() {
        return oldRoleName;
    }

    public RoleParams setOldRoleName(String oldRoleName) {
        // Follows the same empty-to-"0" rule as the other string setters.
        this.oldRoleName = TextUtils.isEmpty(oldRoleName)?"0":oldRoleName;
        return this;
    }

    public String getTaskParentId() {
        return taskParentId;
    }

    public RoleParams setTaskParentId(String taskParentId) {
        this.taskParentId = TextUtils.isEmpty(taskParentId)?"0":taskParentId;
        return this;
    }

    public String getTaskId() {
        return taskId;
    }

    public RoleParams setTaskId(String taskId) {
        this.taskId = TextUtils.isEmpty(taskId)?"0":taskId;
        return this;
    }

    public String getTaskName() {
        return taskName;
    }

    public RoleParams setTaskName(String taskName) {
        this.taskName = TextUtils.isEmpty(taskName)?"0":taskName;
        return this;
    }

    public int getCoastTime() {
        return coastTime;
    }

    public RoleParams setCoastTime(int coastTime) {
        // Passed through unchanged, including 0 or negative values.
        this.coastTime = coastTime;
        return this;
    }

    public String getRealServerId() {
        return realServerId;
    }

    public RoleParams setRealServerId(String realServerId) {
        // Uses the same "0" fallback as setServerId, so an empty value here and an empty serverId
        // look alike afterwards.
        this.realServerId = TextUtils.isEmpty(realServerId)?"0":realServerId;
        return this;
    }

    public String getRealServerName() {
        return realServerName;
    }

    public RoleParams setRealServerName(String realServerName) {
        this.realServerName = TextUtils.isEmpty(realServerName)?"0":realServerName;
        return this;
    }

    public int getTaskType() {
        return taskType;
    }

    public RoleParams setTaskType(int taskType) {
        // 0 becomes 1 and every other value is kept: setTaskType(0) stores 1, setTaskType(3)
        // stores 3, setTaskType(-2) stores -2.
        this.taskType = taskType==0?1:taskType;
        return this;
    }
}
