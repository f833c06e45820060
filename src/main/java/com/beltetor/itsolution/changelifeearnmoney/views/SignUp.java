/*
 * Collects sign-up fields, validates them locally and hands a JSON body to
 * Presenter.signUpProcess. The InterfaceAll callbacks below (Success, Failed, onError,
 * AllreadyMember) handle the outcome. btn_submit is disabled only while a request is sent, and
 * each callback enables it again. Invalid input reuses the Failed path, so local and server errors
 * show the same kind of toast.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import com.androidnetworking.error.ANError;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.ConnectionDetector;
import com.beltetor.itsolution.changelifeearnmoney.module.InterfaceAll;
import com.beltetor.itsolution.changelifeearnmoney.presenter.Presenter;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity implements InterfaceAll {
    EditText input_name,input_mobileno,input_email,input_password,input_repassword;
    AppCompatButton btn_submit;

    ConnectionDetector cd;
    Presenter presenter;
    Utilit utilit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Order matters: the click listener reads cd, presenter and btn_submit, so setupMVP and
        // setupViews must run first.
        setupMVP();
        setupViews();
        implimetClickListener();
    }
    private void setupMVP(){
        cd=new ConnectionDetector(this);
        utilit=new Utilit(this);
        // The activity passes itself to Presenter as the context for its work.
        presenter=new Presenter(this);
    }
    private void setupViews(){
        input_name=findViewById(R.id.input_name);
        input_mobileno=findViewById(R.id.input_mobileno);
        input_email=findViewById(R.id.input_email);
        input_password=findViewById(R.id.input_password);
        input_repassword=findViewById(R.id.input_repassword) ;
        btn_submit=findViewById(R.id.btn_submit) ;

    }
    @Override
    public boolean onSupportNavigateUp(){
         // Both the home-as-up arrow and the system back key end in onBackPressed.
         onBackPressed();
        return super.onSupportNavigateUp();

    }
    private void implimetClickListener(){

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection, nothing is validated and only the toast is shown.
                if(cd.isConnectingToInternet()) {
                    if (!validate()) {
                        // Wraps the message under "msg", the key Failed reads, so the toast shows
                        // "In Valid Input".
                        JSONObject returnValue = new JSONObject();
                        try {
                            returnValue.put("msg", "In Valid Input");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        btn_submit.setEnabled(true);
                        Failed(returnValue);
                    }else{
                        // Disabled so repeated taps cannot start another sign-up while one is in
                        // progress.
                        btn_submit.setEnabled(false);
                        JSONObject body = new JSONObject();
                        try {
                            body.put("name", input_name.getText().toString());
                            body.put("mobile_no",input_mobileno.getText().toString());
                            body.put("email", input_email.getText().toString());
                            body.put("pass", input_password.getText().toString());
                            body.put("app_id", String.valueOf(Utilit.APP_ID));
                            body.put("token_id", String.valueOf("745433434565723"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        presenter.signUpProcess(body);
                    }
                }else {
                    utilit.comnTost(getApplicationContext(),"   No Internet...    ");
                }

            }
        });
    }

    @Override
    public void Success() {
        btn_submit.setEnabled(true);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * Handles only request code 103 with RESULT_OK; any other code or result is ignored. On that
     * path, data must be non-null and carry a "verify" extra. "done" closes this screen with
     * RESULT_OK for its caller; any other value shows a retry toast and leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("verify");
                btn_submit.setEnabled(true);
                if (result.equals("done")) {
                   Intent intent=new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    utilit.comnTost(this,"Re-try again");
                }
            }
        }
    }

    /**
     * Expects a "msg" string. If it is missing, the exception is only logged, no toast appears,
     * and the button is still enabled because that line is outside the try.
     */
    @Override
    public void Failed(JSONObject jsonObject) {
        try {

            utilit.comnTost(getApplicationContext(),"   "+jsonObject.getString("msg")+"    ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        btn_submit.setEnabled(true);
    }

    @Override
    public void onError(ANError anError) {
        utilit.comnTost(this,"Network problem.");
        btn_submit.setEnabled(true);
    }

    /**
     * Returns to the previous screen instead of opening MainActivity.
     */
    @Override
    public void AllreadyMember() {
        btn_submit.setEnabled(true);
        onBackPressed();
    }
    /**
     * Checks every field and does not stop at the first failure, so all invalid fields show their
     * errors together. Each field's error is also cleared once it passes.
     */
    public boolean validate() {
        boolean valid = true;




        if (input_name.getText().toString().isEmpty()) {
            input_name.setError("enter a valid user name ");
            valid = false;
        } else {
            input_name.setError(null);
        }
        // Only exactly 10 characters pass; the isEmpty test is already covered by the length < 10
        // test. Any characters are accepted, not only digits.
        if (input_mobileno.getText().toString().isEmpty()||input_mobileno.getText().toString().length() < 10||input_mobileno.getText().length() > 10 ) {
            input_mobileno.setError("10 alphanumeric characters");
            valid = false;
        } else {
            input_mobileno.setError(null);
        }

        if (input_email.getText().toString().isEmpty()|| !emailValidator(input_email.getText().toString().trim())) {
            input_email.setError("enter a valid user name ");
            valid = false;
        } else {
            input_email.setError(null);
        }



        // Accepts 4 to 10 characters: "abc" (3) and an 11-character password fail, "abcd" passes.
        if (input_password.getText().toString().isEmpty()||input_password.getText().toString().length() < 4||input_password.getText().length() > 10 ) {
            input_password.setError("between 3 and 10 alphanumeric characters");
            valid = false;
        } else {
            input_password.setError(null);
        }

        // Compared exactly with no trimming, so a trailing space makes the two fields differ.
        if (!input_repassword.getText().toString().equals(input_password.getText().toString())) {
            input_repassword.setError("Password not match.");
            valid = false;
        } else {
            input_repassword.setError(null);
        }

        return valid;
    }
    public  boolean emailValidator(String email){
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }


}
