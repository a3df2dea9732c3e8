package com.example.mentaldrillapp.base;

/**
 * Event posted when a web test is finished ("ceshiwancheng"); MainActivity then shows the account tab.
 */
public class DrillFiveBase {
    public DrillFiveBase() {
    }
}
