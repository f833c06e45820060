/*
 * Collects a payout destination, either a bank account or a Paytm number chosen by the "method"
 * intent extra, and registers it with the server after an OTP check. onCreate shows one of two
 * form layouts with a fade-in. Each submit button validates its form and starts VeryfyOTP for a
 * result, with request code 103 for bank and 104 for Paytm. onActivityResult maps a "done" reply
 * to uploadBankDeatil or uploadPaytmDeatil, which post the trimmed, upper-cased fields and, on
 * success, return the entered number to the caller and finish. The form views are fields because
 * the validators, the uploads and the success intents all read them after onCreate.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import org.json.JSONException;
import org.json.JSONObject;

public class Bank_Paytml_Details extends AppCompatActivity {
    private RelativeLayout bank_bayout;
    private RelativeLayout paytm_bayout;
    private EditText input_beneficary_name_paytm, input_bank_name, input_account_no, re_input_account_no,
            input_ifsc, input_beneficary_name_bank,input_paytm_number;
    private AppCompatButton btn_patm_submit, btn_bank_submit;
    Utilit utilit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank__paytml__details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        utilit = new Utilit(this);
        // The launching intent must carry extras. A missing bundle throws NullPointerException
        // here, and a missing "method" key gives null, which fails at the equals check below.
        String method = getIntent().getExtras().getString("method");
        bank_bayout = findViewById(R.id.bank_bayout);
        paytm_bayout = findViewById(R.id.paytm_bayout);
        //Paytm
        input_beneficary_name_paytm = findViewById(R.id.input_beneficary_name_paytm);
        input_paytm_number = findViewById(R.id.input_paytm_number);

        //Bank
        input_bank_name = findViewById(R.id.input_bank_name);
        input_account_no = findViewById(R.id.input_account_no);
        re_input_account_no = findViewById(R.id.re_input_account_no);
        input_ifsc = findViewById(R.id.input_ifsc);
        input_beneficary_name_bank = findViewById(R.id.input_beneficary_name_bank);
        // Both forms start hidden, so only the one chosen below becomes visible.
        paytm_bayout.setVisibility(View.GONE);
        bank_bayout.setVisibility(View.GONE);
        btn_patm_submit = findViewById(R.id.paytm_detail_submit);
        btn_bank_submit = findViewById(R.id.bank_detail_submit);

        // Only the exact string "bank" picks the bank form. Any other value shows the Paytm form.
        if (method.equals("bank")) {
            getSupportActionBar().setTitle("Enter Bank Details");
            paytm_bayout.setVisibility(View.GONE);
            bank_bayout.setVisibility(View.VISIBLE);
            fadinView(bank_bayout);

        } else {
            getSupportActionBar().setTitle("Enter Paytm Details");
            bank_bayout.setVisibility(View.GONE);
            paytm_bayout.setVisibility(View.VISIBLE);
            fadinView(paytm_bayout);
        }
        // Request code 103 tags the OTP round trip for the bank form, so onActivityResult knows
        // which upload to run.
        btn_bank_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation()) {
                   sendVerifyActivity(103);
                }
            }
        });
        btn_patm_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation_of_paytm()) {
                    sendVerifyActivity(104);
                }
            }
        });
        ///Send Verify Otp Activity
    }

    /**
     * Starts OTP verification for the user id from Utilit, passed as "mobileNo". The given id
     * comes back as requestCode in onActivityResult.
     */
    public void sendVerifyActivity(int id){
        Intent intent=new Intent(this,VeryfyOTP.class);
        intent.putExtra("mobileNo",utilit.getUserId());
        startActivityForResult(intent,id);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button; returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 103:
                if (resultCode == RESULT_OK) {
                    String responseType= data.getStringExtra("verify");
                    if(responseType.equals("done")){

                        uploadBankDeatil();
                    }
                    else {
                        utilit.comnTost(this,"Re-try again");
                    }


                }



                break;
            case 104:
                if (resultCode == RESULT_OK) {
                    String responseType= data.getStringExtra("verify");
                    if(responseType.equals("done")){
                        uploadPaytmDeatil();
                    }
                    else {
                        utilit.comnTost(this,"Re-try again");
                    }
                }

                break;

            default:

                break;
        }
    }

    /**
     * Checks both Paytm fields, setting or clearing each error so stale errors disappear once
     * fixed. The number must be exactly 10 characters after trimming: "98765 43210" keeps its
     * inner space, is 11 characters and fails, while "9876543210" passes.
     */
    public boolean validation_of_paytm() {

        boolean bValid = true;
        if(input_beneficary_name_paytm.getText().toString().isEmpty()){
            input_beneficary_name_paytm.setError("enter a valid  name ");
            bValid = false;
        }else {
            input_beneficary_name_paytm.setError(null);
        }

        String paytmNo=input_paytm_number.getText().toString().trim();
        if (paytmNo.isEmpty() || paytmNo.length()< 10 || paytmNo.length()> 10)
        {
            input_paytm_number.setError("enter a valid paytm number ");
            bValid = false;
        } else
        {
            input_paytm_number.setError(null);
        }


        return bValid;
    }

    /**
     * Checks every bank field without stopping at the first failure, so all errors show together.
     * The confirmation must be non-empty and match the account number after trimming both, so
     * "1234 " matches "1234" but "1235" gets the mismatch error.
     */
    public boolean validation() {

        boolean bValid = true;
        if(input_bank_name.getText().toString().isEmpty()){
            input_bank_name.setError("enter a valid bank name ");
            bValid = false;
        }else {
            input_bank_name.setError(null);
        }
        if(input_account_no.getText().toString().isEmpty()){
            input_account_no.setError("enter a valid account number ");
            bValid = false;
        }else {
            input_account_no.setError(null);
        }
        if(re_input_account_no.getText().toString().isEmpty()){
            re_input_account_no.setError("enter a valid account number ");
            bValid = false;
        }else if(!re_input_account_no.getText().toString().trim().equals(input_account_no.getText().toString().trim())){
            re_input_account_no.setError("account numbers do not match ");
            bValid = false;
        }else {
            re_input_account_no.setError(null);
        }
        if(input_ifsc.getText().toString().isEmpty()){
            input_ifsc.setError("enter a valid IFSC code");
            bValid = false;
        }else {
            input_ifsc.setError(null);
        }

        if(input_beneficary_name_bank.getText().toString().isEmpty()){
            input_beneficary_name_bank.setError("enter a valid beneficiary name ");
            bValid = false;
        }else {
            input_beneficary_name_bank.setError(null);
        }
        return bValid;
    }

    /**
     * Animates alpha from 0 to 1 over 500 ms with accelerate-decelerate easing. The view is
     * already VISIBLE when this starts.
     */
    private void fadinView(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeIn.setDuration(500);

        fadeIn.start();
    }


    /**
     * Posts the bank form to the payment_method_added call with type BANK and by_defualt 0. Every
     * value is trimmed and upper-cased, so an IFSC typed as " abcd0123456 " is sent as
     * "ABCD0123456".
     */
    public void uploadBankDeatil(){
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://photo-api.example/photoapp/api.php?call=payment_method_added")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id", String.valueOf(utilit.MEMBER_ID))
                .addUrlEncodeFormBodyParameter("bank_name", input_bank_name.getText().toString().trim().toUpperCase())
                .addUrlEncodeFormBodyParameter("name", input_beneficary_name_bank.getText().toString().trim().toUpperCase())
                .addUrlEncodeFormBodyParameter("account_no", input_account_no.getText().toString().trim().toUpperCase())
                .addUrlEncodeFormBodyParameter("ifsc_code", input_ifsc.getText().toString().trim().toUpperCase())
                .addUrlEncodeFormBodyParameter("type", "BANK")
                .addUrlEncodeFormBodyParameter("by_defualt", "0")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A result of 1, as a number or a string, returns the account number
                            // to the caller under "account_no" and closes this screen. Results of
                            // 0 and any other number both show the server's "msg". A non-numeric
                            // result throws NumberFormatException, which is caught below, so no
                            // message is shown.
                            if((Double.valueOf(response.getString("result"))==1)||(response.getString("result").equals("1"))){
                                try {
                                    Intent i = new Intent();
                                    i.putExtra("account_no", input_account_no.getText().toString().trim().toUpperCase());
                                    setResult(RESULT_OK, i);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else  if((Double.valueOf(response.getString("result"))==0)||(response.getString("result").equals("0"))){
                                utilit.comnTost(Bank_Paytml_Details.this,response.getString("msg"));
                            }
                            else {
                                utilit.comnTost(Bank_Paytml_Details.this,response.getString("msg"));
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");

                            e.printStackTrace();
                        }
                        // Runs after each handled outcome, including the success path that has
                        // already called finish().
                        utilit.dismissProgressDialog();
                    }
                    @Override
                    public void onError(ANError error) {

                        utilit.dismissProgressDialog();
                        utilit.comnTost(Bank_Paytml_Details.this, "Network problem.");
                    }
                });

    }
    /**
     * Same request as uploadBankDeatil but with type PAYTM. The Paytm number is sent as
     * account_no, and bank_name and ifsc_code are sent empty.
     */
    public void uploadPaytmDeatil(){
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://photo-api.example/photoapp/api.php?call=payment_method_added")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id", String.valueOf(utilit.MEMBER_ID))
                .addUrlEncodeFormBodyParameter("bank_name", "")
                .addUrlEncodeFormBodyParameter("name", input_beneficary_name_paytm.getText().toString().trim().toUpperCase())
                .addUrlEncodeFormBodyParameter("account_no", input_paytm_number.getText().toString().trim().toUpperCase())
                .addUrlEncodeFormBodyParameter("ifsc_code", "")
                .addUrlEncodeFormBodyParameter("type", "PAYTM")
                .addUrlEncodeFormBodyParameter("by_defualt", "0")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // On success the number goes back under the key "paytmt_no", not the
                            // bank path's "account_no", so the caller must read the key that
                            // matches the method it launched.
                            if((Double.valueOf(response.getString("result"))==1)||(response.getString("result").equals("1"))){
                                try {
                                    Intent i = new Intent();
                                    i.putExtra("paytmt_no", input_paytm_number.getText().toString().trim().toUpperCase());
                                    setResult(RESULT_OK, i);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else  if((Double.valueOf(response.getString("result"))==0)||(response.getString("result").equals("0"))){
                                utilit.comnTost(Bank_Paytml_Details.this,response.getString("msg"));
                            }
                            else {
                                utilit.comnTost(Bank_Paytml_Details.this,response.getString("msg"));
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");

                            e.printStackTrace();
                        }
                        utilit.dismissProgressDialog();
                    }
                    @Override
                    public void onError(ANError error) {
                        // Logs the ANError before closing the dialog and showing the generic
                        // network toast.
                        Log.i("my","error"+error);
                        utilit.dismissProgressDialog();
                        utilit.comnTost(Bank_Paytml_Details.this, "Network problem.");
                    }
                });

    }
}
