/*
 * Holds one row of the transaction list as plain fields with a getter and setter each: a serial
 * number, date, transaction id, point total, amount, payment method and status.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.TrsactionList;

public class TransactionData {
    /**
     * sr_no is the only numeric field.
     */
    int sr_no;
    String date;
    String transaction_id;
    /**
     * Points and amount are Strings, so nothing here parses or checks them as numbers; any
     * arithmetic needs a conversion first.
     */
    String total_point;
    String total_amount;
    String payment_method;
    String status;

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

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getTotal_point() {
        return total_point;
    }

    public void setTotal_point(String total_point) {
        this.total_point = total_point;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
