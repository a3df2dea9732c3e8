/*
 * Maps the member info reply: data holds the member's id, nickname, mobile, cover path, coin
 * count, level text and time online. Missing ints read as 0 and missing strings as null.
 */
package com.example.mentaldrillapp.base;

/**
 * Reply of GET api/member/getmemberinfo. The home tab caches it as fastjson text under USERBASE.
 */
public class UserBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String nickname;
        private String mobile;
        private String coverPath;
        private int coin;
        private String memberLevelCn;
        /** Seconds online today. */
        private int onlineTime;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public int getCoin() {
            return coin;
        }

        public String getMemberLevelCn() {
            return memberLevelCn;
        }

        /**
         * A raw count of seconds, so 3725 comes to 1 hour, 2 minutes and 5 seconds once it is
         * split for a clock display.
         */
        public int getOnlineTime() {
            return onlineTime;
        }
    }
}
