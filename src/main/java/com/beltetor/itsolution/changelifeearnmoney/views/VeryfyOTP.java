/*
 * Verifies a mobile number with a one-time code and reports the outcome to the activity that
 * started this one. The number arrives as the "mobileNo" intent extra. Two hundred milliseconds
 * after creation, reotpSend requests a code, and the resend link repeats that request. The submit
 * button sends the typed code through otpSend. The result intent carries "verify" as "done" for a
 * confirmed code or "failed" when the user backs out, both under RESULT_OK, so the caller must
 * read the extra rather than the result code.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import org.json.JSONException;
import org.json.JSONObject;

public class VeryfyOTP extends AppCompatActivity {
    AppCompatButton otp_submit;
    EditText input_otp;
    Utilit utilit;
    String mobileNo;
    TextView resend_otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veryfy_otp);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        utilit = new Utilit(this);
        input_otp = findViewById(R.id.input_otp);
        otp_submit = findViewById(R.id.otp_submit);
        resend_otp = findViewById(R.id.resend_otp);
        // This is null if the starter left out the extra; it is sent as mobile_no in both
        // requests.
        mobileNo = getIntent().getStringExtra("mobileNo");

        otp_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty or whitespace-only entry is rejected here; the format and length
                // of the code are left to the server.
                if (input_otp.getText().toString().trim().isEmpty()) {
                    input_otp.setError("enter a valid OTP");
                } else {
                    input_otp.setError(null);
                    otpSend(input_otp.getText().toString().trim());
                }
            }
        });

        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reotpSend();
            }
        });

        // The first code request runs 200 ms after onCreate on the main thread's looper, with no
        // action needed from the user.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reotpSend();
            }
        }, 200);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it also returns "verify" as "failed".
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void cheackOTP(String otp) {
        otpSend(otp);
    }

    public void reotpSend() {
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://service-host.example/photoapp/api.php?call=resend_otp")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("mobile_no", mobileNo)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any result other than 1 (numeric or the text "1") shows the server's
                            // message and closes the screen without calling setResult. On success
                            // nothing is shown, and the user simply types the code.
                            if (Double.valueOf(response.getString("result")) != 1 && !response.getString("result").equals("1")) {
                                Utilit.comnTost(VeryfyOTP.this, response.getString("msg"));
                                finish();
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                        utilit.dismissProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        Log.i("my", " ANError.." + anError);
                        utilit.dismissProgressDialog();
                        // Unlike a refusal from the server, a network error keeps the screen open
                        // so the user can tap resend.
                        Utilit.comnTost(VeryfyOTP.this, "Network problem.");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("verify", "failed");
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result.
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    public void otpSend(final String otp) {
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://service-host.example/photoapp/api.php?call=verify_otp")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("mobile_no", mobileNo)
                .addUrlEncodeFormBodyParameter("otp", otp)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A refused code shows the server's message and leaves the screen open
                            // for another try.
                            if (Double.valueOf(response.getString("result")) != 1 && !response.getString("result").equals("1")) {
                                Utilit.comnTost(VeryfyOTP.this, response.getString("msg"));
                            } else {
                                try {
                                    Utilit.comnTost(VeryfyOTP.this, response.getString("msg"));
                                    // The result is set before finish() so the caller sees "done".
                                    // This path does not pass through onBackPressed, so "failed"
                                    // is never written here.
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("verify", "done");
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                        // Dismissal runs after a success, after a refusal and after a parse
                        // failure, even when finish() has already been called.
                        utilit.dismissProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        utilit.dismissProgressDialog();
                        Utilit.comnTost(VeryfyOTP.this, "Network problem.");
                    }
                });
    }
}
