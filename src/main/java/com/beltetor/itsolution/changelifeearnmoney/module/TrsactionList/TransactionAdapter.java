/*
 * Lists past transactions in a RecyclerView, drawing each one as a card of labelled lines. Every
 * field of TransactionData is shown with its own fixed prefix, such as "Status : ". Rows are
 * display-only, since no listeners are attached.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.TrsactionList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltetor.itsolution.changelifeearnmoney.R;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionHolder> {

    private Context context;
    /**
     * The list is shared with the caller and not copied, so any change to it must be followed by a
     * notify call.
     */
    private ArrayList<TransactionData> transactionDatalist;


    public TransactionAdapter(Context context, ArrayList<TransactionData> items) {
        this.context=context;
        this.transactionDatalist=items;
    }

    @NonNull
    @Override
    public TransactionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_layout, parent, false);
        return new TransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionHolder holder, int position) {

        holder.transaction_card.setTag(position);
        // A null serial number shows as "Sr. No : null" instead of throwing, because of
        // String.valueOf.
        holder.sr_no.setText("Sr. No : "+String.valueOf(transactionDatalist.get(position).getSr_no()));
        holder.date.setText("Date : "+transactionDatalist.get(position).getDate());
        holder.transaction_id.setText("TRNS ID : "+transactionDatalist.get(position).getTransaction_id());
        holder.total_point.setText("Total Point : "+transactionDatalist.get(position).getTotal_point());
        // The amount is shown exactly as stored, with no currency or number formatting; for
        // example, "250" shows as "Pay Amount : 250".
        holder.total_amount.setText("Pay Amount : "+transactionDatalist.get(position).getTotal_amount());
        holder.payment_method.setText("Pay Method : "+transactionDatalist.get(position).getPayment_method());
        holder.status.setText("Status : "+transactionDatalist.get(position).getStatus());


    }

    @Override
    public int getItemCount() {
        // Zero items leaves the list empty, and no placeholder text is drawn.
        return transactionDatalist.size();
    }
}
