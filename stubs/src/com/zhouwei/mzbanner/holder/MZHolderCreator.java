// Stand-in for the MZBanner library's holder factory (com.zhouwei.mzbanner.holder.MZHolderCreator).
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder<?>> {
    VH createViewHolder();
}
