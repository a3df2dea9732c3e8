// Stand-in for the TextBanner library's tap callback (com.superluo.textbannerlibrary.ITextBannerItemClickListener).
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
