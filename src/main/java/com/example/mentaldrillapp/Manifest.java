/*
 * Holds the app's custom permission name for JPush messages as a constant.
 */
package com.example.mentaldrillapp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.mentaldrillapp.permission.JPUSH_MESSAGE";
    }
}
