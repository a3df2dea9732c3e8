// Stand-in for the SYDialog library's dialog handle (com.ninetripods.sydialoglib.IDialog).
package com.ninetripods.sydialoglib;

import android.view.View;

public interface IDialog {
    void dismiss();

    interface OnBuildListener {
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }
}
