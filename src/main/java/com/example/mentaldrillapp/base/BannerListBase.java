/*
 * Holds banner entries, each with an image string and a link string; there are no setters, so the
 * fields are filled reflectively, as by a JSON library.
 */
package com.example.mentaldrillapp.base;

import java.util.List;

/**
 * Reply of GET api/banner/getlists?type=: {code, msg, data[{img, link}]}.
 */
public class BannerListBase extends ResultBase {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
