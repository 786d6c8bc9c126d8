/*
 * WeChat payment response. Its data holds the values a client passes on to start a WeChat payment:
 * app id, merchant id, prepay id, nonce, timestamp, package value and signature.
 */
package com.yx.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

public class WXOfficPay extends BaseData {
    private WXPayParams data;

    public WXPayParams getData() {
        return data;
    }

    public static class WXPayParams {
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        /**
         * package is a Java keyword, so the field uses another name; Gson reads the JSON key
         * package, or packagestr as a fallback.
         */
        @SerializedName(value = "package", alternate = {"packagestr"})
        private String packagestr;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackagestr() {
            return packagestr;
        }

        public String getSign() {
            return sign;
        }
    }
}
