/*
 * Shows a list of names with their point totals as cards in a RecyclerView. Each row is filled
 * from TradingData through the views held by TradingHolder. No click handling is set on the cards.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.TradingList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltetor.itsolution.changelifeearnmoney.R;

import java.util.ArrayList;

public class TradingAdapter extends RecyclerView.Adapter<TradingHolder> {

    private Context context;
    /**
     * The caller's list is kept as it is, so later changes to it need a notify call to appear.
     */
    private ArrayList<TradingData> tradingData;


    public TradingAdapter(Context context, ArrayList<TradingData> items) {
        this.context=context;
        this.tradingData =items;
    }

    @NonNull
    @Override
    public TradingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trading_layout, parent, false);
        return new TradingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TradingHolder holder, int position) {

        holder.trading_card.setTag(position);
        // String.valueOf turns a null name into the text "null" instead of throwing.
        holder.name.setText(String.valueOf(tradingData.get(position).getName()));
        // A null total also shows as "Point : null", because string concatenation does not throw
        // on null.
        holder.total_point.setText("Point : "+tradingData.get(position).getTotal_point());

    }


    @Override
    public int getItemCount() {
        return tradingData.size();
    }
}
