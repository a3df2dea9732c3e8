package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/auth/bindingmobile: {code, msg, data{jwt}}.
 */
public class WeiXinBinDingBase extends ResultBase {
    private DataBean data;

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
