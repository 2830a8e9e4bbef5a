/*
 * Request body for uploading a role. The caller fills role id, name and level, the server id and
 * name, the game and app ids and the username through setters; there are no getters.
 */
package com.game.sdk.api.bean;

/**
 * Request body of POST role/setRole.
 */
public class GameUploadRoleBean {

    private String roleId;
    private String roleName;
    /**
     * Held as a String, so a numeric level must be converted to text before it is set.
     */
    private String roleLevel;
    private String gameId;
    private String appId;
    private String serverId;
    private String serverName;
    private String username;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
