/*
 * Shows a list of FastScanBase titles as tappable text items and reports a tap to a callback
 * supplied by the owner. Each bind resets the item to a white background. A tap turns it blue and,
 * 100 ms later, passes the item's title and position to the callback. The list is held by
 * reference: setList only swaps the reference, and getList returns that same list object.
 */
package com.example.mentaldrillapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.base.FastScanBase;

import java.util.List;

public class FastScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<FastScanBase> mList;

    /**
     * Receives the title and position of a tapped item. It is called without a null check, so it
     * must be non-null by the time any tap's delay runs out.
     */
    private MyVoiceSupperzzleAdapter voiceSupperzzleAdapter;

    public List<FastScanBase> getList() {
        return mList;
    }

    public void setList(List<FastScanBase> list) {
        mList = list;
    }

    public FastScanAdapter(Context mContext, List<FastScanBase> mList, MyVoiceSupperzzleAdapter voiceSupperzzleAdapter) {
        this.mContext = mContext;
        this.mList = mList;
        this.voiceSupperzzleAdapter = voiceSupperzzleAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(mContext).inflate(R.layout.fast_scan_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Reset on every bind because holders are reused; without it a recycled holder could still
        // show the blue from an earlier tap.
        viewHolder.tv_fast_item.setBackground(mContext.getResources().getDrawable(R.drawable.fast_scan_bg_white));
        viewHolder.tv_fast_item.setText(mList.get(position).getTitle());
        viewHolder.tv_fast_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               viewHolder.tv_fast_item.setBackground(mContext.getResources().getDrawable(R.drawable.fast_scan_bg_blue));
               // The 100 ms delay lets the blue background show before the callback runs. A
               // Handler made with no looper uses the current thread's looper, which here is the
               // main thread that runs click handlers.
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       // Uses the position captured when this item was bound, and reads the title
                       // from whatever list mList points to when the delay ends.
                       voiceSupperzzleAdapter.OnItemClickListener(mList.get(position).getTitle(),position);
                   }
               },100);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list currently held, so a list swapped in by setList is used
        // on the next layout pass.
        return mList.size();
    }

    /**
     * Holds the single TextView of a fast_scan_item row.
     */
    private  class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_fast_item;

        public ViewHolder(@NonNull  View view) {
            super(view);
            tv_fast_item = view.findViewById(R.id.tv_fast_item);
        }
    }

    /**
     * Owner's callback for a tapped title. It is a separate type from the identically named
     * interface in VoiceSupperzzleAdapter.
     */
    public interface MyVoiceSupperzzleAdapter{
        void  OnItemClickListener(String title,int position);
    }
}
