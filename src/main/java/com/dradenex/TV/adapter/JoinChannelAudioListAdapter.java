/*
 * RecyclerView adapter that shows one avatar per integer user ID and forwards avatar taps to a
 * listener with the row position.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JoinChannelAudioListAdapter extends RecyclerView.Adapter<JoinChannelAudioListAdapter.ViewHolder> {
    Context context;
    List<Integer> list;
    OnItemClickListener onItemClickListener;

    public JoinChannelAudioListAdapter(Context context, List<Integer> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view;
        // Inflates without a parent, so the row root's XML layout_* attributes are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.join_channel_list_item, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {
        // The integer is turned into a string and used as both the name and the ID for the avatar.
        AvatarHelper.getInstance().displayCartoonAvatar("" + list.get(position), "" + list.get(position), holder.avatar_img, true);
        holder.avatar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing; the position passed is the one captured at
                // bind time.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the avatar and container views looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatar_img;
        LinearLayout layout;


        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            avatar_img = itemView.findViewById(R.id.avatar_img);
            layout = itemView.findViewById(R.id.layout);
        }

    }


    /**
     * Implemented by the host to receive the tapped row's position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
