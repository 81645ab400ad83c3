/*
 * A mutable bean of account, server and role fields for one game character. Each field has a plain
 * getter and setter with no validation. Unset numbers read as 0 and unset strings as null, so a
 * caller cannot tell a level of 0 from a level never set.
 */
package com.synono.sdk.openapi.base.open.bean;

/**
 * 游戏角色信息
 */
public class JYGameInfo {

    /**
     * Ids and names are plain strings, so the class never parses, trims or normalizes them.
     */
    private String user_id;
    private String user_name;
    private int user_level;
    /**
     * Creation times are longs with no unit enforced here. Whatever value the setter receives, the
     * getter returns unchanged.
     */
    private long user_create_time;
    private String server_id;
    private String server_name;
    /**
     * server_id and role_id are also strings. Two characters are told apart only by what callers
     * store in them.
     */
    private String role_id;
    private String role_name;
    private int role_level;
    private long role_create_time;
    /**
     * vip_level is an int like the other levels. No range is checked, so negative values pass
     * through.
     */
    private int vip_level;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public long getUser_create_time() {
        return user_create_time;
    }

    public void setUser_create_time(long user_create_time) {
        this.user_create_time = user_create_time;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public long getRole_create_time() {
        return role_create_time;
    }

    public void setRole_create_time(long role_create_time) {
        this.role_create_time = role_create_time;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
