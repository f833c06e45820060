/*
 * Contract a card pager adapter exposes: each card's view, the card count and a base elevation.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.CardList;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
