/*
 * Shows a list of strings in word_poetry_item_bf rows and reports a tap anywhere on a row to a
 * listener, passing the row's position and text. The listener is not part of the constructor and
 * must be set through setOnItemPositionClickListen before any tap, since the click handler calls
 * it without a check. getList and setList share the list by reference with the caller.
 */
package com.example.mentaldrillapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.util.listen.OnItemPositionClickListen;

import java.util.List;

public class WordPoetryTopAdapterBf extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;

    private List<String> mList;

    /**
     * Null until setOnItemPositionClickListen is called.
     */
    private OnItemPositionClickListen onItemPositionClickListen;

    public List<String> getList() {
        return mList;
    }

    public void setList(List<String> list) {
        mList = list;
    }

    public WordPoetryTopAdapterBf(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.word_poetry_item_bf,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final  ViewHolder itemHolder = (ViewHolder) holder;

        // Each row shows one string from the list, looked up by its position.
        itemHolder.tv_word_group_title.setText(mList.get(position));
        // A fresh listener on every bind replaces the one a reused holder carried, so the tap
        // reports this row's position and the text at that position.
        itemHolder.ll_word_group_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemPositionClickListen.onClick(position,mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the list held now, so a list swapped in by setList changes the row
        // count.
        return mList.size();
    }

    /**
     * Must be called before the first tap; the row's click handler uses this value directly.
     */
    public void setOnItemPositionClickListen (OnItemPositionClickListen onItemPositionClickListen) {
        this.onItemPositionClickListen = onItemPositionClickListen;
    }

    /**
     * Holds the title text and the row layout that takes taps; both ids must exist in
     * word_poetry_item_bf.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_word_group_title;
        LinearLayout  ll_word_group_all;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_word_group_title = view.findViewById(R.id.tv_word_group_title);
            ll_word_group_all = view.findViewById(R.id.ll_word_group_all);
        }
    }
}
