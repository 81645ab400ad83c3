/*
 * Describes a signed-in user through getters over a Builder, filled in with Builder.create, the
 * setters and build. UserData keeps a reference to its Builder, so each getter reads the Builder's
 * current field and changes made after build show through. Setters store values exactly as passed,
 * null included, and nothing is cross-checked: age, the under-age flag and the real-name status
 * are independent ints. toString prints every field on one bracketed line.
 */
package com.synono.sdk.openapi.base.open.bean;

public class UserData {

    public Builder builder;

    private UserData(Builder builder) {
        this.builder = builder;
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return builder.user_id;
    }

    /**
     * 获取手机号码
     */
    public String getMobile() {
        return builder.mobile;
    }

    /**
     * 获取QQ的OpenId
     */
    public String getQQOpenId() {
        return builder.qq_open_id;
    }

    /**
     * 获取微信的OpenId
     */
    public String getWXOpenId() {
        return builder.wx_open_id;
    }

    /**
     * 获取QQ的UnionId
     */
    public String getQQUnionId() {
        return builder.qq_union_id;
    }

    /**
     * 获取微信的UnionId
     */
    public String getWXUnionId() {
        return builder.wx_union_id;
    }

    /**
     * 获取昵称
     */
    public String getNickName() {
        return builder.nickname;
    }

    /**
     * 获取头像URL
     */
    public String getAvatar() {
        return builder.avatar;
    }

    /**
     * 是否游客账号(true 游客登录 false 非游客登录)
     */
    public boolean isVisitor() {
        // Filled by the Builder's setAccountType; false unless that was called.
        return builder.is_visitor;
    }

    /**
     * 获取用户年龄
     */
    public int getAge() {
        return builder.age;
    }

    /**
     * 获取未成年标识
     */
    public int getIsUnberAge() {
        // Returns the int stored by setIsUnderAge, 0 if it was never set.
        return builder.is_under_age;
    }

    /**
     * 获取实名认证状态
     */
    public int getRealNameAuthStatus() {
        // Returns the int from setRealNameAuthStatus; the code gives its values no meaning, and 0
        // is the unset default.
        return builder.real_name_auth_status;
    }

    /**
     * 获取身份证号
     */
    public String getPeopleId() {
        // Unlike the other strings this has no empty default, so it is null until setPeopleId is
        // called.
        return builder.people_id;
    }

    @Override
    public String toString() {
        // Boolean and int fields print through %s as text, e.g. "false" and "0" for a new Builder,
        // and an unset people id prints as "null".
        return String.format("[userId: %s | mobile: %s | qq open Id: %s | wx open Id: %s | qq union id: %s | wx union id: %s | nickName: %s | avatar: %s | is visitor: %s | age: %s | is under age: %s | realNameAuthStatus: %s | peopleId: %s]",
                getUserId()
                , getMobile()
                , getQQOpenId()
                , getWXOpenId()
                , getQQUnionId()
                , getWXUnionId()
                , getNickName()
                , getAvatar()
                , isVisitor()
                , getAge()
                , getIsUnberAge()
                , getRealNameAuthStatus()
                , getPeopleId());
    }

    public final static class Builder {

        /**
         * Strings start empty, but the setters do not replace null, so a getter can still return
         * null after setUserId(null) and the like.
         */
        public String user_id = "";
        public String mobile = "";
        public String qq_open_id = "";
        public String wx_open_id = "";
        public String qq_union_id = "";
        public  String wx_union_id = "";
        public String nickname = "";
        public String avatar = "";
        /**
         * Primitive defaults apply: false for the visitor flag and 0 for age, the under-age flag
         * and the status.
         */
        public boolean is_visitor;
        public int age;
        public int is_under_age;
        public int real_name_auth_status;
        public String people_id;

        public static Builder create() {
            return new Builder();
        }

        public UserData build() {
            return new UserData(Builder.this);
        }

        public Builder setUserId(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setQQOpenId(String qq_open_id){
            this.qq_open_id = qq_open_id;
            return this;
        }

        public Builder setWXOpenId(String wx_open_id){
            this.wx_open_id = wx_open_id;
            return this;
        }

        public Builder setQQUnionId(String qq_union_id) {
            this.qq_union_id = qq_union_id;
            return this;
        }

        public Builder setWXUnionId(String wx_union_id) {
            this.wx_union_id = wx_union_id;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * Sets is_visitor, which isVisitor reads back; true marks a visitor account per that
         * getter's doc.
         */
        public Builder setAccountType(boolean is_visitor){
            this.is_visitor = is_visitor;
            return this;
        }

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        public Builder setIsUnderAge(int is_under_age) {
            this.is_under_age = is_under_age;
            return this;
        }

        public Builder setRealNameAuthStatus(int real_name_auth_status) {
            this.real_name_auth_status = real_name_auth_status;
            return this;
        }

        public Builder setPeopleId(String people_id) {
            this.people_id = people_id;
            return this;
        }
    }
}
