package com.example.mentaldrillapp.base;

/**
 * One key=value pair taken from a pay link's query.
 */
public class OperativesSignBase {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
