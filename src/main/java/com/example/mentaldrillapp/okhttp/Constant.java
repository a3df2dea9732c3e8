/*
 * Shared constants: the public Pictures directory path on external storage, an app id string, and
 * builders for SharedPreferences keys that may embed a user id.
 */
package com.example.mentaldrillapp.okhttp;

import android.os.Environment;

public class Constant {

    /**
     * Resolved once, when the class is first loaded.
     */
    public static final String PICTURE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /**
     * Not final, so code can reassign it at runtime.
     */
    public static String APP_ID = "YOUR_WX_APP_ID";


    /**
     * SharedPreferences   Key   区分用户
     */
    public static String DynamicKey(String key, String userId) {
        // Key "token" with userId "42" gives "token_42_".
        return key + "_" + userId + "_";
    }

    /**
     * SharedPreferences   Key   不区分用户
     */
    public static String DynamicKeyNotUserid(String key) {
        return key;
    }

    /**
     * SharedPreferences   Key   区分用户
     * userId默认为空
     */
    public static String DynamicKey(String key) {
        String userId = "";
        // With the empty id, "token" becomes "token__", the same as DynamicKey(key, "").
        return key + "_" + userId + "_";
    }



}
