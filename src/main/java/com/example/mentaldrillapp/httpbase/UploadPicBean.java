package com.example.mentaldrillapp.httpbase;

import com.example.mentaldrillapp.base.ResultBase;

/**
 * Reply of POST api/upload/pictures: {code, msg, data{id}}; id is then the cover value for member/edit.
 */
public class UploadPicBean extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
