/*
 * Shows the earning chart screen: a list whose rows each carry a serial number, a point value and
 * current and future amounts fetched from the server, plus an optional banner ad. onCreate sets
 * the title and builds Utilit, which the later steps need for the ad flag and the progress dialog.
 * onCreateView wires the list to an adapter over an empty backing list, schedules the fetch half a
 * second later and sets up the ad; the fetch callback refills that same list and notifies the
 * adapter. The banner is paused, resumed and destroyed with the fragment.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.EarningchartList.EarningChartAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.EarningchartList.EarningChartData;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.SpacesItemDecoration;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarningChartFragment extends Fragment {

   /**
    * Assigned in onCreateView, though the list setup there goes through a local variable that
    * holds the same view.
    */
   public RecyclerView earn_chart_list;
    /**
     * Shared with earningAdapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<EarningChartData> earningDatalist;
    private EarningChartAdapter earningAdapter;
    public Utilit utilit;
    private AdView mAdView;
    private LinearLayout Adlayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity)getActivity()).setActionBarTitle("Earning Chart");// Title Bar set
        // Built from the activity before onCreateView runs, because setAdView and the delayed
        // fetch both use it; the cast above requires a MainActivity host.
        utilit = new Utilit(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earningchart,container,false);
        earningDatalist = new ArrayList<>();
        earn_chart_list = view.findViewById(R.id.earn_chart_list);
        Adlayout = view.findViewById(R.id.adView_layout);
        // This local shadows the field but finds the same view, so the setup below reaches the
        // list the field refers to.
        RecyclerView earn_chart_list = view.findViewById(R.id.earn_chart_list);
        earn_chart_list.setHasFixedSize(true);
        earn_chart_list.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        earn_chart_list.addItemDecoration(new SpacesItemDecoration(6));
        // The adapter is attached before the fetch is scheduled, so the list shows empty until
        // rows arrive.
        earningAdapter = new EarningChartAdapter(getActivity(),earningDatalist);
        earn_chart_list.setAdapter(earningAdapter);
        getListOfEarningList();
        setAdView();
        return view;

    }


    /**
     * Shows a banner or hides the ad container, depending on the flag held by Utilit.
     */
    public void setAdView(){
        if(utilit.getAdBanner_AD_Show()){
            setBannerAD();
        }else {
            Adlayout.setVisibility(View.GONE);
        }

    }

    public void setBannerAD(){
        MobileAds.initialize(getActivity(), utilit.getApp_Unit_Id());
        // A fragment kept on the back stack gets a new view but keeps its fields, so a banner made
        // for an earlier view is released before the field is overwritten.
        if (mAdView != null) {
            mAdView.destroy(); // the one of the view before
        }
        mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(utilit.getAdBannerAD());
        Adlayout.addView(mAdView);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();

        // add AdMob LISTENer
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(getActivity(), "Ad failed to load! error code: " + errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                Toast.makeText(getActivity(), "Ad left application!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                Toast.makeText(getActivity(),"Ad is closed!", Toast.LENGTH_SHORT).show();
            }
        });
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // Forwards the pause to the banner; mAdView is null when ads are off, so nothing is
        // forwarded then.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when the fragment resumes */
    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();

    }

    /** Called before the fragment is destroyed */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Waits 500 ms before showing the progress dialog and posting app_id to the earning-chart
     * call. The dialog is dismissed after every response, whether or not it could be parsed, and
     * on error.
     */
    public void getListOfEarningList(){

        // A Handler made without a looper binds to the current thread's looper, which here is the
        // main thread, because onCreateView runs there; run() therefore executes on the UI thread.
        Handler handlers = new Handler();
        handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return; // the screen was left before the delay ran out
                }
                utilit.showProgressDialog("Loading...");
                AndroidNetworking.post("https://api.photoapp.example/photoapp/api.php?call=earning_chart")
                        .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                        .setTag("test")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Success needs result to parse as a number equal to 1, for
                                    // example "1" or "1.0". A non-numeric value throws
                                    // NumberFormatException into the outer catch, which logs it
                                    // and falls through to dismissing the dialog.
                                    if (Double.valueOf(response.getString("result")) == 1 || response.getString("result").equals("1")) {
                                        try {
                                            JSONArray getEarningList = response.getJSONArray("response");
                                            // Clearing first keeps an earlier answer's rows from
                                            // being repeated.
                                            earningDatalist.clear();
                                            for (int i = 0; i < getEarningList.length(); i++) {
                                                EarningChartData earningChartData = new EarningChartData();
                                                // sr_no must be readable as an integer; the other
                                                // three fields are kept as strings, exactly as sent.
                                                earningChartData.setSr_no(getEarningList.getJSONObject(i).getInt("sr_no"));
                                                earningChartData.setPoint(getEarningList.getJSONObject(i).getString("point"));
                                                earningChartData.setCurrent_rs(getEarningList.getJSONObject(i).getString("current_rs"));
                                                earningChartData.setFuture_rs(getEarningList.getJSONObject(i).getString("future_rs"));
                                                earningDatalist.add(earningChartData);
                                            }
                                            earningAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            // For five rows where the third lacks future_rs, the
                                            // first two are shown; the third is dropped because
                                            // add is never reached for it.
                                            e.printStackTrace();
                                            earningAdapter.notifyDataSetChanged(); // the rows read before the bad one
                                        }

                                    } else {
                                        // Other results show the server's msg as a toast while the
                                        // fragment is attached.
                                        if (getActivity() != null) {
                                            Utilit.comnTost(getActivity(), response.getString("msg"));
                                        }
                                    }
                                } catch (JSONException | NumberFormatException e) {
                                    Log.i("my", " JsonException..");
                                    e.printStackTrace();
                                }
                                // Placed after the try/catch so the dialog closes whether parsing
                                // succeeded or failed.
                                utilit.dismissProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                Log.i("my", "error" + anError);
                                utilit.dismissProgressDialog();
                            }
                        });
            }
        }, 500);






    }
}
