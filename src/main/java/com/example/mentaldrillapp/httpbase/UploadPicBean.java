package com.example.mentaldrillapp.httpbase;

/**
 * Reply of POST api/upload/pictures: {code, msg, data{id}}; id is then the cover value for member/edit.
 */
public class UploadPicBean {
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
        private String id;

        public String getId() {
            return id;
        }
    }
}
