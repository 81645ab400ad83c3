package com.synono.sdk.openapi.base.open.listener;

/**
 * SDK 全局结果监听（初始化、登录、注销、支付的结果都从这里回调给游戏）
 */
public interface SDKGlobalListener {

    void onResult(int code, Object data, Error error);

    /**
     * 错误信息
     */
    class Error {

        public Builder builder;

        private Error(Builder builder) {
            this.builder = builder;
        }

        public int getCode() {
            return builder.code;
        }

        public String getMsg() {
            return builder.msg;
        }

        @Override
        public String toString() {
            return "Error{code=" + builder.code + ", msg='" + builder.msg + "'}";
        }

        public final static class Builder {

            private int code;

            private String msg = "";

            public static Builder create() {
                return new Builder();
            }

            public Error build() {
                return new Error(Builder.this);
            }

            public Builder setCode(int code) {
                this.code = code;
                return this;
            }

            public Builder setMsg(String msg) {
                this.msg = msg;
                return this;
            }
        }
    }
}
