package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/auth/bindingmobile: {code, msg, data{jwt}}.
 */
public class WeiXinBinDingBase {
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
        private String jwt;

        public String getJwt() {
            return jwt;
        }
    }
}
