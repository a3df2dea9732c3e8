package com.example.mentaldrillapp.base;

/**
 * One answered question; lists of these are sent as question_lists JSON (keys q_id, is_true, title).
 */
public class AnswerBase {
    private String q_id;
    private String is_true;
    private String title;

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getIs_true() {
        return is_true;
    }

    public void setIs_true(String is_true) {
        this.is_true = is_true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
