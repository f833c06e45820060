/*
 * Binds a list of EarningChartData rows to earning_layout cards in a RecyclerView. Each card shows
 * a serial number, points and current and future amounts as labelled text.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.EarningchartList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltetor.itsolution.changelifeearnmoney.R;

import java.util.ArrayList;

public class EarningChartAdapter extends RecyclerView.Adapter<EarningChartHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so edits the caller makes to this list change what later
     * binds show.
     */
    private ArrayList<EarningChartData> earninglist;

    public EarningChartAdapter(Context context, ArrayList<EarningChartData> earninglist) {
        this.context = context;
        this.earninglist = earninglist;
    }

    @Override
    public EarningChartHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earning_layout, parent, false);
        EarningChartHolder viewHolder = new EarningChartHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull EarningChartHolder holder, int position) {
        // The tag carries the adapter position for any click handling on the card.
        holder.earnning_card.setTag(position);
        // Labels are concatenated, e.g. sr_no 3 shows "Sr. No : 3". A null string field shows as
        // "Point : null".
        holder.sr_no.setText("Sr. No : " + String.valueOf(earninglist.get(position).getSr_no()));
        holder.point.setText("Point : " + earninglist.get(position).getPoint());
        holder.current_rs.setText("Current : " + earninglist.get(position).getCurrent_rs());
        holder.future_rs.setText("Future : " + earninglist.get(position).getFuture_rs());

    }

    @Override
    public int getItemCount() {
        return earninglist.size();
    }


}
