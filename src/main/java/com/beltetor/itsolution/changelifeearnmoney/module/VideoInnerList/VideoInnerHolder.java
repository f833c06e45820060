/*
 * Holds the card, title and image views of one inflated inner-list item. They are found once by
 * id, so each bind reuses them instead of searching again.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.VideoInnerList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.R;

public class VideoInnerHolder extends RecyclerView.ViewHolder {
    protected CardView video_card;
    protected TextView title;
    protected ImageView video_image;

    public VideoInnerHolder(View itemView) {
        super(itemView);
        // Each id must exist in the inflated layout, or its field stays null.
        video_card = itemView.findViewById(R.id.video_card);
        title = itemView.findViewById(R.id.title);
        video_image = itemView.findViewById(R.id.video_image);

    }
}
