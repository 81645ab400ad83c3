package com.synono.sdk.openapi.base.open.model;

import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import org.litepal.crud.LitePalSupport;

import java.util.Map;

/**
 * UserInfo 类
 */
public class UserInfo {

    /**
     * Every getter reads this builder directly. build() passes the builder itself, so changes made
     * through getBuilder() or this public field show up in an existing UserInfo.
     */
    public Builder builder;

    /**
     * 构造方法
     *
     * @param builder 实体信息
     */
    private UserInfo(Builder builder) {
        this.builder = builder;
    }

    /**
     * 获取构建器
     *
     * @return 构建器
     */
    public Builder getBuilder() {
        return builder;
    }

    /**
     * 获取 ID
     *
     * @return ID
     */
    public long getId() {
        // This id comes from the inherited getBaseObjId, not from user_id.
        return this.builder.getId();
    }

    /**
     * 获取用户 ID
     *
     * @return 用户 ID
     */
    public String getUserId() {
        return this.builder.user_id;
    }

    /**
     * 获取手机号
     *
     * @return 手机号
     */
    public String getMobile() {
        return this.builder.mobile;
    }

    /**
     * 获取用户 QQ OpenId
     *
     * @return QQ OpenId
     */
    public String getQQOpenId() {
        return this.builder.qq_open_id;
    }

    /**
     * 获取用户 微信 OpenId
     *
     * @return 微信 OpenId
     */
    public String getWXOpenId() {
        return this.builder.wx_open_id;
    }

    /**
     * 获取用户 QQ UnionId
     *
     * @return QQ UnionId
     */
    public String getQQUnionId() {
        return this.builder.qq_union_id;
    }

    /**
     * 获取用户 微信 UnionId
     *
     * @return 微信 UnionId
     */
    public String getWXUnionId() {
        return this.builder.wx_union_id;
    }

    /**
     * 获取用户昵称
     *
     * @return 用户昵称
     */
    public String getNickName() {
        return this.builder.nickname;
    }

    /**
     * 获取用户头像
     *
     * @return 用户头像
     */
    public String getAvatar() {
        return this.builder.avatar;
    }

    /**
     * 获取用户账号类型（true-游客账号；false-注册账号）
     *
     * @return 用户账号类型（true-游客账号；false-注册账号）
     */
    public boolean isVisitor() {
        return this.builder.is_visitor;
    }

    /**
     * 获取用户年龄
     *
     * @return 用户年龄
     */
    public int getAge() {
        return this.builder.age;
    }

    /**
     * 获取用户是否为未成年人
     *
     * @return 用户是否为未成年人
     */
    public int getIsUnberAge() {
        // Returns the raw integer from "is_under_age" with no mapping to true or false. 0 is also
        // what a missing or unparsed value gives.
        return this.builder.is_under_age;
    }

    /**
     * 获取用户实名认证状态
     *
     * @return 用户实名认证状态
     */
    public int getRealNameAuthStatus() {
        return this.builder.real_name_auth_status;
    }

    /**
     * 获取用户证件号
     *
     * @return 用户证件号
     */
    public String getPeopleId() {
        return this.builder.people_id;
    }

    /**
     * 获取上次登录时间
     *
     * @return 上次登录时间
     */
    public long getLastLoginTime() {
        return this.builder.last_login_time;
    }

    /**
     * 获取登录次数
     *
     * @return 登录次数
     */
    public int getLoginTimes() {
        return this.builder.login_times;
    }

    /**
     * 获取创建时间
     *
     * @return 创建时间
     */
    public long getCreateTime() {
        return this.builder.create_time;
    }

    /**
     * 获取用户 token
     *
     * @return token
     */
    public String getToken() {
        return this.builder.token;
    }

    /**
     * 获取登录类型
     *
     * @return 登录类型
     */
    public int getLocalLoginType() {
        return this.builder.local_login_type;
    }

    /**
     * 获取登录时间
     *
     * @return 登录时间
     */
    public long getLocalLoginTime() {
        // Device-side time in milliseconds at which createUserInfo built this object, not a server
        // value.
        return this.builder.local_login_time;
    }

    @Override
    public String toString() {
        // There is one %s per argument, matched by position, so a new field needs a placeholder
        // and an argument at the same place.
        return String.format("[userId: %s | mobile: %s | qq open id: %s | wx open id: %s | qq union id: %s | wx union id: %s | nickName: %s | avatar: %s | is visitor: %s | age: %s | " +
                        "is under age: %s | realNameAuthStatus: %s | peopleId: %s | lastLoginTime: %s | loginTimes: %s | createTime: %s | token: %s | " +
                        "localLoginType: %s | localLoginTime: %s]",
                getUserId(), getMobile(), getQQOpenId(), getWXOpenId(), getQQUnionId(), getWXUnionId(), getNickName(), getAvatar(), isVisitor(), getAge(), getIsUnberAge(),
                getRealNameAuthStatus(), getPeopleId(), getLastLoginTime(), getLoginTimes(), getCreateTime(), getToken(), getLocalLoginType(), getLocalLoginTime());
    }

    /**
     * userInfo must not be null. Its "user" entry holds the nested user record that
     * JsonUtils.getKeyMap turns into dataMap, while "token" is read from the top level, not from
     * that record.
     */
    public static UserInfo createUserInfo(int localLoginType, Map<String, String> userInfo) {
        Map<String, String> dataMap = JsonUtils.getKeyMap(userInfo.get("user"));
        // A missing key gives null here, which replaces the builder's "" default. people_id and
        // token have no initialiser and stay null unless present.
        String user_id = dataMap.get("user_id");
        String mobile = dataMap.get("mobile");
        String qq_open_id = dataMap.get("qq_open_id");
        String wx_open_id = dataMap.get("wx_open_id");
        String qq_union_id = dataMap.get("qq_union_id");
        String wx_union_id = dataMap.get("wx_union_id");
        String nickname = dataMap.get("nickname");
        String avatar = dataMap.get("avatar");
        String people_id = dataMap.get("people_id");
        String token = userInfo.get("token");
        boolean is_visitor = false;
        int age = 0;
        int is_under_age = 0;
        int real_name_auth_status = 0;
        long last_login_time = 0;
        int login_times = 0;
        long create_time = 0;

        // 按顺序解析，某一项解析失败后，其后各项保持默认值
        try {
            // Only an account_type of 1 marks a visitor; any other integer means a registered
            // account. A missing or non-numeric value throws and leaves this and every later
            // numeric field at 0 or false. For example, if "age" is absent, is_visitor keeps its
            // parsed value but age through create_time stay 0.
            is_visitor = Integer.parseInt(dataMap.get("account_type")) == 1;
            age = Integer.parseInt(dataMap.get("age"));
            is_under_age = Integer.parseInt(dataMap.get("is_under_age"));
            real_name_auth_status = Integer.parseInt(dataMap.get("real_name_auth_status"));
            // last_login_time and create_time are parsed as long and accept values beyond the int
            // range. login_times, between them, is an int and throws on such a value, which leaves
            // create_time at 0.
            last_login_time = Long.parseLong(dataMap.get("last_login_time"));
            login_times = Integer.parseInt(dataMap.get("login_times"));
            create_time = Long.parseLong(dataMap.get("create_time"));
        } catch (Exception e) {
            // 保持默认值
        }

        // localLoginType comes from the caller, not the server data. The local login time is read
        // from the device clock in milliseconds when this object is built, so parsing the same map
        // twice gives two different times.
        return Builder.create()
                .setUserId(user_id)
                .setMobile(mobile)
                .setQQOpenId(qq_open_id)
                .setWXOpenId(wx_open_id)
                .setQQUnionId(qq_union_id)
                .setWXUnionId(wx_union_id)
                .setNickname(nickname)
                .setAvatar(avatar)
                .setAccountType(is_visitor)
                .setAge(age)
                .setIsUnderAge(is_under_age)
                .setRealNameAuthStatus(real_name_auth_status)
                .setLastLoginTime(last_login_time)
                .setLoginTimes(login_times)
                .setCreateTime(create_time)
                .setPeopleId(people_id)
                .setToken(token)
                .setLocalLoginType(localLoginType)
                .setLocalLoginTime(System.currentTimeMillis())
                .build();
    }

    /**
     * A null userInfo yields a UserData built with no setters called. Only profile fields are
     * copied; token, last login time, login count, creation time and the local login fields are
     * not carried over.
     */
    public static UserData createUserData(UserInfo userInfo) {
        UserData data = UserData.Builder.create().build();
        if (userInfo != null) {
            data = UserData.Builder.create()
                    .setUserId(userInfo.getUserId())
                    .setMobile(userInfo.getMobile())
                    .setQQOpenId(userInfo.getQQOpenId())
                    .setWXOpenId(userInfo.getWXOpenId())
                    .setQQUnionId(userInfo.getQQUnionId())
                    .setWXUnionId(userInfo.getWXUnionId())
                    .setNickname(userInfo.getNickName())
                    .setAvatar(userInfo.getAvatar())
                    .setAccountType(userInfo.isVisitor())
                    .setAge(userInfo.getAge())
                    .setIsUnderAge(userInfo.getIsUnberAge())
                    .setRealNameAuthStatus(userInfo.getRealNameAuthStatus())
                    .setPeopleId(userInfo.getPeopleId())
                    .build();
        }
        return data;
    }

    /**
     * UserInfo 构建器
     */
    public static final class Builder extends LitePalSupport {

        // 用户 ID
        public String user_id = "";
        // 手机号绑定
        public String mobile = "";
        // qq 用户 OpenID
        public String qq_open_id = "";
        // 微信用户 OpenID
        public String wx_open_id = "";
        // qq 用户 UnionID
        public String qq_union_id = "";
        // 微信用户 UnionID
        public String wx_union_id = "";
        // 用户昵称
        public String nickname = "";
        // 用户头像
        public String avatar = "";
        // 用户账号类型（true-游客账号；false-注册账号）
        public boolean is_visitor;
        // 用户年龄
        public int age;
        // 用户是否未成年人
        public int is_under_age;
        // 用户实名认证状态
        public int real_name_auth_status;
        // 用户证件号
        public String people_id;
        // 上次登录时间
        public long last_login_time;
        // 登录次数
        public int login_times;
        // 创建时间
        public long create_time;
        // 用户 Token
        public String token;
        // 本地登录方式
        public int local_login_type;
        // 本地登录时间（毫秒）
        public long local_login_time;

        /**
         * 创建
         *
         * @return Builder
         */
        public static Builder create() {
            return new Builder();
        }

        /**
         * 构建 UserInfo
         *
         * @return UserInfo
         */
        public UserInfo build() {
            // Wraps this same Builder without copying, so a later setter call on it also changes
            // the built UserInfo.
            return new UserInfo(this);
        }

        /**
         * 获取 ID
         *
         * @return ID
         */
        public long getId() {
            return getBaseObjId();
        }

        /**
         * 设置用户 ID
         *
         * @param user_id 用户 ID
         * @return Builder
         */
        public Builder setUserId(String user_id) {
            this.user_id = user_id;
            return this;
        }

        /**
         * 设置手机
         *
         * @param mobile 手机
         * @return Builder
         */
        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        /**
         * 设置用户 QQ 用户 OpenID
         *
         * @param qq_open_id 用户 OpenID
         * @return Builder
         */
        public Builder setQQOpenId(String qq_open_id) {
            this.qq_open_id = qq_open_id;
            return this;
        }

        /**
         * 设置用户 微信 OpenID
         *
         * @param wx_open_id 用户 OpenID
         * @return Builder
         */
        public Builder setWXOpenId(String wx_open_id) {
            this.wx_open_id = wx_open_id;
            return this;
        }

        /**
         * 设置用户 QQ 用户 UnionID
         *
         * @param qq_union_id 用户 UnionID
         * @return Builder
         */
        public Builder setQQUnionId(String qq_union_id) {
            this.qq_union_id = qq_union_id;
            return this;
        }

        /**
         * 设置用户 微信 UnionID
         *
         * @param wx_union_id 用户 UnionID
         * @return Builder
         */
        public Builder setWXUnionId(String wx_union_id) {
            this.wx_union_id = wx_union_id;
            return this;
        }

        /**
         * 设置用户昵称
         *
         * @param nickname 用户昵称
         * @return Builder
         */
        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * 设置用户头像
         *
         * @param avatar 用户头像
         * @return Builder
         */
        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * 设置用户账号类型
         *
         * @param is_visitor 用户账号类型（true-游客账号；false-注册账号）
         * @return Builder
         */
        public Builder setAccountType(boolean is_visitor) {
            this.is_visitor = is_visitor;
            return this;
        }

        /**
         * 设置用户年龄
         *
         * @param age 用户年龄
         * @return Builder
         */
        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        /**
         * 设置用户是否未成年
         *
         * @param is_under_age 是否未成年
         * @return Builder
         */
        public Builder setIsUnderAge(int is_under_age) {
            this.is_under_age = is_under_age;
            return this;
        }

        /**
         * 设置用户实名认证状态
         *
         * @param real_name_auth_status 实名认证状态
         * @return Builder
         */
        public Builder setRealNameAuthStatus(int real_name_auth_status) {
            this.real_name_auth_status = real_name_auth_status;
            return this;
        }

        /**
         * 设置用户证件号
         *
         * @param people_id 用户证件号
         * @return Builder
         */
        public Builder setPeopleId(String people_id) {
            this.people_id = people_id;
            return this;
        }

        /**
         * 设置用户上次登录时间
         *
         * @param last_login_time 上次登录时间
         * @return Builder
         */
        public Builder setLastLoginTime(long last_login_time) {
            this.last_login_time = last_login_time;
            return this;
        }

        /**
         * 设置登录次数
         *
         * @param login_times 登录次数
         * @return Builder
         */
        public Builder setLoginTimes(int login_times) {
            this.login_times = login_times;
            return this;
        }

        /**
         * 设置创建时间
         *
         * @param create_time 创建时间
         * @return Builder
         */
        public Builder setCreateTime(long create_time) {
            this.create_time = create_time;
            return this;
        }

        /**
         * 设置 Token
         *
         * @param token userid token
         * @return Builder
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * 设置本地登录方式
         *
         * @param local_login_type 本地登录方式
         * @return Builder
         */
        public Builder setLocalLoginType(int local_login_type) {
            this.local_login_type = local_login_type;
            return this;
        }

        /**
         * 设置本地登录时间
         *
         * @param local_login_time 本地登录时间（毫秒）
         * @return Builder
         */
        public Builder setLocalLoginTime(long local_login_time) {
            // Milliseconds; createUserInfo fills it from System.currentTimeMillis().
            this.local_login_time = local_login_time;
            return this;
        }
    }
}
