/*
 * Shows a two-question multiple-choice quiz loaded from a server and checks each chosen option
 * against the answer the server sent. When the first question has been answered, it reports the
 * attempt to the server and, if the server accepts it, returns to MainActivity. onCreate wires the
 * views and hides both question panels, then 200 ms later calls getQuation, which fills both
 * panels but reveals only the first. Submit goes to cheackFirst or cheackSecond depending on which
 * panel is visible, and both lead to openAlerBox. Its OK button either swaps to the second panel
 * or, after the second answer, may show an interstitial before attemtAds posts the attempt.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuationAns extends AppCompatActivity {
    ImageView back_activity,forword_activity;

    AppCompatButton submit_button;
    LinearLayout question1_container,question2_container;

    RadioGroup radioGroup_quation1;
    RadioButton opation1__quation1;
    RadioButton opation2__quation1;
    RadioButton opation3__quation1;
    RadioButton opation4__quation1;

    RadioGroup radioGroup_quation2;
    RadioButton opation1__quation2;
    RadioButton opation2__quation2;
    RadioButton opation3__quation2;
    RadioButton opation4__quation2;

    TextView quation1_text,quation2_text;
    /**
     * News id from the launching intent, 0 when the extra is absent; attemtAds sends it as
     * news_id.
     */
    int id;
    Utilit utilit;

    private LinearLayout Adlayout;
    private AdView mAdView;

    private InterstitialAd interstitialAd;
    /**
     * Raw "Ans" string of the first question, set only by a successful getQuation; cheackFirst
     * uses the text after its first colon as the correct option.
     */
    String Ans1;
    String Ans2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quation_ans);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        utilit=new Utilit(this);

        back_activity=findViewById(R.id.back_activity);
        forword_activity=findViewById(R.id.forword_activity);
        forword_activity.setVisibility(View.GONE);
        submit_button=findViewById(R.id.submit_button);

        radioGroup_quation1=findViewById(R.id.radioGroup_quation1);
        radioGroup_quation2=findViewById(R.id.radioGroup_quation2);

        quation1_text=findViewById(R.id.quation1_text);
        quation2_text=findViewById(R.id.quation2_text);

        question1_container=findViewById(R.id.question1_container);
        question2_container=findViewById(R.id.question2_container);
        // INVISIBLE rather than GONE keeps the layout in place. Until getQuation succeeds,
        // question1_container is not VISIBLE, so Submit falls through to cheackSecond, which finds
        // nothing checked and only shows the "Not select option" toast.
        question1_container.setVisibility(View.INVISIBLE);
        question2_container.setVisibility(View.INVISIBLE);

        opation1__quation1=findViewById(R.id.opation1__quation1);
        opation2__quation1=findViewById(R.id.opation2__quation1);
        opation3__quation1=findViewById(R.id.opation3__quation1);
        opation4__quation1=findViewById(R.id.opation4__quation1);

        opation1__quation2=findViewById(R.id.opation1__quation2);
        opation2__quation2=findViewById(R.id.opation2__quation2);
        opation3__quation2=findViewById(R.id.opation3__quation2);
        opation4__quation2=findViewById(R.id.opation4__quation2);

        Adlayout=findViewById(R.id.adView_layout);

        // Any extra other than an int under "newsId" leaves id at 0.
        id=getIntent().getIntExtra("newsId",0);


        // The Handler is created on the main thread, so getQuation runs there, 200 ms after
        // onCreate rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getQuation();

            }
        },200);




        back_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility of the first panel is the only record of quiz progress;
                // openAlerBox sets it to GONE once the first answer is acknowledged.
                if (question1_container.getVisibility()==View.VISIBLE){
                    cheackFirst();
                }else{
                    cheackSecond();
                }

            }
        });



        // When banners are off, mAdView stays null, which the lifecycle overrides below depend on.
        if(utilit.getAdBanner_AD_Show()){
            setBannerAD();
        }else {
            Adlayout.setVisibility(View.GONE);
        }
    }



    /**
     * Builds the banner in code, adds it to Adlayout and attaches the listener before loadAd, so
     * load failures reach onAdFailedToLoad. Each call adds another AdView to Adlayout, so it is
     * called once, from onCreate.
     */
    public void setBannerAD(){
        MobileAds.initialize(this,
                utilit.getApp_Unit_Id());
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(utilit.getAdBannerAD());
        Adlayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                Toast.makeText(getApplicationContext(), "Ad is closed!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(getApplicationContext(), "Ad failed to load! error code: "+errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLeftApplication() {
                Toast.makeText(getApplicationContext(), "Ad left application!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onPause() {

        // mAdView exists only if setBannerAD ran, hence the null check here and in onResume and
        // onDestroy.
        if(mAdView != null){
            mAdView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        if(mAdView != null){
            mAdView.resume();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        if(mAdView != null){
            mAdView.destroy();
        }

        super.onDestroy();
    }
    /**
     * A checked-button id of -1 means no option in the group is selected. Otherwise the chosen
     * option's label is compared exactly, case included, with the answer parsed from Ans1. Ans1
     * must be set and contain a colon, because parts[1] needs a second element.
     */
    public void cheackFirst(){

        if (radioGroup_quation1.getCheckedRadioButtonId()!=-1){
            String selected="";
            if (opation1__quation1.isChecked()){
                selected=opation1__quation1.getText().toString();
            }else if(opation2__quation1.isChecked()){
                selected=opation2__quation1.getText().toString();
            }else if(opation3__quation1.isChecked()){
                selected=opation3__quation1.getText().toString();
            }else if(opation4__quation1.isChecked()){
                selected=opation4__quation1.getText().toString();
            }

            // Limit 2 splits only at the first colon: "Ans: 10:30" gives ["Ans", " 10:30"], so the
            // answer becomes "10:30" with later colons kept.
            String[] parts = Ans1.split(":", 2);
            String answer = parts[1].trim(); // trim eliminates white spaces

            // Only the answer is trimmed, so an option label with leading or trailing spaces never
            // matches.
            boolean AnswerIsRight=selected.equals(answer);

            openAlerBox(AnswerIsRight,answer);
        }else {
           utilit.comnTost(this,"Not select option");
        }
    }
    /**
     * Same check as cheackFirst, against the second group and Ans2.
     */
    public void cheackSecond(){
        if (radioGroup_quation2.getCheckedRadioButtonId()!=-1){
            String selected="";
            if (opation1__quation2.isChecked()){
                selected=opation1__quation2.getText().toString();
            }else if(opation2__quation2.isChecked()){
                selected=opation2__quation2.getText().toString();
            }else if(opation3__quation2.isChecked()){
                selected=opation3__quation2.getText().toString();
            }else if(opation4__quation2.isChecked()){
                selected=opation4__quation2.getText().toString();
            }

            String[] parts = Ans2.split(":", 2);
            String answer = parts[1].trim(); // trim eliminates white spaces

            boolean AnswerIsRight=selected.equals(answer);

            openAlerBox(AnswerIsRight,answer);
        }else {
            utilit.comnTost(this,"Not select option");
        }
    }
    /**
     * Shows Right or Wrong with the correct answer in a custom layout. Only the OK button advances
     * the quiz. If the dialog is cancelled another way, both panels stay as they are and the same
     * question can be submitted again.
     */
    public void openAlerBox(final boolean YourAnswer,String answer){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_label_editor, null);
        dialogBuilder.setView(dialogView);
        TextView text_messag=dialogView.findViewById(R.id.text_messag);
        text_messag.setText("Your answer \n is \n "+(YourAnswer ? "Right" : "Wrong"));
        TextView answer_text=dialogView.findViewById(R.id.answer_text);
        answer_text.setText("Ans: "+answer);

        final AppCompatButton ok_button = dialogView.findViewById(R.id.submit_action);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

               // After the first question, hiding it with GONE makes the next Submit go to
               // cheackSecond.
               if (question1_container.getVisibility()==View.VISIBLE){
                   question1_container.setVisibility(View.GONE);
                   question2_container.setVisibility(View.VISIBLE);
               }else{
                   // Every branch ends in attemtAds, either directly or through the interstitial's
                   // closed, failed or not-loaded path.
                   if(utilit.getAdInterstitial_AD_Show()) {
                       if (checkItCanCallToAd()) {
                           setIntertitialAD();
                       } else {
                           attemtAds();
                       }
                   }else {
                       attemtAds();
                   }
               }
            }
        });
    }


    /**
     * Calling this also changes the stored counter. The counter climbs by one per call until it
     * reaches the threshold; that call resets it to 0 and returns true. With a threshold of 3,
     * totals 0, 1 and 2 return false, and the fourth call returns true. A threshold of 0 returns
     * true on every call.
     */
    public boolean checkItCanCallToAd() {

        boolean currentCanShowAd= false;
        int tempInter=utilit.getAdInterstitial_AD_Count_Total();
        if (tempInter < utilit.getAdInterstitial_AD_Conunt()) {
            utilit.setAdInterstitial_AD_Count_Total(tempInter+1);
        }else {
            utilit.setAdInterstitial_AD_Count_Total(0);
            currentCanShowAd = true;
        }
        return currentCanShowAd;
    }



    /**
     * Shows a progress dialog that showInterstitial, or attemtAds on the failure path, dismisses.
     * The listener is attached after loadAd is called.
     */
    public void setIntertitialAD(){

                utilit.showProgressDialog("Loading...");
                MobileAds.initialize(this,
                        utilit.getApp_Unit_Id());

                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(utilit.getAdInterstitial());
                AdRequest adRequest1 = new AdRequest.Builder()
                        .build();
                interstitialAd.loadAd(adRequest1);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        attemtAds();
                    }

                    @Override
                    public void onAdLoaded() {
                        // id is passed along but is not read inside showInterstitial.
                        showInterstitial(id);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Toast.makeText(getApplicationContext(), "Ad failed to load! error code: "+errorCode, Toast.LENGTH_SHORT).show();
                        attemtAds();
                    }
                });
    }


    /**
     * Runs from onAdLoaded. If the ad turns out not to be ready, it skips the ad and reports the
     * attempt directly.
     */
    private void showInterstitial(int newsId) {
        utilit.dismissProgressDialog();
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
                attemtAds();
            }
    }

    /**
     * Dismissing before showing replaces any dialog still open from setIntertitialAD. The dialog
     * is dismissed at the end of both the success and the error callbacks.
     */
    private void attemtAds() {
        utilit.dismissProgressDialog();
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://quiz-api.example/photoapp/api.php?call=news_attempt")
                .addUrlEncodeFormBodyParameter("news_id", String.valueOf(id))
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id", Utilit.MEMBER_ID )
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("my","response  -> "+response);
                        try {
                            // A non-numeric result throws NumberFormatException before the string
                            // test, which the catch swallows, so the screen stays open. "1.0"
                            // parses to 1 and passes like "1".
                            double jsonArray = Double.valueOf(response.getString("result"));
                            if (jsonArray == 1 || response.getString("result").equals("1")) {
                                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                                // CLEAR_TOP removes any activities above an existing MainActivity
                                // instance before it is shown; finish() also closes this quiz.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my"," JsonException..");
                            e.printStackTrace();
                        }

                        utilit.dismissProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        utilit.dismissProgressDialog();
                        Utilit.comnTost(QuationAns.this, "Network problem.");

                    }
                });
    }

    /**
     * Sends no form body. It expects a result field and a "response" array with at least two
     * objects, each with Question, A to D and Ans. A missing key throws JSONException part way
     * through, leaving the panels partly filled but still hidden. In that case Ans1 may be set
     * while Ans2 is not.
     */
    private void getQuation() {

        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://quiz-api.example/photoapp/api.php?call=question_answer")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("my", "response  -> " + response);
                        try {
                            double jsonArray = Double.valueOf(response.getString("result"));
                            if (jsonArray == 1 || response.getString("result").equals("1")) {

                                JSONArray jsonArray1=response.getJSONArray("response");

                                quation1_text.setText("Q1) "+jsonArray1.getJSONObject(0).getString("Question"));

                                opation1__quation1.setText(jsonArray1.getJSONObject(0).getString("A"));
                                opation2__quation1.setText(jsonArray1.getJSONObject(0).getString("B"));
                                opation3__quation1.setText(jsonArray1.getJSONObject(0).getString("C"));
                                opation4__quation1.setText(jsonArray1.getJSONObject(0).getString("D"));
                                Ans1=jsonArray1.getJSONObject(0).getString("Ans");


                                quation2_text.setText("Q2) "+jsonArray1.getJSONObject(1).getString("Question"));

                                opation1__quation2.setText(jsonArray1.getJSONObject(1).getString("A"));
                                opation2__quation2.setText(jsonArray1.getJSONObject(1).getString("B"));
                                opation3__quation2.setText(jsonArray1.getJSONObject(1).getString("C"));
                                opation4__quation2.setText(jsonArray1.getJSONObject(1).getString("D"));
                                Ans2=jsonArray1.getJSONObject(1).getString("Ans");
                                // Only the first panel is revealed; openAlerBox reveals the second
                                // after the first answer.
                                question1_container.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                        utilit.dismissProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        utilit.dismissProgressDialog();
                        Utilit.comnTost(QuationAns.this, "Network problem.");
                    }
                });
    }





}
