/*
 * Shows the member's transaction history in a list, with a banner ad beneath it when a stored
 * setting allows. onCreateView builds the RecyclerView around an empty list that it shares with
 * the adapter. getTrasactionList then sends a request half a second later and refills that same
 * list in place from the JSON reply. The Utilit made in onCreate must exist before onCreateView,
 * because the ad setup and the request both read settings and show dialogs through it. The banner
 * follows the fragment's lifecycle through onPause, onResume and onDestroy.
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
import com.beltetor.itsolution.changelifeearnmoney.module.TrsactionList.TransactionAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.TrsactionList.TransactionData;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.SpacesItemDecoration;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFragment extends Fragment {

    public RecyclerView transaction_list;
    public Utilit utilit;
    private TransactionAdapter transactionAdapter;
    /**
     * The same list object is handed to the adapter, so the response handler clears and fills it
     * in place and then calls notifyDataSetChanged instead of building a new list.
     */
    private ArrayList<TransactionData> trasactionDatalist;
    /**
     * Stays null unless setBannerAD runs, which is why each lifecycle method checks it before
     * forwarding.
     */
    private AdView mAdView;
    private LinearLayout Adlayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The title is set by casting the host to MainActivity, so this fragment can only be
        // attached to that activity; any other host throws ClassCastException.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setActionBarTitle("Transaction List");
        utilit = new Utilit(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);
        // A new empty list is made each time the view is created, so a recreated view shows
        // nothing until the delayed request answers.
        trasactionDatalist = new ArrayList<>();

        transaction_list = view.findViewById(R.id.transaction_list);
        Adlayout = view.findViewById(R.id.adView_layout);
        transaction_list.setHasFixedSize(true);
        transaction_list.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        transaction_list.addItemDecoration(new SpacesItemDecoration(6));
        transactionAdapter = new TransactionAdapter(getActivity(), trasactionDatalist);
        transaction_list.setAdapter(transactionAdapter);

        // The request is scheduled before the ad is set up; both only need the views found above.
        getTrasactionList();
        setAdView();

        return view;
    }

    public void setAdView() {
        // The stored flag chooses between loading a banner and collapsing the ad container with
        // GONE so it takes no space.
        if (utilit.getAdBanner_AD_Show())
            setBannerAD();
        else
            Adlayout.setVisibility(View.GONE);
    }

    public void setBannerAD() {
        // The Ads SDK is initialised with the app id from settings before the view exists; the
        // banner's unit id comes separately from getAdBannerAD.
        MobileAds.initialize(getActivity(), utilit.getApp_Unit_Id());
        mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(utilit.getAdBannerAD());

        // The view is placed in the container before the request is made, so the banner appears in
        // place as soon as it loads.
        Adlayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.
                Builder()
                .build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            // A failed load only shows a toast with the SDK's error code, and the container is not
            // hidden on this path.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Toast.makeText(getActivity(), "Ad failed to load! error code: " + errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Toast.makeText(getActivity(), "Ad left application!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Toast.makeText(getActivity(), "Ad is closed!", Toast.LENGTH_SHORT).show();
            }
        });
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // mAdView is null when the banner setting is off, so each forward to it is guarded.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed with the fragment itself, not with its view.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public void getTrasactionList() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return; // the screen was left before the delay ran out
                }
                utilit.showProgressDialog("Loading...");
                AndroidNetworking.post("https://service-host.example/photoapp/api.php?call=transaction_list")
                        .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                        .addUrlEncodeFormBodyParameter("member_id", Utilit.MEMBER_ID)
                        .setTag("test")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.i("my", "response  -> " + response);
                                try {
                                    // Success is a "result" of 1, whether it parses as a number
                                    // ("1" or "1.0") or matches the text "1". A value that is not
                                    // numeric throws NumberFormatException, which the outer catch
                                    // logs without touching the list.
                                    if (Double.valueOf(response.getString("result")) == 1 || response.getString("result").equals("1")) {
                                        try {
                                            JSONArray jsonArray = response.getJSONArray("response");
                                            // Clearing first makes the list show only this reply's
                                            // rows, with no earlier ones left over.
                                            trasactionDatalist.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                // Each row needs all seven keys, and sr_no must be
                                                // an int or a numeric string. If a key is missing,
                                                // the inner catch ends the loop: rows added so far
                                                // stay in the list, but notifyDataSetChanged is not
                                                // reached.
                                                TransactionData data = new TransactionData();
                                                data.setSr_no(jsonArray.getJSONObject(i).getInt("sr_no"));
                                                data.setDate(jsonArray.getJSONObject(i).getString("date"));
                                                data.setTransaction_id(jsonArray.getJSONObject(i).getString("transaction_id"));
                                                data.setTotal_point(jsonArray.getJSONObject(i).getString("total_point"));
                                                data.setTotal_amount(jsonArray.getJSONObject(i).getString("total_amount"));
                                                data.setPayment_method(jsonArray.getJSONObject(i).getString("payment_method"));
                                                data.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                                trasactionDatalist.add(data);
                                            }
                                            transactionAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The server's message is shown only while the fragment
                                        // still has an activity, because comnTost needs a context.
                                        if (getActivity() != null) {
                                            Utilit.comnTost(getActivity(), response.getString("msg"));
                                        }

                                    }

                                } catch (JSONException | NumberFormatException e) {
                                    Log.i("my", " JsonException..");
                                    e.printStackTrace();
                                }

                                // The dialog is dismissed on every path that reaches the end of
                                // onResponse, including the parse failures caught above.
                                utilit.dismissProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // handle error
                                Log.i("my", "error" + anError);
                                // A network error only logs and closes the dialog; the list keeps
                                // what it had, which is empty on first load.
                                utilit.dismissProgressDialog();
                            }
                        });

            }
        }, 500);


    }
}
