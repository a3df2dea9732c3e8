package com.example.mentaldrillapp.base;

/**
 * One dot of the eye drill board: pixel position and "#RRGGBB" color.
 */
public class BaseList {
    private int left;
    private int top;
    private String color;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
