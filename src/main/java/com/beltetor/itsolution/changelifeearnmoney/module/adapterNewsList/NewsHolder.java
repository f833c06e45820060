/*
 * Holds the card, title and image views of one news cell. They are found by id once per holder, so
 * each bind reuses them.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.R;

public class NewsHolder extends RecyclerView.ViewHolder {
    protected CardView news_card;
    protected TextView title;
    protected ImageView news_image;

    public NewsHolder(View itemView) {
        super(itemView);
        // news_card and news_image must exist in the inflated layout, or these fields stay null.
        news_card = itemView.findViewById(R.id.news_card);
        title = itemView.findViewById(R.id.title);
        news_image = itemView.findViewById(R.id.news_image);

    }
}
