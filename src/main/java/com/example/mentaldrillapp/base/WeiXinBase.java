package com.example.mentaldrillapp.base;

/**
 * Reply of GET api/auth/wechatlogin?code=: a bound account gets data.jwt; an unbound one gets
 * data.openid, coverUrl and nickname (jwt empty) for BinDingPhoneActivity.
 */
public class WeiXinBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String jwt;
        private String openid;
        private String coverUrl;
        private String nickname;

        public String getJwt() {
            return jwt;
        }

        public String getOpenid() {
            return openid;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
