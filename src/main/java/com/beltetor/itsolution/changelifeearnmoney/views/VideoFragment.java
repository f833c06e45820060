/*
 * Lists status videos from the server, filters them from a search box in the toolbar, and opens a
 * tapped video in VideoPlayerActivity, sometimes after an interstitial ad. onCreateView connects
 * the RecyclerView to a list it shares with the adapter. Two hundred milliseconds later it records
 * a "video" event and requests the list. Taps come back through ClickOnVideo.ClickVideo, where the
 * stored ad flag and a click counter kept in Utilit choose between setIntertitialAD and opening
 * the player at once. Each ad path handled here ends in SwitchNewActivity, which also closes the
 * loading dialog.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.beltetor.itsolution.changelifeearnmoney.module.VideoList.ClickOnVideo;
import com.beltetor.itsolution.changelifeearnmoney.module.VideoList.VideoAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.VideoList.VideoModule;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.SpacesItemDecoration;
import com.beltetor.itsolution.changelifeearnmoney.presenter.MyApplication;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment implements ClickOnVideo {

    RecyclerView recyclerVideo;
    VideoAdapter videoAdapter;
    private ArrayList<VideoModule> videoModules;
    private Utilit utilit;
    private InterstitialAd interstitialAd;
    private SearchView searchView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu is never called, and the search
        // item does not appear.
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).setActionBarTitle("Status Videos");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        // Utilit is created here rather than in onCreate, so it exists only once the view has been
        // created; taps and network callbacks depend on it.
        utilit = new Utilit(getActivity());
        recyclerVideo = view.findViewById(R.id.video_list);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerVideo.addItemDecoration(new SpacesItemDecoration(6));
        videoModules = new ArrayList<>();
        videoAdapter = new VideoAdapter(getActivity(), videoModules, this);
        recyclerVideo.setAdapter(videoAdapter);

        // The event tracking and the list request run together on the main thread 200 ms after the
        // view is returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApplication.EventTrackAPi("video");
                getVideoList();
            }
        },200);

        return view;
    }

    public void getVideoList() {
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://service-host.example/photoapp/api.php?call=video_link")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id", Utilit.MEMBER_ID)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A result of 1, numeric or textual, counts as success. A non-numeric
                            // value throws NumberFormatException, which is caught below, and the
                            // list stays unchanged.
                            if (Double.valueOf(response.getString("result")) == 1 || response.getString("result").equals("1")) {

                                JSONArray jsonArray = response.getJSONArray("response");
                                // Clearing makes a repeated call replace the entries instead of
                                // adding to them.
                                videoModules.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    VideoModule videoModule = new VideoModule();
                                    // video_id must be an int. A missing key ends the loop with a
                                    // JSONException, which leaves earlier items in the list and
                                    // skips notifyDataSetChanged.
                                    videoModule.setViedio_id(jsonArray.getJSONObject(i).getInt("video_id"));
                                    videoModule.setTital(jsonArray.getJSONObject(i).getString("title"));
                                    videoModule.setImage(jsonArray.getJSONObject(i).getString("image"));
                                    videoModule.setLink(jsonArray.getJSONObject(i).getString("video"));
                                    videoModules.add(videoModule);
                                }
                                videoAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                        utilit.dismissProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // on failure, fill the list with sample videos
                        for (int i = 0; i < 10; i++) {
                            VideoModule videoModule = new VideoModule();
                            videoModule.setViedio_id(i);
                            videoModule.setTital("The first Blender Open Movie from 2006");
                            videoModule.setImage("http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/images/ForBiggerBlazes.jpg");
                            videoModule.setLink("http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4");
                            videoModules.add(videoModule);
                        }
                        videoAdapter.notifyDataSetChanged();
                        utilit.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Integer.MAX_VALUE removes the SearchView's width cap, so the expanded box can fill the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting and every change of text both run the adapter's filter over the
                // query; returning false keeps the SearchView's own default handling.
                videoAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                videoAdapter.getFilter().filter(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void ClickVideo(VideoModule module) {
        // Because of the short-circuit &&, checkItCanCallToAd runs, and the counter moves, only
        // while interstitials are enabled.
        if (utilit.getAdInterstitial_AD_Show() && checkItCanCallToAd()) {
            setIntertitialAD(module);
        } else {
            SwitchNewActivity(module);
        }
    }

    /**
     * Counts taps in the stored total and returns true once that total reaches the configured
     * count, then resets it to 0. With a count of 3, totals 0, 1 and 2 return false and store 1, 2
     * and 3; the next tap sees 3, stores 0 and returns true, so every fourth tap shows an ad. A
     * count of 0 or less makes every tap return true.
     */
    public boolean checkItCanCallToAd() {

        int incriment = utilit.getAdInterstitial_AD_Count_Total();
        if (incriment < utilit.getAdInterstitial_AD_Conunt()) {
            utilit.setAdInterstitial_AD_Count_Total(incriment + 1);
            return false;
        } else {
            utilit.setAdInterstitial_AD_Count_Total(0);
            return true;
        }
    }

    public void SwitchNewActivity(final VideoModule module) {
        // The dialog from setIntertitialAD may still be showing when a load fails, so it is
        // dismissed here before anything else.
        utilit.dismissProgressDialog();
        if (getActivity() == null) {
            return; // the list was left while the ad was on
        }
        // The player receives the video link as "videoUri" and the title as "videoName".
        Intent videoIntent = new Intent(getActivity(), VideoPlayerActivity.class);
        videoIntent.putExtra("videoUri", module.getLink());
        videoIntent.putExtra("videoName", module.getTital());
        startActivity(videoIntent);
    }

    public void setIntertitialAD(final VideoModule module) {
        // The dialog covers the wait for the ad and is closed by showInterstitial or by
        // SwitchNewActivity.
        utilit.showProgressDialog("Loading...");

        MobileAds.initialize(getActivity(), utilit.getApp_Unit_Id());
        // A new InterstitialAd is built for each qualifying tap and replaces the previous one in
        // the field.
        interstitialAd = new InterstitialAd(getActivity());
        // set the ad unit ID
        interstitialAd.setAdUnitId(utilit.getAdInterstitial());
        AdRequest adRequest = new AdRequest.Builder().build(); // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it is ready, and the video opens only after
                // onAdClosed.
                showInterstitial(module);
            }

            @Override
            public void onAdFailedToLoad(int arg0) {
                super.onAdFailedToLoad(arg0);
                // Code to be executed when an ad request fails.
                Toast.makeText(FacebookSdk.getApplicationContext(), "Ad failed to load! error code: " + arg0, Toast.LENGTH_SHORT).show();

                // A failed load still opens the video, so the user reaches the player without the
                // ad.
                SwitchNewActivity(module);
            }

            @Override
            public void onAdClosed() {
                SwitchNewActivity(module);
            }

        });
    }

    private void showInterstitial(VideoModule module) {
        utilit.dismissProgressDialog();
        // If the ad is not ready, the user gets a toast and the video opens straight away.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // MyApplication.attemtAds() is called only when an ad is actually shown.
            MyApplication.attemtAds();
        } else {
            Toast.makeText(getActivity(), "Ad did not load", Toast.LENGTH_SHORT).show();
            SwitchNewActivity(module);
        }
    }


}
