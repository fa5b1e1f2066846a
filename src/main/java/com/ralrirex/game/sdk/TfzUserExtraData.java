/*
 * Mutable holder for a player's role data. ThreeFiveZeroUser.submitExtraData passes it unchanged
 * to the channel's IUser plugin, and no setter checks its input.
 */
package com.ralrirex.game.sdk;

public class TfzUserExtraData {
    /**
     * A plain int whose values are not interpreted in this class; it defaults to 0.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Kept as a String, so nothing checks that the level is numeric.
     */
    private String roleLevel;
    private String serverID;
    private String sid;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
