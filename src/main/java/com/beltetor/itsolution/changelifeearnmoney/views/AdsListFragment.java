/*
 * Shows a list of news items fetched from a POST endpoint in a RecyclerView and opens a detail
 * screen when one is tapped, sometimes after an interstitial ad. onCreateView builds the list
 * around an adapter backed by the shared newsModules list, then 200 ms later runs getNewsList,
 * which refills that list in place and notifies the adapter. Taps arrive through ClockNews, which
 * checks a Utilit flag and the tap counter in checkItCanCallToAd to choose between opening the
 * detail directly and going through setIntertitialAD. Each ad outcome handled by the listener or
 * by showInterstitial ends in SwitchNewActivity, so the detail screen still opens.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.ClickOnNew;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.NewsAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.NewsModule;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.SpacesItemDecoration;
import com.beltetor.itsolution.changelifeearnmoney.presenter.MyApplication;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClickOnNew so the fragment itself receives the item taps that it hands to the
 * adapter.
 */
public class AdsListFragment  extends Fragment implements ClickOnNew {
     NewsAdapter newsAdapter;
    /**
     * Backing list given to NewsAdapter; the adapter sees new results only because getNewsList
     * clears and refills this same instance.
     */
    private ArrayList<NewsModule> newsModules;
    ClickOnNew clickOnNew;
    Utilit utilit;
    /**
     * Kept as a field so showInterstitial can check and show the ad built in setIntertitialAD;
     * each ad request replaces it.
     */
    private InterstitialAd interstitialAd;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity)getActivity()).setActionBarTitle("Available Ads");
        utilit=new Utilit(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_ads_list, container, false);

        // A fresh empty list each time the view is built, so the list shows nothing until the
        // network reply arrives.
        newsModules = new ArrayList<>();
   clickOnNew=this;

        utilit=new Utilit(getActivity());
     RecyclerView   recyclerView_news = rootView.findViewById(R.id.newsgallery);

        recyclerView_news.setHasFixedSize(true);
        recyclerView_news.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView_news.addItemDecoration(new SpacesItemDecoration(6));

        newsAdapter = new NewsAdapter(getActivity(),newsModules,clickOnNew);
        recyclerView_news.setAdapter(newsAdapter);


        // Posted to the main thread and run 200 ms later: records a "News" event, then starts the
        // fetch, which shows the progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApplication.EventTrackAPi("News");
                getNewsList();
            }
        },200);


        return rootView;
    }
    ///Get news Method

    public void getNewsList(){
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://photo-api.example/photoapp/api.php?call=news_list")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id", Utilit.MEMBER_ID)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Accepts a result of 1 in numeric or string form, so "1" and "1.0"
                            // both pass. Double.valueOf runs first, so a non-numeric result throws
                            // NumberFormatException, which is caught below and leaves the list
                            // unchanged.
                            if((Double.valueOf(response.getString("result"))==1)||(response.getString("result").equals("1"))){
                                JSONArray jsonArray =response.getJSONArray("response");
                                // Clearing before the loop replaces earlier results instead of
                                // appending. If a later item lacks a key, the JSONException leaves
                                // the list partly filled and the adapter is not notified.
                                newsModules.clear();
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    NewsModule newsModule= new NewsModule();
                                    newsModule.setNews_id(jsonArray.getJSONObject(i).getInt("news_id"));
                                    newsModule.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    newsModule.setImage(jsonArray.getJSONObject(i).getString("image"));
                                    newsModules.add(newsModule);

                                }
                                newsAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");

                            e.printStackTrace();
                        }
                        // Runs whether parsing succeeded or threw one of the caught exceptions, so
                        // the dialog shown at the start is closed.
                        utilit.dismissProgressDialog();
                    }
                    @Override
                    public void onError(ANError error) {
                        utilit.dismissProgressDialog();
                        // Skips the toast if the fragment was detached before the failure arrived.
                        if (getActivity() != null) {
                            Utilit.comnTost(getActivity(), "Network problem.");
                        }
                    }
                });

    }

    @Override
    public void ClockNews(final int id) {
        // Ads are considered only when the Utilit interstitial flag is on. Otherwise, or when the
        // tap counter says not yet, the detail opens at once.
        if(utilit.getAdInterstitial_AD_Show()){
            if(checkItCanCallToAd()){
               setIntertitialAD(id);
            }
            else {
                SwitchNewActivity(id);
            }
        }else {
            SwitchNewActivity(id);
        }

    }

    /**
     * Counts taps in the total held by Utilit and returns true once that total has reached the
     * configured count, resetting it to 0. With a configured count of 3 and a total of 0, taps one
     * to three raise the total to 1, 2 and 3 and return false. The fourth tap finds 3 not below 3,
     * resets the total and returns true, so an ad comes on every fourth tap.
     */
    public boolean checkItCanCallToAd(){
        boolean checkToShowAddOrNot;
        int tracAsd=utilit.getAdInterstitial_AD_Count_Total();
        if(tracAsd<utilit.getAdInterstitial_AD_Conunt()) {
            tracAsd=tracAsd+1;
            utilit.setAdInterstitial_AD_Count_Total(tracAsd);
            checkToShowAddOrNot=false;
        }
        else

        {
            utilit.setAdInterstitial_AD_Count_Total(0);
            checkToShowAddOrNot=true;
        }
        return checkToShowAddOrNot;
    }



    public void SwitchNewActivity(int id){
        // Closes any progress dialog left open by setIntertitialAD, since the ad paths finish
        // here.
        utilit.dismissProgressDialog();
        // Passes the tapped item's id under "newsId" to the detail activity.
        Intent intent=new Intent(getActivity(),NewsDatiles.class);
        intent.putExtra("newsId",id);
        startActivity(intent);
    }

    /**
     * Shows the progress dialog, initializes Mobile Ads with the app id from Utilit and requests a
     * new interstitial. Its listener drives the rest: a loaded ad is shown, a failure toasts the
     * error code and opens the detail, and closing the ad opens the detail.
     */
    public void setIntertitialAD(int id){
        utilit.showProgressDialog("Loading...");
        MobileAds.initialize(getActivity(),utilit.getApp_Unit_Id());
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(utilit.getAdInterstitial());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial(id);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);

                // Uses the Facebook SDK's application context for this toast rather than the
                // activity.
                Toast.makeText(FacebookSdk.getApplicationContext(), "Ad failed to load! error code: " + errorCode, Toast.LENGTH_SHORT).show();
                SwitchNewActivity(id);
            }

            @Override
            public void onAdClosed() {
                SwitchNewActivity(id);
            }
        });

    }

    /**
     * Dismisses the loading dialog. It then either shows the ad and records the attempt through
     * MyApplication, leaving navigation to onAdClosed, or opens the detail straight away.
     */
    private void showInterstitial(int id) {
        utilit.dismissProgressDialog();
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            MyApplication.attemtAds();
        }

        else {
            Toast.makeText(getActivity(), "Ad did not load", Toast.LENGTH_SHORT).show();
            SwitchNewActivity(id);
        }
    }
}
