/*
 * Holds the views of one payment row, looked up once from payment_layout so that PaymentAdapter
 * can rebind them without searching again.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.PaymentsList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.R;

public class PaymentHolder extends RecyclerView.ViewHolder{


    protected CardView payment_card;
    protected TextView beneficiary_name,bank_name,account_no,ifsc_code ;
    protected ImageView icon_method;
    /**
     * This field is a RadioButton despite its name; the adapter sets its checked state from the
     * default flag.
     */
    protected RadioButton checkbox_payments;

    public PaymentHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout has no view with that id, and the first later
        // use of that field would then throw.
        payment_card=itemView.findViewById(R.id.payment_card);
        beneficiary_name=itemView.findViewById(R.id.beneficiary_name);
        bank_name=itemView.findViewById(R.id.bank_name);
        account_no=itemView.findViewById(R.id.account_no);
        ifsc_code=itemView.findViewById(R.id.ifsc_code);
        icon_method=itemView.findViewById(R.id.icon_method);
        checkbox_payments=itemView.findViewById(R.id.checkbox_payments);
    }

}
