/*
 * Binds a list of InviteFriendData referral rows to invite_fri_layout cards in a RecyclerView.
 * Each card shows a name, earned and own points, a date, a serial number and a status.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.InviteFriendList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltetor.itsolution.changelifeearnmoney.R;

import java.util.ArrayList;

public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so later edits to the caller's list show up on rebind.
     */
    private ArrayList<InviteFriendData> friendDatalist;

    public InviteFriendAdapter(Context context, ArrayList<InviteFriendData> friendDatalist) {
        this.context = context;
        this.friendDatalist = friendDatalist;
    }

    @NonNull
    @Override
    public InviteFriendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_fri_layout, parent, false);
        InviteFriendHolder viewHolder = new InviteFriendHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull InviteFriendHolder holder, int position) {
        // The card's tag records its adapter position.
        holder.invite_fri_card.setTag(position);
        // The name is shown bare. The other fields get a label prefix, e.g. a status of "Paid"
        // shows "Status : Paid", and null values print as "null" after the label.
        holder.referral_name.setText(friendDatalist.get(position).getReferral_name());
        holder.referral_earn_point.setText("Earn Point : " + friendDatalist.get(position).getReferral_earn_point());
        holder.my_point.setText("My Referral : " + friendDatalist.get(position).getMy_point());
        holder.date.setText("Date : " + friendDatalist.get(position).getDate());
        holder.sr_no.setText("Sr No : " + String.valueOf(friendDatalist.get(position).getSr_no()));
        holder.status.setText("Status : " + friendDatalist.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return friendDatalist.size();
    }
}
