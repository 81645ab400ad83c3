/*
 * Turns a map of text settings into an object that exposes app-wide switches, numbers and texts
 * through getters. createAppInfo copies the text entries, parses the numeric flags one after
 * another, and fills in either document URL from related_company when it comes back empty. It then
 * runs every Builder setter in one chain and calls build(). AppInfo keeps no copy of its own: each
 * getter reads straight from the Builder it was built from, so the two share state. A Builder can
 * also be used on its own; its field initialisers then supply the defaults, and the URL fallback
 * is not applied.
 */
package com.synono.sdk.openapi.base.open.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * AppInfo 类
 */
public class AppInfo {

    /**
     * The Builder given at construction, which every getter reads from. It is public and its
     * fields are mutable, so a change made to it after build() shows up in this object.
     */
    public Builder builder;

    /**
     * 构造方法
     *
     * @param builder 实体信息
     */
    private AppInfo(Builder builder) {
        // Keeps the reference itself rather than copying the fields, so later setter calls on the
        // same Builder change what the getters return.
        this.builder = builder;
    }

    /**
     * 获取应用名称
     *
     * @return 应用名称
     */
    public String getAppName() {
        return this.builder.app_name;
    }
    /**
     * 获取平台
     *
     * @return 平台
     */
    public String getPlatform() {
        return this.builder.platform;
    }

    /**
     * 获取关联公司标识
     *
     * @return 关联公司标识
     */
    public String getRelatedCompany() {
        return this.builder.related_company;
    }

    /**
     * 获取关联公司名称
     *
     * @return 关联公司名称
     */
    public String getRelatedCompanyName() {
        return this.builder.related_company_name;
    }

    /**
     * 游戏状态：
     * false ： 关闭 ；
     * true：开启 ；
     *
     * @return true-开启；false-关闭
     */
    public boolean isGameStatus() {
        // createAppInfo fills this from the map key "status", not "game_status". Only a value that
        // parses to 1 gives true; "2" gives false. If parsing fails at this first key, the default
        // true stays.
        return this.builder.game_status;
    }

    /**
     * As with the neighbouring login flags, this is true only when the map value parses to 1.
     */
    public boolean isOpenWXLogin() {
        return this.builder.open_wx_login;
    }

    public boolean isOpenQQLogin() {
        return this.builder.open_qq_login;
    }

    public boolean isOpenVisitorLogin() {
        return this.builder.open_visitor_login;
    }

    /**
     * 实名认证提交规则
     *
     * @return 实名认证提交规则
     */
    public int getRealnameSubmitRule() {
        // The raw integer from the map, stored with no range check. It is 0 when the map is empty
        // or parsing stopped before this key.
        return this.builder.realname_submit_rule;
    }

    /**
     * 防沉迷系统开关：
     * false ： 关闭 ；
     * true：开启 ；
     *
     * @return true-开启；false-关闭
     */
    public boolean isOpenFcm() {
        return this.builder.open_fcm;
    }

    /**
     * 防沉迷方式（fcm_way 为 1 时为 true）
     *
     * @return 防沉迷方式
     */
    public boolean isSdkFcmWay() {
        // Comes from the key fcm_way. A value of 2 parses but yields false, just as a missing
        // value leaves the default false.
        return this.builder.is_sdk_fcm_way;
    }

    /**
     * 是否有已开启的账号绑定功能
     *
     * @return true-有账号绑定功能；false-无账号绑定功能
     */
    public boolean hasBindingAccount() {
        // Read from account_binding with Boolean.parseBoolean, so it is true only for the text
        // "true" in any letter case. The value "1" gives false.
        return this.builder.has_binding_account;
    }

    /**
     * 获取官方 QQ 群号
     *
     * @return QQ 群号
     */
    public String getOfficialQQGroupNumber() {
        return this.builder.official_qq_group_number;
    }

    /**
     * 获取官方 QQ 群 key
     *
     * @return QQ 群 key
     */
    public String getOfficialQQGroupKey() {
        return this.builder.official_qq_group_key;
    }

    /**
     * 获取客服 QQ 号
     *
     * @return QQ 号
     */
    public String getKefuQQ() {
        return this.builder.kefu_qq;
    }

    /**
     * 获取 self_protect_visible 配置
     *
     * @return self_protect_visible 配置
     */
    public boolean isSelfProtectVisible() {
        return this.builder.self_protect_visible;
    }

    /**
     * 获取 self_protect_interval 配置
     *
     * @return self_protect_interval 配置
     */
    public int getSelfProtectInterval() {
        // The map value is stored exactly as parsed, with no unit conversion or range applied.
        return this.builder.self_protect_interval;
    }

    /**
     * 获取 self_protect_disagree_exit 配置
     *
     * @return self_protect_disagree_exit 配置
     */
    public boolean isSelfProtectDisagreeExit() {
        return this.builder.self_protect_disagree_exit;
    }

    /**
     * 获取用户协议
     *
     * @return 用户协议 URl 地址
     */
    public String getUserAgreementUrl() {
        // After createAppInfo this is not empty, because an empty or missing map value is replaced
        // by a template filled with related_company. A Builder used directly keeps its "" default.
        return this.builder.user_agreement_url;
    }

    /**
     * 获取隐私政策
     *
     * @return 隐私政策 URl 地址
     */
    public String getPrivacyPolicyUrl() {
        // Follows the same fallback rule as getUserAgreementUrl, using the privacy template
        // instead.
        return this.builder.privacy_policy_url;
    }

    /**
     * 获取支付方式
     *
     * @return 支付方式
     */
    public int getPayType() {
        // The integer from the map as parsed. No mapping to named payment kinds is done here.
        return this.builder.pay_type;
    }

    /**
     * 获取支付平台
     *
     * @return 支付平台
     */
    public String getPayPlatform() {
        return this.builder.pay_platform;
    }

    /**
     * 获取协议状态
     *
     * @return 协议状态
     */
    public boolean isAgreementStatus() {
        return this.builder.agreement_status;
    }

    /**
     * 获取是否开启购买
     *
     * @return false-不开启；true-开启
     */
    public boolean isOpenPurchase() {
        // Defaults to true, and is_open_purchase is the last key parsed. So it stays true whenever
        // parsing stops at any earlier key.
        return this.builder.is_open_purchase;
    }

    @Override
    public String toString() {
        // Placeholders and arguments pair by position, 21 of each. self_protect_disagree_exit,
        // agreement_status and is_open_purchase are not among them. Adding a value needs both a
        // placeholder and an argument in the matching spot.
        return String.format("[app name: %s | platform: %s | related company: %s | related company name: %s | game status: %s | open wx login: %s | open qq login: %s | open visitor login: %s | real name submit rule: %s | " +
                        "open fcm: %s | is sdk fcm way: %s | has binding account: %s | official qq group number: %s | official qq group key: %s | kefu qq: %s | self_protect_visible: %s | " +
                        "self_protect_interval: %s | user_agreement_url: %s | privacy_policy_url: %s | pay_type: %s | pay_platform: %s]",
                getAppName(), getPlatform(), getRelatedCompany(), getRelatedCompanyName(), isGameStatus(), isOpenWXLogin(), isOpenQQLogin(), isOpenVisitorLogin(),
                getRealnameSubmitRule(), isOpenFcm(), isSdkFcmWay(), hasBindingAccount(), getOfficialQQGroupNumber(), getOfficialQQGroupKey(), getKefuQQ(),
                isSelfProtectVisible(), getSelfProtectInterval(), getUserAgreementUrl(), getPrivacyPolicyUrl(), getPayType(), getPayPlatform());
    }

    /**
     * 创建AppInfo
     *
     * @param appInfo map<String,String> 数据
     * @return AppInfo
     */
    public static AppInfo createAppInfo(Map<String, String> appInfo) {
        // These defaults repeat the Builder field initialisers. A null map here gives the same
        // values as Builder.create().build(), the two URLs aside, only while both lists match.
        String app_name = "";
        // With a null or empty map these locals pass to the Builder unchanged. An empty
        // related_company never happens on that path, since it starts as "sample".
        String platform = "";
        String related_company = "sample";
        String related_company_name = "\u793a\u4f8b\u4e92\u5a31";
        boolean game_status = true;
        boolean open_wx_login = false;
        boolean open_qq_login = false;
        boolean open_visitor_login = false;
        int realname_submit_rule = 0;
        boolean is_open_fcm = false;
        boolean is_sdk_fcm_way = false;
        boolean has_binding_account = false;
        String official_qq_group_number = "";
        String official_qq_group_key = "";
        String kefu_qq = "";
        boolean self_protect_visible = true;
        int self_protect_interval = 0;
        boolean self_protect_disagree_exit = true;
        String user_agreement_url = "";
        String privacy_policy_url = "";
        int pay_type = 0;
        String pay_platform = "";
        boolean agreement_status = false;
        boolean is_open_purchase = true;

        // An empty map is treated like null, so every default survives, the string ones included.
        // Once the map has entries, each string field takes whatever get returns for its key, and
        // a missing key puts null in place of the default.
        if (appInfo != null && !appInfo.isEmpty()) {
            // 获取对象
            app_name = appInfo.get("app_name");
            platform = appInfo.get("platform");
            related_company = appInfo.get("related_company");
            related_company_name = appInfo.get("related_company_name");
            official_qq_group_number = appInfo.get("official_qq_group_number");
            official_qq_group_key = appInfo.get("official_qq_group_key");
            kefu_qq = appInfo.get("kefu_qq");
            user_agreement_url = appInfo.get("user_agreement_url");
            privacy_policy_url = appInfo.get("privacy_policy_url");
            pay_platform = appInfo.get("pay_platform");

            // 按顺序解析，某一项解析失败后，其后各项保持默认值
            try {
                // Every parseInt throws NumberFormatException on null or non-numeric text, which
                // ends the block. Example: status "1", open_wx_login "yes". Then game_status
                // becomes true, parsing stops at open_wx_login, and the remaining twelve values
                // keep their defaults, so is_open_purchase stays true. The order of these lines
                // decides which values a bad entry can reset.
                game_status = Integer.parseInt(appInfo.get("status")) == 1;
                open_wx_login = Integer.parseInt(appInfo.get("open_wx_login")) == 1;
                open_qq_login = Integer.parseInt(appInfo.get("open_qq_login")) == 1;
                open_visitor_login = Integer.parseInt(appInfo.get("open_visitor_login")) == 1;
                realname_submit_rule = Integer.parseInt(appInfo.get("realname_submit_rule"));
                // The key open_fcm lands in the local is_open_fcm, which setOpenFcm later copies
                // into the Builder's open_fcm field.
                is_open_fcm = Integer.parseInt(appInfo.get("open_fcm")) == 1;
                is_sdk_fcm_way = Integer.parseInt(appInfo.get("fcm_way")) == 1;
                // parseBoolean never throws, so this line cannot stop the chain. Parsing always
                // continues to self_protect_visible.
                has_binding_account = Boolean.parseBoolean(appInfo.get("account_binding"));
                self_protect_visible = Integer.parseInt(appInfo.get("self_protect_visible")) == 1;
                self_protect_interval = Integer.parseInt(appInfo.get("self_protect_interval"));
                self_protect_disagree_exit = Integer.parseInt(appInfo.get("self_protect_disagree_exit")) == 1;
                pay_type = Integer.parseInt(appInfo.get("pay_type"));
                agreement_status = Integer.parseInt(appInfo.get("agreement_status")) == 1;
                is_open_purchase = Integer.parseInt(appInfo.get("is_open_purchase")) == 1;
            } catch (Exception e) {
                // 保持默认值
            }
        }

        // Runs after parsing, so it uses the parsed related_company, or "sample" when the map was
        // null or empty. TextUtils.isEmpty counts both null and "" as empty. Example:
        // related_company "abc" with no agreement URL gives the template with abc as its path
        // segment.
        if (TextUtils.isEmpty(user_agreement_url)) {
            user_agreement_url = String.format("https://doc.sdkvendor.example/agreement/%s/index.html", related_company);
        }

        // Works on its own: the privacy URL is filled whether or not the agreement URL needed
        // filling.
        if (TextUtils.isEmpty(privacy_policy_url)) {
            privacy_policy_url = String.format("https://doc.sdkvendor.example/privacy/%s/index.html", related_company);
        }

        // 构造对象
        return Builder.create()
                .setAppName(app_name)
                .setPlatform(platform)
                .setRelatedCompany(related_company)
                .setRelatedCompanyName(related_company_name)
                .setGameStatus(game_status)
                .setOpenWXLogin(open_wx_login)
                .setOpenQQLogin(open_qq_login)
                .setOpenVisitorLogin(open_visitor_login)
                .setRealnameSubmitRule(realname_submit_rule)
                .setOpenFcm(is_open_fcm)
                .setIsSdkFcmWay(is_sdk_fcm_way)
                .setHasBindingAccount(has_binding_account)
                .setOfficialQQGroupNumber(official_qq_group_number)
                .setOfficialQQGroupKey(official_qq_group_key)
                .setKefuQQ(kefu_qq)
                .setSelf_protect_visible(self_protect_visible)
                .setSelf_protect_interval(self_protect_interval)
                .setSelf_protect_disagree_exit(self_protect_disagree_exit)
                .setUser_agreement_url(user_agreement_url)
                .setPrivacy_policy_url(privacy_policy_url)
                .setPay_type(pay_type)
                .setPay_platform(pay_platform)
                .setAgreement_status(agreement_status)
                .setIsOpenPurchase(is_open_purchase)
                .build();
    }

    /**
     * AppInfo 构建器
     */
    public static final class Builder {

        /**
         * Public, mutable defaults that apply only when a setter is never called. createAppInfo
         * calls all 24 setters, so on that path these initialisers are always overwritten.
         */
        public String app_name = "";
        public String platform = "";
        public String related_company = "sample";
        public String related_company_name = "\u793a\u4f8b\u4e92\u5a31";
        public boolean game_status = true;
        public boolean open_wx_login = false;
        public boolean open_qq_login = false;
        public boolean open_visitor_login = false;
        public int realname_submit_rule = 0;
        public boolean open_fcm = false;
        public boolean is_sdk_fcm_way = false;
        public boolean has_binding_account = false;
        public String official_qq_group_number = "";
        public String official_qq_group_key = "";
        public String kefu_qq = "";
        public boolean self_protect_visible = true;
        public int self_protect_interval = 0;
        public boolean self_protect_disagree_exit = true;
        public String user_agreement_url = "";
        public String privacy_policy_url = "";
        public int pay_type = 0;
        public String pay_platform = "";
        public boolean agreement_status = false;
        public boolean is_open_purchase = true;

        /**
         * 创建
         *
         * @return Builder
         */
        public static Builder create() {
            // Returns a new Builder each call. Separate AppInfo objects share state only when they
            // come from the same Builder.
            return new Builder();
        }

        /**
         * 构建 AppInfo
         *
         * @return AppInfo
         */
        public AppInfo build() {
            // Hands over this Builder itself, so calling build() twice gives two AppInfo objects
            // backed by one set of fields.
            return new AppInfo(this);
        }

        /**
         * Each setter stores its argument without checking it, null included, and returns this so
         * calls can chain as they do in createAppInfo.
         */
        public Builder setAppName(String app_name) {
            this.app_name = app_name;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setRelatedCompany(String related_company) {
            this.related_company = related_company;
            return this;
        }

        public Builder setRelatedCompanyName(String related_company_name) {
            this.related_company_name = related_company_name;
            return this;
        }

        public Builder setGameStatus(boolean game_status) {
            this.game_status = game_status;
            return this;
        }

        public Builder setOpenWXLogin(boolean open_wx_login) {
            this.open_wx_login = open_wx_login;
            return this;
        }

        public Builder setOpenQQLogin(boolean open_qq_login) {
            this.open_qq_login = open_qq_login;
            return this;
        }

        public Builder setOpenVisitorLogin(boolean open_visitor_login) {
            this.open_visitor_login = open_visitor_login;
            return this;
        }

        public Builder setRealnameSubmitRule(int realname_submit_rule) {
            this.realname_submit_rule = realname_submit_rule;
            return this;
        }

        public Builder setOpenFcm(boolean open_fcm) {
            this.open_fcm = open_fcm;
            return this;
        }

        public Builder setIsSdkFcmWay(boolean is_sdk_fcm_way) {
            this.is_sdk_fcm_way = is_sdk_fcm_way;
            return this;
        }

        public Builder setHasBindingAccount(boolean has_binding_account) {
            this.has_binding_account = has_binding_account;
            return this;
        }

        public Builder setOfficialQQGroupNumber(String official_qq_group_number) {
            this.official_qq_group_number = official_qq_group_number;
            return this;
        }

        public Builder setOfficialQQGroupKey(String official_qq_group_key) {
            this.official_qq_group_key = official_qq_group_key;
            return this;
        }

        public Builder setKefuQQ(String kefu_qq) {
            this.kefu_qq = kefu_qq;
            return this;
        }

        public Builder setSelf_protect_visible(boolean self_protect_visible) {
            this.self_protect_visible = self_protect_visible;
            return this;
        }

        /**
         * Any int is accepted here, negatives included. Range checks, if needed, belong to the
         * caller.
         */
        public Builder setSelf_protect_interval(int self_protect_interval) {
            this.self_protect_interval = self_protect_interval;
            return this;
        }

        public Builder setSelf_protect_disagree_exit(boolean self_protect_disagree_exit) {
            this.self_protect_disagree_exit = self_protect_disagree_exit;
            return this;
        }

        public Builder setUser_agreement_url(String user_agreement_url) {
            this.user_agreement_url = user_agreement_url;
            return this;
        }

        public Builder setPrivacy_policy_url(String privacy_policy_url) {
            this.privacy_policy_url = privacy_policy_url;
            return this;
        }

        public Builder setPay_type(int pay_type) {
            this.pay_type = pay_type;
            return this;
        }

        /**
         * Stores the text as given. Unlike the URLs, pay_platform gets no fallback in
         * createAppInfo.
         */
        public Builder setPay_platform(String pay_platform) {
            this.pay_platform = pay_platform;
            return this;
        }

        public Builder setAgreement_status(boolean agreement_status) {
            this.agreement_status = agreement_status;
            return this;
        }

        /**
         * The last setter in createAppInfo's chain before build(). A Builder that never calls it
         * keeps the default true.
         */
        public Builder setIsOpenPurchase(boolean is_open_purchase) {
            this.is_open_purchase = is_open_purchase;
            return this;
        }
    }
}
