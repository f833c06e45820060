/*
 * Binds a list of saved payout methods to cards in a RecyclerView. Each row is drawn as either a
 * bank account or a wallet, depending on its type. Taps are passed back through the
 * ClickOnPaymentType callback given to the constructor. The row position travels through each
 * view's tag, so the callback always gets the index from the most recent bind.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.PaymentsList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltetor.itsolution.changelifeearnmoney.R;

import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentHolder> {

    private Context context;
    private ArrayList<PaymentsData> paymentslist;
    private ClickOnPaymentType clickOnPaymentType;
    /**
     * Keeps the caller's list as it is rather than copying it, so the caller must call the
     * adapter's notify methods after changing that list.
     */
    public PaymentAdapter(Context context, ArrayList<PaymentsData> abankdetials,ClickOnPaymentType checkSingleBankDetails) {
        this.context=context;
        this.paymentslist=abankdetials;
        this.clickOnPaymentType=checkSingleBankDetails;
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_layout, parent, false);
        return new PaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled card reports its new position and not
        // the one it had when first created.
        holder.payment_card.setTag(position);
        // The match is exact and case-sensitive: any type other than "BANK", such as "bank", falls
        // through to the wallet branch.
        if(paymentslist.get(position).getB_type().equals("BANK")){
            holder.beneficiary_name.setText(paymentslist.get(position).getB_name());
            holder.bank_name.setText(paymentslist.get(position).getB_bank_name());
            holder.account_no.setText(paymentslist.get(position).getB_account_no());
            holder.ifsc_code.setText(paymentslist.get(position).getB_ifsc_code());
            // Made visible again here because a recycled holder may last have shown a wallet row,
            // which set it to GONE.
            holder.ifsc_code.setVisibility(View.VISIBLE);
            holder.icon_method.setImageResource(R.drawable.ic_bank_balck_icon);
            // The default flag is parsed as an integer, so "1" checks the button and "0" or "2"
            // clears it; text that is not a number throws NumberFormatException during bind.
            holder.checkbox_payments.setChecked(Integer.parseInt(paymentslist.get(position).getB_by_defualt())==1?true:false);
        }else {
            holder.account_no.setText(paymentslist.get(position).getB_account_no());
            // Wallet rows show a fixed label in place of the bank name, and only the account
            // number and name come from the data.
            holder.bank_name.setText("PAYTM WALLET");
            holder.beneficiary_name.setText(paymentslist.get(position).getB_name());
            holder.icon_method.setImageResource(R.drawable.ic_paytm_icon);
            holder.checkbox_payments.setChecked(Integer.parseInt(paymentslist.get(position).getB_by_defualt())==1?true:false);
            holder.ifsc_code.setVisibility(View.GONE);
        }
        holder.payment_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position back from the tag set at bind time, so every row can share
                // the same kind of listener.
                int useridtype_int = (int)view.getTag();
                clickOnPaymentType.ClickPaymet(useridtype_int);
            }
        });

        // The radio button gets its own tag, so a tap on it reports a selection separately from a
        // tap on the card.
        holder.checkbox_payments.setTag(position);
        holder.checkbox_payments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int useridtype_int = (int)view.getTag();
                clickOnPaymentType.PaymetsecletionButton(useridtype_int);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Uses the size of the shared list, so an empty list shows no rows.
        return paymentslist.size();
    }
}
