/*
 * Holds the card, title and image views of one video list item. They are looked up by id once,
 * when the holder is created.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.VideoList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.R;

public class VideoHolder extends RecyclerView.ViewHolder {
    protected CardView video_card;
    protected TextView title;
    protected ImageView video_image;

    public VideoHolder(View itemView) {
        super(itemView);
        // These ids must be present in video_cell_layout, or the field is null when binding.
        video_card = itemView.findViewById(R.id.video_card);
        title = itemView.findViewById(R.id.title);
        video_image = itemView.findViewById(R.id.video_image);

    }
}
