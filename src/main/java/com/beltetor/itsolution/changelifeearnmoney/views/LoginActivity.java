/*
 * Entry screen that either skips straight ahead for a user who is already logged in or shows a
 * login form. Both paths end in Success, which fetches ad keys from the server and stores them
 * through Utilit. It then moves on through ProccessAds and SuccessGetKey, which logs an analytics
 * event, starts MainActivity and finishes this activity. The form checks the mobile number and
 * password lengths and passes valid input to the Presenter. Sign-up is launched for a result, and
 * a successful sign-up result closes this screen.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.ConnectionDetector;
import com.beltetor.itsolution.changelifeearnmoney.module.InterfaceAll;
import com.beltetor.itsolution.changelifeearnmoney.presenter.Presenter;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements InterfaceAll {
    /**
     * Request code used when MainActivity is started.
     */
    private static final int REQUEST_LOGIN = 0;
    private static final int REQUEST_SIGNUP = 1;
    /**
     * Request code for the sign-up screen; onActivityResult matches it to treat RESULT_OK as a
     * created account.
     */
    private static final int REQUEST_VERIFY = 88;
    Button _loginButton;
    EditText _userText, _passwordText;
    String user, password;
    TextView forget_pass, sign_up;
    Presenter presenter;
    Utilit utilit;
    ConnectionDetector cd;

    private FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized first because getAdKeys posts through AndroidNetworking and can be reached
        // directly from onCreate.
        AndroidNetworking.initialize(getApplicationContext());
        setupMVP();

        // A logged-in user goes straight to Success without any layout being set, so the view
        // fields stay null on that path.
        boolean isLoginAPP = utilit.isLoginAPP();
        if (isLoginAPP) {

            Success();

        } else {
            setupAll();
        }


    }

    private void setupAll() {
        // The login theme is set before setContentView so the inflated views pick it up.
        setTheme(R.style.AppThemeLogin);
        setContentView(R.layout.activity_login);
        setupViews();
        implimetClickListener();
    }

    private void setupMVP() {
        cd = new ConnectionDetector(this);
        presenter = new Presenter(this);
        utilit = new Utilit(this);
    }

    /// for getting all component.
    private void setupViews() {
        _loginButton = findViewById(R.id.btn_login);
        _userText = findViewById(R.id.input_mobileno);
        _passwordText = findViewById(R.id.input_password);
        forget_pass = findViewById(R.id.forget_pass);
        sign_up = findViewById(R.id.sign_up);
    }

    //// for getting and setup click listener on component.
    private void implimetClickListener() {
        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first; with no connection only a toast is shown and
                // validate is not run.
                if (cd.isConnectingToInternet()) {
                    if (!validate()) {
                        // Failed reads the "response" key, so the invalid-input message is wrapped
                        // in a JSONObject under that key.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("response", "In Valid Input");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Failed(jsonObject);
                    } else {
                        user = _userText.getText().toString();
                        password = _passwordText.getText().toString();
                        // The Presenter was constructed with this activity as its InterfaceAll,
                        // and Success, Failed and onError are this activity's implementations of
                        // that interface.
                        presenter.loginProcess(user, password, Utilit.APP_ID);
                    }
                } else
                    Utilit.comnTost(getApplicationContext(),"   No Internet...  ");
            }
        });


        forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ForgatPassword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), SignUp.class);
                // Started for a result with REQUEST_VERIFY so onActivityResult can close this
                // screen after a successful sign-up.
                startActivityForResult(intent, REQUEST_VERIFY);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }

    @Override
    public void Success() {
        getAdKeys();
    }


    public void getAdKeys() {
        // Posted with a 1 ms delay on a main-thread Handler, so the request starts only after the
        // current onCreate or callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidNetworking.post("https://photoapp.example/photoapp/api.php?call=ads")
                        .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                        .setTag("test")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Success here depends on errorCode rather than result: "1" or
                                    // "1.0" passes, and a non-numeric value throws
                                    // NumberFormatException, caught below.
                                    if (Double.valueOf(response.getString("errorCode")) == 1||response.getString("errorCode").equals("1")) {
                                        try {
                                            // Hands the whole response to Utilit to store; any
                                            // exception from that is only logged.
                                            utilit.insertKeyData(response);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }else {
                                        Utilit.comnTost(LoginActivity.this, response.getString("msg"));
                                    }
                                } catch (JSONException | NumberFormatException e) {
                                    Log.i("my", " JsonException..");
                                    e.printStackTrace();
                                }
                                // ProccessAds runs after success, a server message or a caught
                                // parse error, and onError calls it too, so a failed key fetch
                                // still moves on to MainActivity.
                                ProccessAds();
                            }

                            @Override
                            public void onError(ANError anError) {
                                Log.i("my", "getAdKeys error"+anError);
                                ProccessAds();
                            }
                        });
            }
        }, 1);
    }

    public void ProccessAds() {

        // Goes straight to SuccessGetKey without showing an interstitial.
        SuccessGetKey();
    }

    public void setIntertitialAD() {
        // Loads an interstitial with the app id and unit id held by Utilit; whether the ad loads
        // and is closed or fails, the listener ends in SuccessGetKey.
        MobileAds.initialize(this, utilit.getApp_Unit_Id());
        interstitialAd = new InterstitialAd(LoginActivity.this);
        interstitialAd.setAdUnitId(utilit.getAdInterstitial());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                SuccessGetKey();

            }

            public void onAdLoaded() {
                // Shows the ad as soon as it loads; SuccessGetKey then runs when the user closes
                // it.
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Toast.makeText(getApplicationContext(), "Ad failed to load! error code: " + i, Toast.LENGTH_SHORT).show();
                SuccessGetKey();
            }
        });

    }


    private void showInterstitial() {
        // Falls back to SuccessGetKey when no ad is ready, so navigation continues without one.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Toast.makeText(LoginActivity.this, "Ad did not load", Toast.LENGTH_SHORT).show();
            SuccessGetKey();
        }
    }


    public void SuccessGetKey() {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        // Logs a SELECT_CONTENT event with a fixed item id, name and content type for this screen.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "Screen1");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Login");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Normal");

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        startActivityForResult(new Intent(getApplicationContext(), MainActivity.class), REQUEST_LOGIN);
        // finish removes this activity, so pressing back in MainActivity does not return to the
        // login screen.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void Failed(JSONObject response) {
        try {
            Utilit.comnTost(getApplicationContext(), "   " +response.getString("response")+"    ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void AllreadyMember() {

    }

    @Override
    public void onError(ANError anError) {
        Utilit.comnTost(this,"Network problem.");
    }

    public boolean validate() {
        boolean valid = true;

        String email = _userText.getText().toString();
        String password = _passwordText.getText().toString();

        // The number must be exactly 10 characters: "12345" fails and "9876543210" passes; only
        // the length is checked.
        if (email.isEmpty() || email.length() < 10 || email.length() > 10) {
            _userText.setError("enter a valid user number ");
            valid = false;
        } else {
            _userText.setError(null);
        }

        // Password length must be 3 to 10 inclusive; both fields are always checked, so both
        // errors can show at once.
        if (password.isEmpty() || password.length() < 3 || password.length() > 10) {
            _passwordText.setError("between 3 and 10 alphanumeric characters");
            valid = false;
        } else {
            _passwordText.setError(null);
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled sign-up leaves this screen as it is; a
        // RESULT_OK for any other request code shows "Unsuccessful".
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_VERIFY) {
                Utilit.comnTost(this,"Successfully Created.");
                finish();
            } else Utilit.comnTost(this,"Unsuccessful");
        }
    }
}
