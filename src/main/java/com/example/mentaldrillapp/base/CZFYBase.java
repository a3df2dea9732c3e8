/*
 * Models a post-course test reply: data holds info with the question_type and a list of questions,
 * each with an id, title, type and question_info block. question_info has one shape for all
 * question types, so fields a type does not use stay null or 0. Only getters exist, and the fields
 * are filled by Gson deserialization, as the JsonElement field shows.
 */
package com.example.mentaldrillapp.base;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * Reply of GET api/test/courseaftertest: {code, msg, data{info{question_type}, qLists[...]}}.
 * question_info carries the fields of its question type.
 */
public class CZFYBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;
        private List<QListsBean> qLists;

        public InfoBean getInfo() {
            return info;
        }

        public List<QListsBean> getQLists() {
            return qLists;
        }
    }

    public static class InfoBean {
        private String question_type;

        public String getQuestion_type() {
            return question_type;
        }
    }

    public static class QListsBean {
        private int q_id;
        private String title;
        private String type;
        /**
         * The same class serves all types; which of its fields matter depends on type.
         */
        private QuestionInfoBean question_info;

        public int getQ_id() {
            return q_id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public QuestionInfoBean getQuestion_info() {
            return question_info;
        }
    }

    public static class QuestionInfoBean {
        private String q_title;
        private int second;
        private int count;
        private String color;
        private int show_count;
        private String direction;
        private int show_second;
        /**
         * Kept as a string, unlike the int show_second.
         */
        private String show_time;
        private List<String> options;
        /** A string (kysm answer, sdxl passage); ldcx sends a point array here, so it is kept raw. */
        private JsonElement text;
        private String phrases;
        private String poetry;
        /**
         * mp3_1 to mp3_8 are eight separate fields, each with its own getter.
         */
        private String mp3_1;
        private String mp3_2;
        private String mp3_3;
        private String mp3_4;
        private String mp3_5;
        private String mp3_6;
        private String mp3_7;
        private String mp3_8;

        public String getQ_title() {
            return q_title;
        }

        public int getSecond() {
            return second;
        }

        public int getCount() {
            return count;
        }

        public String getColor() {
            return color;
        }

        public int getShow_count() {
            return show_count;
        }

        public String getDirection() {
            return direction;
        }

        public int getShow_second() {
            return show_second;
        }

        public String getShow_time() {
            return show_time;
        }

        public List<String> getOptions() {
            return options;
        }

        /**
         * A primitive returns its plain text, so "cat" comes back without quotes and 12 as "12";
         * an array or object returns its JSON text; null or JSON null gives null.
         */
        public String getText() {
            if (text == null || text.isJsonNull()) {
                return null;
            }
            return text.isJsonPrimitive() ? text.getAsString() : text.toString();
        }

        public String getPhrases() {
            return phrases;
        }

        public String getPoetry() {
            return poetry;
        }

        public String getMp3_1() {
            return mp3_1;
        }

        public String getMp3_2() {
            return mp3_2;
        }

        public String getMp3_3() {
            return mp3_3;
        }

        public String getMp3_4() {
            return mp3_4;
        }

        public String getMp3_5() {
            return mp3_5;
        }

        public String getMp3_6() {
            return mp3_6;
        }

        public String getMp3_7() {
            return mp3_7;
        }

        public String getMp3_8() {
            return mp3_8;
        }
    }
}
