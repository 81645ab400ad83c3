/*
 * Holds four device identifiers, filled in through Builder.create, the setters and then build. The
 * built object keeps a reference to its Builder and each getter reads that Builder's field, so a
 * value set on the same Builder after build changes what the DeviceInfo returns, and two builds
 * from one Builder share their values.
 */
package com.synono.sdk.openapi.base.open.bean;

public class DeviceInfo {

    public Builder builder;

    private DeviceInfo(Builder builder){
        this.builder = builder;
    }

    /**
     * 获取IMEI
     */
    public String getIMEI(){
        return builder.imei;
    }

    /**
     * 获取OAID
     */
    public String getOAID(){
        return builder.oaid;
    }

    /**
     * 获取UUID
     */
    public String getUUID(){
        return builder.uuid;
    }

    /**
     * 获取AndroidID
     */
    public String getAndroidID(){
        return builder.android_id;
    }

    @Override
    public String toString() {
        return String.format("[imei: %s | oaid: %s | uuid: %s | android id: %s]",
                getIMEI()
                , getOAID()
                , getUUID()
                , getAndroidID());
    }

    public final static class Builder{

        /**
         * Every identifier starts as an empty string and each setter turns null into one, so the
         * getters return null only if a field is assigned directly.
         */
        public String imei = "";
        public String oaid = "";
        public String uuid = "";
        public String android_id = "";

        public static Builder create(){
            return new Builder();
        }

        public DeviceInfo build(){
            return new DeviceInfo(Builder.this);
        }

        public Builder setIMEI(String imei){
            this.imei = imei == null ? "" : imei;
            return this;
        }

        public Builder setOAID(String oaid){
            this.oaid = oaid == null ? "" : oaid;
            return this;
        }

        public Builder setUUID(String uuid) {
            this.uuid = uuid == null ? "" : uuid;
            return this;
        }

        public Builder setAndroidID(String android_id) {
            this.android_id = android_id == null ? "" : android_id;
            return this;
        }
    }
}
