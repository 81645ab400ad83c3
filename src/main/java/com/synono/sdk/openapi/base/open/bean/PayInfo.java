/*
 * Describes one payment request, filled in through Builder.create, the setters and then build.
 * PayInfo keeps its Builder and every getter reads through it, so later changes to that Builder
 * show in the PayInfo. The price is rounded to two decimals when set; the other fields are stored
 * as given, and getPayType returns whatever int was set, with the PAYTYPE constants naming the
 * values 1 to 4.
 */
package com.synono.sdk.openapi.base.open.bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PayInfo {

    /**
     * 支付类型-微信支付
     */
    public static final int PAYTYPE_OF_WX = 1;

    /**
     * 支付类型-支付宝支付
     */
    public static final int PAYTYPE_OF_ALIPAY = 2;

    /**
     * 支付类型-网页支付
     */
    public static final int PAYTYPE_OF_WEB = 3;

    /**
     * 支付类型-小程序支付
     */
    public static final int PAYTYPE_OF_MINIPROGRAM = 4;

    public Builder builder;

    private PayInfo(Builder builder) {
        this.builder = builder;
    }

    /**
     * 获取支付类型
     */
    public int getPayType() {
        return builder.payType;
    }

    /**
     * 获取订单号
     */
    public String getOrderId() {
        return builder.orderId;
    }

    /**
     * 获取支付金额
     */
    public double getPrice() {
        return builder.price;
    }

    /**
     * 获取商品ID
     */
    public String getProductId() {
        return builder.productId;
    }

    /**
     * 获取商品名称
     */
    public String getProductName() {
        return builder.productName;
    }

    /**
     * 获取透传字段
     */
    public String getExtra() {
        return builder.extra;
    }

    /**
     * 获取支付回调地址
     */
    public String getNotify_url() {
        return builder.notify_url;
    }

    @Override
    public String toString() {
        // The price goes through %s as a double, so 1.5 prints as 1.5, not 1.50.
        return String.format("[payType：%s | orderId：%s | price：%s | productId：%s | productName：%s | extra：%s | notify_url：%s]"
                , getPayType()
                , getOrderId()
                , getPrice()
                , getProductId()
                , getProductName()
                , getExtra()
                , getNotify_url());
    }

    public static class Builder {

        /**
         * Starts at 0, which matches none of the PAYTYPE constants, until setPayType is called.
         */
        public int payType;
        /**
         * These strings start empty, but their setters store null as given, unlike the DeviceInfo
         * builder.
         */
        public String orderId = "";
        public double price;
        public String productId = "";
        public String productName = "";
        public String extra = "";
        public String notify_url = "";

        public static Builder create() {
            return new Builder();
        }

        /**
         * 设置支付类型
         */
        public Builder setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        /**
         * 设置订单号
         */
        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * 设置支付金额，保留两位小数
         */
        public Builder setPrice(double price) {
            // US symbols make the decimal point '.', which Double.parseDouble needs whatever the
            // device locale; e.g. 9.999 formats to "10.00" and parses back to 10.0, while 1.5
            // becomes "1.50" and then 1.5.
            DecimalFormat priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            try {
                this.price = Double.parseDouble(priceFormat.format(price));
            } catch (Exception e) {
                // On failure the price keeps its previous value, 0 for a new Builder, and the
                // exception is only printed.
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 设置商品ID
         */
        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * 设置商品名称
         */
        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        /**
         * 设置透传字段
         */
        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * 设置支付回调地址
         */
        public Builder setNotify_url(String notify_url) {
            this.notify_url = notify_url;
            return this;
        }

        public PayInfo build() {
            return new PayInfo(Builder.this);
        }
    }
}
