/*
 * Caches the views of one earning_layout row so binding needs no repeated lookups.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.EarningchartList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.R;

public class EarningChartHolder extends RecyclerView.ViewHolder {
    protected CardView earnning_card;
    protected TextView sr_no;
    protected TextView point;
    protected TextView current_rs;
    protected TextView future_rs;

    /**
     * Each ID must exist in the inflated layout; otherwise findViewById returns null and binding
     * that field throws.
     */
    public EarningChartHolder(View view) {
        super(view);
        this.earnning_card = view.findViewById(R.id.earnning_card);
        this.sr_no = view.findViewById(R.id.sr_no);
        this.point = view.findViewById(R.id.point);
        this.current_rs = view.findViewById(R.id.current_rs);
        this.future_rs = view.findViewById(R.id.future_rs);
    }
}
