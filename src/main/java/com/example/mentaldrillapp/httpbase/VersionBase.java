package com.example.mentaldrillapp.httpbase;

import com.example.mentaldrillapp.base.ResultBase;

/**
 * Reply of GET api/other/getversion: data holds four {title, value} settings.
 */
public class VersionBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** value: the newest versionCode. */
        private ItemBean ANDROID_VERSION_NUM;
        /** value: the download URL. */
        private ItemBean ANDROID_VERSION_URL;
        /** title: what the update brings. */
        private ItemBean ANDROID_VERSION_INFO;
        /** value: whether the update is mandatory. */
        private ItemBean ANDROID_VERSION_IS_HAVE;

        public ItemBean getANDROID_VERSION_NUM() {
            return ANDROID_VERSION_NUM;
        }

        public ItemBean getANDROID_VERSION_URL() {
            return ANDROID_VERSION_URL;
        }

        public ItemBean getANDROID_VERSION_INFO() {
            return ANDROID_VERSION_INFO;
        }

        public ItemBean getANDROID_VERSION_IS_HAVE() {
            return ANDROID_VERSION_IS_HAVE;
        }
    }

    public static class ItemBean {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
