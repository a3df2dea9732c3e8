// Stand-in for the MZBanner library's page holder (com.zhouwei.mzbanner.holder.MZViewHolder).
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
