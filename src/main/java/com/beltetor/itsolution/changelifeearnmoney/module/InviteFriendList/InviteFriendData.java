/*
 * Mutable record for one referral row: an integer serial number and five text fields that
 * InviteFriendAdapter shows as labelled text.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.InviteFriendList;

public class InviteFriendData {
    /**
     * Package-private, so same-package code can bypass the accessors.
     */
    int sr_no;
    String date;
    String referral_name;
    String referral_earn_point;
    String my_point;
    String status;

    /**
     * The only constructor, so each field must be set through its setter. Until then sr_no reads 0
     * and the strings read null.
     */
    public InviteFriendData() {
    }

    public int getSr_no() {
        return sr_no;
    }

    public void setSr_no(int sr_no) {
        this.sr_no = sr_no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReferral_name() {
        return referral_name;
    }

    public void setReferral_name(String referral_name) {
        this.referral_name = referral_name;
    }

    public String getReferral_earn_point() {
        return referral_earn_point;
    }

    public void setReferral_earn_point(String referral_earn_point) {
        this.referral_earn_point = referral_earn_point;
    }

    public String getMy_point() {
        return my_point;
    }

    public void setMy_point(String my_point) {
        this.my_point = my_point;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
