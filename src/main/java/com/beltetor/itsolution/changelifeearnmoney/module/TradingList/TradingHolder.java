/*
 * Caches the card and the two text views of a trading row, looked up once from trading_layout, for
 * TradingAdapter to fill on each bind.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.TradingList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.R;

public class TradingHolder extends RecyclerView.ViewHolder {


    protected CardView trading_card;
    protected TextView name,total_point;

    public TradingHolder(View itemView) {
        super(itemView);
        trading_card=itemView.findViewById(R.id.trading_card);
        name=itemView.findViewById(R.id.name);
        total_point=itemView.findViewById(R.id.total_point);
    }

}
