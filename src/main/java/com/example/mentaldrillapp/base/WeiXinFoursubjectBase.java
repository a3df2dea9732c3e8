/*
 * Maps the WeChat pay order reply. data.payParam holds six strings: app id, merchant id, prepay
 * id, nonce, timestamp and signature. Each is null when its key is absent.
 */
package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/foursubject/addorder for WeChat pay:
 * {code, msg, data{payParam{appid, mch_id, prepay_id, nonceStr, timeStamp, paySign}}}.
 */
public class WeiXinFoursubjectBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PayParamBean payParam;

        public PayParamBean getPayParam() {
            return payParam;
        }

        public static class PayParamBean {
            private String appid;
            private String mch_id;
            private String prepay_id;
            private String nonceStr;
            /**
             * Kept as a string exactly as sent, so no number parsing can change its digits.
             */
            private String timeStamp;
            private String paySign;

            public String getAppid() {
                return appid;
            }

            public String getMch_id() {
                return mch_id;
            }

            public String getPrepay_id() {
                return prepay_id;
            }

            public String getNonceStr() {
                return nonceStr;
            }

            public String getTimeStamp() {
                return timeStamp;
            }

            public String getPaySign() {
                return paySign;
            }
        }
    }
}
