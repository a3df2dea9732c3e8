package com.example.mentaldrillapp.util.listen;

/**
 * A tap on a list item: its position and its text.
 */
public interface OnItemPositionClickListen {
    void onClick(int position, String data);
}
