// Stand-in for the TextBanner library's one-line ticker (com.superluo.textbannerlibrary.TextBannerView).
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends FrameLayout {
    private static final long INTERVAL_MS = 3000;
    private static final long ANIM_MS = 400;

    private final TextSwitcher switcher;
    private final List<String> datas = new ArrayList<>();
    private int position;
    private ITextBannerItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (datas.size() > 1) {
                position = (position + 1) % datas.size();
                switcher.setText(datas.get(position));
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom XML attributes such as interval, text colour or size are not read; the 3000 ms
     * interval, 400 ms slide and dark gray 14sp text are fixed here.
     */
    public TextBannerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        switcher = new TextSwitcher(context);
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(context);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(Color.DKGRAY);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                return tv;
            }
        });
        switcher.setInAnimation(slide(1f, 0f));
        switcher.setOutAnimation(slide(0f, -1f));
        addView(switcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && position < datas.size()) {
                    itemClickListener.onItemClick(datas.get(position), position);
                }
            }
        });
    }

    /** Shows the first item and cycles through the rest, one every few seconds. */
    public void setDatas(List<String> list) {
        removeCallbacks(next);
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        position = 0;
        switcher.setCurrentText(datas.isEmpty() ? "" : datas.get(0));
        postDelayed(next, INTERVAL_MS);
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        postDelayed(next, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_MS);
        return a;
    }
}
