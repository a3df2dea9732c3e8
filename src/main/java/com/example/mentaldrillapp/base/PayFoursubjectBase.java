package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/foursubject/addorder for Alipay: {code, msg, data{payParam: order string}}.
 */
public class PayFoursubjectBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String payParam;

        public String getPayParam() {
            return payParam;
        }
    }
}
