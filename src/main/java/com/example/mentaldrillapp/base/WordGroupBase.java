/*
 * Holds a single String title, null until setTitle is called.
 */
package com.example.mentaldrillapp.base;

public class WordGroupBase {

    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
