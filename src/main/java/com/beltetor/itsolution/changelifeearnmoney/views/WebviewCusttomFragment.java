/*
 * Launches pages in StandardWebView. openWebsiteFromBorwser takes the URL from the tapped view's
 * tag, and sometimes an interstitial ad is shown first. checkItCanCallToAd keeps a tap counter
 * through Utilit, so an ad appears only when the count reaches the configured limit. Every ad
 * outcome ends in SwitchNewActivity.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.BookmarkUtility;
import com.beltetor.itsolution.changelifeearnmoney.presenter.MyApplication;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

public class WebviewCusttomFragment extends Fragment {

    public Utilit utilit;

    String website;
    BookmarkUtility bookmarkUtility;

    private InterstitialAd interstitialAd;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity) getActivity()).setActionBarTitle("Browser Surfing");
        utilit=new Utilit(getActivity());
        bookmarkUtility=new BookmarkUtility(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_custtom_webview, container, false);
        return view;

    }


    public void openWebsiteFromBorwser(View view){

        // A null tag falls back to a fixed default homepage.
        website = (String) view.getTag();
        if (website==null) {
            website = "https://www.google.com/";
        }
        // Because of &&, checkItCanCallToAd runs, and the counter advances, only while
        // interstitial ads are enabled.
        if(utilit.getAdInterstitial_AD_Show() && checkItCanCallToAd()){
            setIntertitialAD();
        }
        else{
            SwitchNewActivity();
        }

    }
    public void setIntertitialAD(){
        // Each listener path closes this dialog: showInterstitial after a load, or
        // SwitchNewActivity after a failure or once the ad is closed.
        utilit.showProgressDialog("Loading...");
        MobileAds.initialize(getActivity(), utilit.getApp_Unit_Id());
        interstitialAd=new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(utilit.getAdInterstitial());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                SwitchNewActivity();
            }

            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Toast.makeText(FacebookSdk.getApplicationContext(), "Ad failed to load! error code: " + errorCode, Toast.LENGTH_SHORT).show();
                SwitchNewActivity();
            }
        });
    }
    private void showInterstitial() {
        utilit.dismissProgressDialog();
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            MyApplication.attemtAds();
        } else {
            Toast.makeText(getActivity(), "Ad did not load", Toast.LENGTH_SHORT).show();
            SwitchNewActivity();
        }

    }


    public void SwitchNewActivity(){
        utilit.dismissProgressDialog();
        // website must already be set by openWebsiteFromBorwser; it reaches StandardWebView in the
        // "sitename" extra.
        Intent intent=new Intent(getActivity(),StandardWebView.class);
        intent.putExtra("sitename",website);
        startActivity(intent);
    }

    public boolean   checkItCanCallToAd(){
        int ad_count_downStart=utilit.getAdInterstitial_AD_Count_Total();
        // Example with a limit of 3: stored counts 0, 1 and 2 return false and become 1, 2 and 3.
        // At 3 the count resets to 0 and true is returned, so an ad comes on every fourth eligible
        // tap.
        if(ad_count_downStart<utilit.getAdInterstitial_AD_Conunt()){
            utilit.setAdInterstitial_AD_Count_Total(ad_count_downStart+1);
            return false;
        }else{
            utilit.setAdInterstitial_AD_Count_Total(0);
            return true;
        }
    }
}
