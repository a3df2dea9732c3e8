/*
 * Holds one shared public string constant, WX_APP_ID, for other code.
 */
package com.example.mentaldrillapp.httpbase;

public class Constants {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
