/*
 * Holds the views of one invite_fri_layout row, looked up once when the holder is created so each
 * bind only sets text.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.InviteFriendList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.R;

public class InviteFriendHolder extends RecyclerView.ViewHolder {
    protected CardView invite_fri_card;
    protected TextView sr_no;
    protected TextView date;
    protected TextView referral_name;
    protected TextView referral_earn_point;
    protected TextView my_point;
    protected TextView status;

    /**
     * Every ID must be present in the inflated layout, or its field stays null and the matching
     * setText in onBindViewHolder throws.
     */
    public InviteFriendHolder(View view) {
        super(view);
        // Kept so the adapter can tag the whole card with its position.
        this.invite_fri_card = view.findViewById(R.id.invite_fri_card);
        this.sr_no = view.findViewById(R.id.sr_no);
        this.date = view.findViewById(R.id.date);
        this.referral_name = view.findViewById(R.id.referral_name);
        this.referral_earn_point = view.findViewById(R.id.referral_earn_point);
        this.my_point = view.findViewById(R.id.my_point);
        this.status = view.findViewById(R.id.status);
    }
}
