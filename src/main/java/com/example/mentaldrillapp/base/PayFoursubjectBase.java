package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/foursubject/addorder for Alipay: {code, msg, data{payParam: order string}}.
 */
public class PayFoursubjectBase {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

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
