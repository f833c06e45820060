/*
 * Caches the card and the seven text views of a transaction row so that TransactionAdapter can
 * fill them on each bind.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.TrsactionList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.R;

public class TransactionHolder extends RecyclerView.ViewHolder {


    protected CardView transaction_card;
    protected TextView sr_no,date,total_amount,status,transaction_id,total_point,payment_method;

    /**
     * Each lookup must match an id in transaction_layout. A missing id leaves that field null, and
     * the matching setText in the adapter would then throw.
     */
    public TransactionHolder(View itemView) {
        super(itemView);
        transaction_card=itemView.findViewById(R.id.transaction_card);
        sr_no=itemView.findViewById(R.id.sr_no);
        date=itemView.findViewById(R.id.date);
        total_amount=itemView.findViewById(R.id.total_amount);
        status=itemView.findViewById(R.id.status);
        transaction_id=itemView.findViewById(R.id.transaction_id);
        total_point=itemView.findViewById(R.id.total_point);
        payment_method=itemView.findViewById(R.id.payment_method);
    }

}
