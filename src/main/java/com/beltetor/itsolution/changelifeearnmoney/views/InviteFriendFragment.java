/*
 * Shows the user's referral code, a referral message from the server, a list of referred friends
 * and, optionally, a banner ad. onCreateView inflates the layout and binds a RecyclerView to an
 * adapter over the inviteFriendData list. It then reads the referral code from stored user data
 * and schedules two delayed POST requests whose callbacks fill the texts and the list. The banner
 * is built only when Utilit reports banner ads enabled, and the pause, resume and destroy
 * callbacks forward to it only when it exists. The host activity must be a MainActivity, because
 * onCreate casts to it to set the title.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.google.android.gms.ads.MobileAds;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.InviteFriendList.InviteFriendAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.InviteFriendList.InviteFriendData;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.SpacesItemDecoration;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendFragment extends Fragment {


    public RecyclerView invite_fri_list;
    private InviteFriendAdapter inviteFriendAdapter;
    /**
     * Backing list for the adapter; the adapter is built with this instance, so
     * getInviteFriendList refreshes rows by clearing and adding to it rather than assigning a new
     * list.
     */
    private ArrayList<InviteFriendData> inviteFriendData;
    private TextView invite_text,my_referral_code,bottom_text,referaal_heding;
    /**
     * Read once in onCreateView and reused by the copy handler and the message callback; it stays
     * null if the stored user data yields a JSONException.
     */
    private String referralCode;
    /**
     * Null unless setBannerAD ran, which is why every lifecycle method checks it before
     * forwarding.
     */
    private AdView mAdView;
    private LinearLayout Adlayout;
    public Utilit utilit;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setActionBarTitle("Invite Friend");
        // Created here so it exists before onCreateView reads user data and ad settings from it.
        utilit = new Utilit(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_invite_friend, container, false);

        // A new list on each view creation; the adapter below is constructed around this exact
        // instance.
        inviteFriendData = new ArrayList<>();

        invite_fri_list = view.findViewById(R.id.invite_fri_list);
        invite_text = view.findViewById(R.id.invite_text);
        bottom_text = view.findViewById(R.id.bottom_text);
        my_referral_code = view.findViewById(R.id.my_referral_code);
        referaal_heding = view.findViewById(R.id.referaal_heding);
        Adlayout = view.findViewById(R.id.adView_layout);



        invite_fri_list.setHasFixedSize(true);
        RecyclerView.LayoutManager LayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        invite_fri_list.setLayoutManager(LayoutManager);
        invite_fri_list.addItemDecoration(new SpacesItemDecoration(6));
        inviteFriendAdapter = new InviteFriendAdapter(getActivity(),inviteFriendData);
        invite_fri_list.setAdapter(inviteFriendAdapter);

        // Synchronous read from stored user data; on a JSONException it is only logged and
        // referralCode keeps its previous value, null on first creation.
        try {
            referralCode = utilit.getUserData().getString("referral");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copies the raw referralCode, not the displayed "My Referral Code : " label, to the
        // system clipboard as plain text.
        my_referral_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", referralCode);
                clipboard.setPrimaryClip(clip);
                Utilit.comnTost(getActivity(),"Copied to clipboard");
            }
        });

        // Ad setup runs first; both requests are posted with a 500 ms delay, so this method
        // returns the view before either request starts.
        setAdView();

        // The two requests are independent and may finish in either order, since each updates
        // separate views; only the list request shows the progress dialog.
        getInvteText();
        getInviteFriendList();



        return view;
    }

    public void setAdView(){
        // When the Utilit flag is off the container is hidden with GONE so it takes no space, and
        // mAdView stays null.
        if (utilit.getAdBanner_AD_Show()){
            setBannerAD();
        }else {
            Adlayout.setVisibility(View.GONE);
        }
    }


    public void setBannerAD(){
        // Initializes the ads SDK with the app id from Utilit, then builds the banner in code with
        // SMART_BANNER sizing and the unit id from Utilit, and adds it to the container before any
        // request is made.
        MobileAds.initialize(getActivity(),utilit.getApp_Unit_Id());
        mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(utilit.getAdBannerAD());
        Adlayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            // A failed load only shows a toast with the SDK error code; the empty banner view
            // stays in the container.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Toast.makeText(getActivity(), "Ad failed to load! error code: " + errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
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
        // Loading starts only after the listener is attached, so each load outcome reaches the
        // callbacks above.
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onPause() {
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAdView != null) mAdView.resume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the banner when the fragment is destroyed; the guard matters because no banner
        // exists when ads are disabled.
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

    private void getInvteText(){
        // new Handler() binds to the calling thread's looper, the main thread here, so the
        // runnable runs on that thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return; // the screen was left before the delay ran out
                }
                // Sends app_id and member_id as form fields, both read from static values on
                // Utilit at send time.
                AndroidNetworking.post("https://photoapp.example/photoapp/api.php?call=referral_message")
                        .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                        .addUrlEncodeFormBodyParameter("member_id",Utilit.MEMBER_ID)
                        .setTag("test")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Double.valueOf runs first, so a result of "1" or "1.0"
                                    // counts as success; a non-numeric result throws
                                    // NumberFormatException, which the outer catch logs without a
                                    // toast.
                                    if (Double.valueOf(response.getString("result")) == 1||response.getString("result").equals("1")) {
                                        try {
                                            JSONArray jsonArray = response.getJSONArray("response");
                                            // Each element overwrites the same two views, so only
                                            // the last element's titles remain; an empty array
                                            // leaves whatever text the layout set.
                                            for (int i=0;i<jsonArray.length();i++){

                                                invite_text.setText(jsonArray.getJSONObject(i).getString("title1"));
                                                bottom_text.setText(jsonArray.getJSONObject(i).getString("title2")+"\n"+jsonArray.getJSONObject(i).getString("title3"));
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // Set only on a success result; if referralCode is null
                                        // the concatenation shows "My Referral Code : null".
                                        my_referral_code.setText("My Referral Code : " + referralCode);
                                    }else {

                                        // The activity may be gone by the time the response
                                        // arrives, and the toast is skipped in that case.
                                        if (getActivity() != null) {
                                            Utilit.comnTost(getActivity(), response.getString("msg"));
                                        }
                                    }

                                } catch (JSONException | NumberFormatException e) {
                                    Log.i("my", " JsonException..");
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(ANError anError) {

                                // Network failures are only logged; the texts keep their layout
                                // values.
                                Log.i("my", "error" + anError);
                            }

                        });
            }
        }, 500);
    }
    private void getInviteFriendList(){


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return; // the screen was left before the delay ran out
                }
                // Shown only after the detach check, so no dialog opens for a fragment that has
                // already left; both callbacks below dismiss it.
                utilit.showProgressDialog("Loading...");

                AndroidNetworking.post("https://photoapp.example/photoapp/api.php?call=referral_list")
                        .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                        .addUrlEncodeFormBodyParameter("member_id",Utilit.MEMBER_ID)
                        .setTag("test")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (Double.valueOf(response.getString("result")) == 1||response.getString("result").equals("1")) {
                                        try {
                                            JSONArray jsonArray = response.getJSONArray("response");
                                            // Old rows are cleared only once the response array is
                                            // found, so a response without it leaves the previous
                                            // rows in place.
                                            inviteFriendData.clear();
                                        for (int i=0;i<jsonArray.length();i++){

                                            InviteFriendData inviteFriendDataaa = new InviteFriendData();
                                            // sr_no is read with getInt, so a non-integer value
                                            // throws and ends the loop; rows added before that
                                            // point stay in the list.
                                            inviteFriendDataaa.setSr_no(jsonArray.getJSONObject(i).getInt("sr_no"));
                                            inviteFriendDataaa.setDate(jsonArray.getJSONObject(i).getString("date"));
                                            inviteFriendDataaa.setReferral_name(jsonArray.getJSONObject(i).getString("referral_name"));
                                            inviteFriendDataaa.setReferral_earn_point(jsonArray.getJSONObject(i).getString("referral_earn_point"));
                                            inviteFriendDataaa.setMy_point(jsonArray.getJSONObject(i).getString("my_point"));
                                            inviteFriendDataaa.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                            inviteFriendData.add(inviteFriendDataaa);

                                        }
                                        // A single notify after the whole array is parsed, rather
                                        // than one per row.
                                        inviteFriendAdapter.notifyDataSetChanged();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    // The heading is set on any success result, even when the
                                    // array is empty or parsing stopped early.
                                    referaal_heding.setText("My Referral List ");
                                }else {

                                    if (getActivity() != null) {
                                        Utilit.comnTost(getActivity(), response.getString("msg"));
                                    }
                                }

                                } catch (JSONException | NumberFormatException e) {
                                    Log.i("my", " JsonException..");
                                    e.printStackTrace();
                                }

                                // Reached after success, a server message or a caught parse error,
                                // so the dialog is closed in each of those cases.
                                utilit.dismissProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // On a network error the heading is hidden with INVISIBLE, so it
                                // keeps its space, and the dialog is still closed.
                                referaal_heding.setVisibility(View.INVISIBLE);
                                Log.i("my", "error" + anError);
                                utilit.dismissProgressDialog();
                            }

                        });
            }
        }, 500);
    }
}
