/*
 * Converts density-independent pixels to whole pixels and rounds to the nearest one: 16 dp at
 * density 2.625 gives 42.
 */
package com.example.mentaldrillapp.view;

import android.content.Context;

public class ChartUtil {
    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
