package com.example.mentaldrillapp.util;

import android.graphics.Color;

public class ColorUtil {
    /**
     * "#RRGGBB" or "#AARRGGBB" (the '#' may be left out) to a colour int.
     */
    public static int HextoColor(String hex) {
        String s = hex.trim();
        return Color.parseColor(s.startsWith("#") ? s : "#" + s);
    }
}
