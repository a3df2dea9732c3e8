/*
 * Shows a list of strings in one of two item layouts, chosen by the type given at construction. A
 * tap is reported to a listener set through setOnItemPositionClickListen, with the item's position
 * and text. With type 0 only the delete image reacts to taps. With type 1 the delete image is
 * hidden and the whole row reacts. Any other type uses the type-0 layout and gets no click
 * handling. The listener must be set before the first tap, since it is called without a check.
 */
package com.example.mentaldrillapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.util.listen.OnItemPositionClickListen;

import java.util.List;

public class WordGroupTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;

    private List<String> mList;

    /**
     * Fixed at construction. A value of 1 selects word_grouo_item1 with row taps; any other value
     * selects word_grouo_item, and only 0 also wires the delete image.
     */
    private int type;

    /**
     * Stays null until setOnItemPositionClickListen is called.
     */
    private OnItemPositionClickListen onItemPositionClickListen;

    public List<String> getList() {
        return mList;
    }

    public void setList(List<String> list) {
        mList = list;
    }

    public WordGroupTopAdapter(Context mContext, List<String> mList, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The layout depends on the adapter-wide type, not on viewType, so every row in one
        // adapter uses the same layout.
        if (type == 1) {
            view =  LayoutInflater.from(mContext).inflate(R.layout.word_grouo_item1,parent,false);
        } else {
            view =  LayoutInflater.from(mContext).inflate(R.layout.word_grouo_item,parent,false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final  ViewHolder itemHolder = (ViewHolder) holder;

        // The text is set for every type before any click handling is chosen.
        itemHolder.tv_word_group_title.setText(mList.get(position));
        // Only the delete image gets a listener here. The position passed on is the one captured
        // at bind time.
        if (type == 0) {
            itemHolder.iv_word_group_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemPositionClickListen.onClick(position,mList.get(position));
                }
            });
        }

        if (type == 1) {
            // GONE removes the delete image from the layout. Because type never changes, holders
            // never need it made visible again.
            itemHolder.iv_word_group_delete.setVisibility(View.GONE);
            // For type 1 the whole row, found by ll_word_group_all, reports the tap with the same
            // position and text.
            itemHolder.ll_word_group_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemPositionClickListen.onClick(position,mList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so a list set with setList is shown on the next
        // layout pass.
        return mList.size();
    }

    /**
     * Sets the receiver for both tap modes. It must come before the first tap, since
     * onBindViewHolder's listeners call it directly.
     */
    public void setOnItemPositionClickListen (OnItemPositionClickListen onItemPositionClickListen) {
        this.onItemPositionClickListen = onItemPositionClickListen;
    }

    /**
     * Looks up all three views in either layout, so both word_grouo_item layouts must hold these
     * ids for the bind code to work.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        ImageView  iv_word_group_delete;
        TextView tv_word_group_title;
        LinearLayout  ll_word_group_all;

        public ViewHolder(@NonNull View view) {
            super(view);
            iv_word_group_delete = view.findViewById(R.id.iv_word_group_delete);
            tv_word_group_title = view.findViewById(R.id.tv_word_group_title);
            ll_word_group_all = view.findViewById(R.id.ll_word_group_all);
        }
    }
}
