package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/auth/login: {code, msg, data{jwt}}. Stored as fastjson text under LOGING.
 */
public class LoginBase extends ResultBase {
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
