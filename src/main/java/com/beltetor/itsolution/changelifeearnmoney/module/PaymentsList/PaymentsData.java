/*
 * Plain record for one saved payout method, whose fields are all strings. PaymentAdapter reads the
 * type, name, bank, account, IFSC and default flag from it to draw each row. The id, proof and
 * status are kept here but are not read by the adapter.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.PaymentsList;

public class PaymentsData {

    String b_id;
    String b_name;
    String b_bank_name;
    String b_account_no;
    String b_ifsc_code;
    String b_proof;

    /**
     * The adapter compares this with "BANK" to pick the bank layout; any other value is drawn as a
     * wallet.
     */
    String b_type;
    String b_status;
    /**
     * The adapter parses this as an integer and treats 1 as the default method. A null or
     * non-numeric value throws during bind.
     */
    String b_by_defualt;

    /**
     * Leaves every field null until a setter runs, which suits filling the object field by field.
     */
    public PaymentsData(){

    }

    /**
     * All nine parameters are strings and are assigned in field order, so swapping two arguments
     * still compiles but shows the wrong value in the list.
     */
    public PaymentsData(String b_id, String b_name, String b_bank_name, String b_account_no, String b_ifsc_code, String b_proof, String b_type, String b_status, String b_by_defualt) {
        this.b_id = b_id;
        this.b_name = b_name;
        this.b_bank_name = b_bank_name;
        this.b_account_no = b_account_no;
        this.b_ifsc_code = b_ifsc_code;
        this.b_proof = b_proof;
        this.b_type = b_type;
        this.b_status = b_status;
        this.b_by_defualt = b_by_defualt;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getB_bank_name() {
        return b_bank_name;
    }

    public void setB_bank_name(String b_bank_name) {
        this.b_bank_name = b_bank_name;
    }

    public String getB_account_no() {
        return b_account_no;
    }

    public void setB_account_no(String b_account_no) {
        this.b_account_no = b_account_no;
    }

    public String getB_ifsc_code() {
        return b_ifsc_code;
    }

    public void setB_ifsc_code(String b_ifsc_code) {
        this.b_ifsc_code = b_ifsc_code;
    }

    public String getB_proof() {
        return b_proof;
    }

    public void setB_proof(String b_proof) {
        this.b_proof = b_proof;
    }

    public String getB_type() {
        return b_type;
    }

    public void setB_type(String b_type) {
        this.b_type = b_type;
    }

    public String getB_status() {
        return b_status;
    }

    public void setB_status(String b_status) {
        this.b_status = b_status;
    }

    public String getB_by_defualt() {
        return b_by_defualt;
    }

    public void setB_by_defualt(String b_by_defualt) {
        this.b_by_defualt = b_by_defualt;
    }
}
