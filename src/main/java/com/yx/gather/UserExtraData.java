/*
 * Mutable role report passed to UserAdapter.submitExtraData, with plain get and set access to its
 * fields.
 */
package com.yx.gather;

/**
 * 角色上报数据，dataType：2 创建角色，3 进入游戏，4 等级提升
 */
public class UserExtraData {
    /**
     * Starts at 0, which is none of the listed report types, until setDataType is called.
     */
    private int dataType;
    /**
     * Unlike PayParams, these String fields start as null until set.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * The role level is kept as text here, while PayParams takes it as an int.
     */
    private String roleLevel;
    private long roleCreateTime;
    /**
     * Starts as "" rather than null.
     */
    private String moneyNum = "";

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getMoneyNum() {
        return moneyNum;
    }
}
