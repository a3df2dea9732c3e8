/*
 * Shows a list of VoiceBase entries as one image each and reports image taps to an owner callback,
 * passing the entry's title and position. Two flags on each entry set the image's state:
 * isIfremove hides it while keeping its space, and isIfswitchover picks one of two drawables.
 * getList and setList expose the list by reference, so the adapter reads the caller's list
 * directly.
 */
package com.example.mentaldrillapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.base.VoiceBase;

import java.util.List;

public class VoiceSupperzzleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;

    private List<VoiceBase> mList;

    /**
     * Callback for image taps. It is used without a check, so it must be non-null before the first
     * tap.
     */
    private MyVoiceSupperzzleAdapter voiceSupperzzleAdapter;

    public List<VoiceBase> getList() {
        return mList;
    }

    public void setList(List<VoiceBase> list) {
        mList = list;
    }

    public VoiceSupperzzleAdapter(Context mContext, List<VoiceBase> mList, MyVoiceSupperzzleAdapter voiceSupperzzleAdapter) {
        this.mContext = mContext;
        this.mList = mList;
        this.voiceSupperzzleAdapter = voiceSupperzzleAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(mContext).inflate(R.layout.voice_zzle_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // INVISIBLE rather than GONE keeps the slot's size, so hiding one entry does not shift the
        // others. Both branches set visibility because reused holders keep the last state.
        if ( mList.get(position).isIfremove()) {
            ((ViewHolder) holder).iv_voice_img.setVisibility(View.INVISIBLE);

        } else {
            ((ViewHolder) holder).iv_voice_img.setVisibility(View.VISIBLE);
        }

        // Both branches set the drawable; otherwise a recycled holder would keep the image of the
        // entry it showed before.
        if (mList.get(position).isIfswitchover()) {
            ((ViewHolder) holder).iv_voice_img.setImageResource(R.mipmap.yinyue);
        } else {
            ((ViewHolder) holder).iv_voice_img.setImageResource(R.mipmap.wenghao);
        }
        ((ViewHolder) holder).iv_voice_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              voiceSupperzzleAdapter.OnItemClickListener(mList.get(position).getTitle(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is the size of whatever list is held now, including one set later through
        // setList.
        return mList.size();
    }

    /**
     * Holds the single ImageView of a voice_zzle_item cell.
     */
    private  class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_voice_img;

        public ViewHolder(@NonNull View view) {
            super(view);
            iv_voice_img = view.findViewById(R.id.iv_voice_img);
        }
    }

    /**
     * Tap callback taking the entry's title and position.
     */
    public interface MyVoiceSupperzzleAdapter{
        void  OnItemClickListener(String title,int position);
    }
}
