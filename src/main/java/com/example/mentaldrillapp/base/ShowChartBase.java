package com.example.mentaldrillapp.base;

/**
 * Event that makes PersonageFragment open the five-dimension chart dialog.
 */
public class ShowChartBase {
    public ShowChartBase() {
    }
}
