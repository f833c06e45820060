/*
 * Starts a password reset by phone number. The submit button checks for exactly ten characters and
 * then opens an OTP screen; only when that screen reports success does the activity post the
 * number to the server and show the server's reply. The button is disabled while the OTP screen is
 * open and re-enabled when it returns and again when the reset request answers. It is turned off
 * once more after a successful reset.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class ForgatPassword extends AppCompatActivity {

    EditText input_mobile_reset;
    AppCompatButton btn_submit;

    TextView reset_password;
    Utilit utilit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgat_password);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

          utilit = new Utilit(this);
        reset_password = findViewById(R.id.reset_password);

        input_mobile_reset = findViewById(R.id.input_number_reset);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String t = input_mobile_reset.getText().toString().trim();
                // Only a trimmed length of exactly 10 passes; the characters themselves are not
                // checked to be digits.
                if(t.isEmpty() || t.length()<10 || t.length()>10){

                    input_mobile_reset.setError("Enter a valid Number");
                }else {
                    input_mobile_reset.setError(null);
                    // Disabled so a second tap cannot open another OTP screen; onActivityResult
                    // re-enables it.
                    btn_submit.setEnabled(false);

                    Intent verifyIntent = new Intent(ForgatPassword.this, VeryfyOTP.class);
                    verifyIntent.putExtra("mobileNo", input_mobile_reset.getText().toString().trim());
                    // Request code 105 ties the OTP screen's answer to the check in
                    // onActivityResult.
                    startActivityForResult(verifyIntent, 105);
                }
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as the back button and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Posts app_id and the given number to the reset call while a progress dialog is shown.
     */
    public void forgetPass(String mobno){
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://api.photoapp.example/photoapp/api.php?call=forget_password7")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("mobile_no",mobno)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Re-enabled first, so any result other than 1 leaves the button usable
                        // again.
                        btn_submit.setEnabled(true);
                        try {
                            // Result 1 shows the server's message on screen and disables the
                            // button; result 2 shows it as a toast; other results only close the
                            // dialog. Each test parses result as a number first, so a non-numeric
                            // value goes to the catch.
                            if(Double.valueOf(response.getString("result"))== 1  || response.getString("result").equals("1")){
                                try {
                                      reset_password.setText(response.getString("msg"));
                                    btn_submit.setEnabled(false);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }else  if(Double.valueOf(response.getString("result"))== 2  || response.getString("result").equals("2")){
                                Utilit.comnTost(ForgatPassword.this,response.getString("msg"));
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                        utilit.dismissProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        btn_submit.setEnabled(true);
                        utilit.dismissProgressDialog();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 105: result of the OTP verification screen
        if (requestCode == 105) {
            // A RESULT_OK return must carry a "verify" string extra. Only "done" starts the reset,
            // using the number read again from the input field.
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("verify");
                if (result.equals("done")) {
                    forgetPass(input_mobile_reset.getText().toString().trim());
                } else {
                    Utilit.comnTost(this,"Re-try again");

                }
            }
            // Runs for any outcome of request 105, including a cancelled OTP screen, and before
            // the reset request answers.
            btn_submit.setEnabled(true);
        }
    }


}
