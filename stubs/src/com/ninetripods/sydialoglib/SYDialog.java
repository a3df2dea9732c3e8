// Stand-in for the SYDialog library's builder dialog (com.ninetripods.sydialoglib.SYDialog), on android.app.Dialog.
package com.ninetripods.sydialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Built on a plain Dialog rather than the library's DialogFragment, so a shown dialog is not
 * restored after a configuration change.
 */
public class SYDialog extends Dialog implements IDialog {
    private boolean backCancelable = true;

    private SYDialog(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        if (backCancelable) {
            super.onBackPressed();
        }
    }

    public static class Builder {
        private final Context context;
        private boolean cancelableOutSide = true;
        private boolean cancelable = true;
        private int gravity = Gravity.CENTER;
        private float widthP;
        private float dim = -1f;
        private int layoutRes;
        private int animStyle;
        private OnBuildListener buildListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelableOutSide(boolean cancelableOutSide) {
            this.cancelableOutSide = cancelableOutSide;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Share of the screen width (0-1); unset means the layout's own width. */
        public Builder setScreenWidthP(float widthP) {
            this.widthP = widthP;
            return this;
        }

        /** Dim amount behind the dialog (0-1). */
        public Builder setWindowBackgroundP(float dim) {
            this.dim = dim;
            return this;
        }

        public Builder setDialogView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder setBuildChildListener(OnBuildListener buildListener) {
            this.buildListener = buildListener;
            return this;
        }

        public SYDialog show() {
            SYDialog dialog = new SYDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layoutRes);
            // Back cancels only when cancelable; an outside tap only when cancelableOutSide.
            dialog.backCancelable = cancelable;
            dialog.setCancelable(cancelable || cancelableOutSide);
            dialog.setCanceledOnTouchOutside(cancelableOutSide);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = gravity;
                lp.width = widthP > 0 ? (int) (context.getResources().getDisplayMetrics().widthPixels * widthP)
                        : ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (dim >= 0) {
                    lp.dimAmount = dim;
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                if (animStyle != 0) {
                    lp.windowAnimations = animStyle;
                }
                window.setAttributes(lp);
            }
            if (buildListener != null) {
                ViewGroup content = dialog.findViewById(android.R.id.content);
                buildListener.onBuildChildView(dialog, content.getChildAt(0), layoutRes);
            }
            dialog.show();
            return dialog;
        }
    }
}
