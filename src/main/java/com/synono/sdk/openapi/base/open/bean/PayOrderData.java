/*
 * Mutable order record with public fields and plain setters and getters. Nothing is checked except
 * the price, which setPrice rounds to two decimals the same way PayInfo.Builder does. Unset fields
 * stay null and print as "null" in toString.
 */
package com.synono.sdk.openapi.base.open.bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PayOrderData {
    public String orderId;
    public double price;
    public String productId;
    public String productName;
    public String extra;
    public String notify_url;

    /**
     * 设置订单号
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 获取订单号
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置支付金额，保留两位小数。
     */
    public void setPrice(double price) {
        // The US-symbol format writes '.' as the decimal point so parseDouble can read it back;
        // e.g. 3.14159 gives "3.14" and then 3.14. If anything throws, price keeps its old value.
        DecimalFormat priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        try {
            this.price = Double.parseDouble(priceFormat.format(price));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付金额
     *
     * @return price
     */
    public double getPrice() {
        return price;
    }

    /**
     * 设置商品ID
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 获取商品ID
     *
     * @return productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置商品名称
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 获取商品名称
     *
     * @return productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 设置透传字段
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 获取透传字段
     *
     * @return extra
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 设置支付回调地址
     */
    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    /**
     * 获取支付回调地址
     *
     * @return notify_url
     */
    public String getNotify_url() {
        return notify_url;
    }

    @Override
    public String toString() {
        // %.2f follows the default locale, so the price may print with a comma as the decimal
        // point even though the stored value was rounded through US symbols.
        return String.format("[orderId: %s | price: %.2f | productId: %s | productName: %s | extra: %s | notify_url: %s]"
                , orderId
                , price
                , productId
                , productName
                , extra
                , notify_url);
    }
}
