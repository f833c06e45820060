/*
 * Builds the dashboard screen inside MainActivity. On view creation it sends three independent
 * form-encoded POST requests: one fills a list of names with point totals, one fills a card pager
 * with banner entries, and one fills the point and payment counters. It can also add a banner ad.
 * Each request's callback writes into fields set up in onCreateView, so those fields must be
 * assigned before an answer can arrive. Two of the callbacks return early once the fragment has no
 * activity, and the ad view, when one exists, follows the fragment's pause, resume and destroy.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.beltetor.itsolution.changelifeearnmoney.module.CardList.CardFragmentPagerAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.CardList.ShadowTransformer;
import com.beltetor.itsolution.changelifeearnmoney.module.DashboardIMG;
import com.beltetor.itsolution.changelifeearnmoney.module.TradingList.TradingAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.TradingList.TradingData;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.SpacesItemDecoration;
import com.beltetor.itsolution.changelifeearnmoney.presenter.MyApplication;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {

    ViewPager viewPager;
    /**
     * Counter views filled by setDays: the first three take values from the earn_point object and
     * the other four from my_payment.
     */
    TextView total_point, release_point, approved_point, pending_payment, released_payment, approved_payment, lifetime_payment;
    RecyclerView top_treading_list;
    TradingAdapter tradingAdapter;
    CardFragmentPagerAdapter pagerAdapter;
    /**
     * Backing list shared with tradingAdapter by reference, so the top-trading callback clears and
     * refills it in place rather than replacing it.
     */
    ArrayList<TradingData> tradingDataList;
    /**
     * Banner entries handed to the card pager; onCreateView makes a new empty list for each view,
     * and the banner callback only appends to it.
     */
    ArrayList<DashboardIMG> dashboardIMGS;
    Utilit utilit;
    /**
     * Stays null when banner ads are turned off, which is why the lifecycle overrides check it
     * before forwarding.
     */
    private AdView mAdView;
    private LinearLayout Adlayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast on the next line throws ClassCastException unless the host activity is
        // MainActivity; setDays relies on the same host.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setActionBarTitle("Dashboard");// Title Bar set
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        top_treading_list = view.findViewById(R.id.top_treading_list);
        // Utilit is built here on the application context rather than the activity; setAdView and
        // the top-trading error path use it.
        utilit = new Utilit(getActivity().getApplicationContext());
        dashboardIMGS = new ArrayList<>();
        // setTopTrading configures top_treading_list before sending its request, and setImagSlider
        // needs viewPager and dashboardIMGS, so both calls must stay below those assignments.
        setTopTrading();
        setImagSlider();
        total_point = view.findViewById(R.id.total_point);
        release_point = view.findViewById(R.id.release_point);
        approved_point = view.findViewById(R.id.approved_point);

        pending_payment = view.findViewById(R.id.pending_payment);
        released_payment = view.findViewById(R.id.released_payment);
        approved_payment = view.findViewById(R.id.approved_payment);
        lifetime_payment = view.findViewById(R.id.lifetime_payment);
        Adlayout= view.findViewById(R.id.adView_layout);

        // setDays runs only after all seven counter views are found, because its callback writes
        // into them.
        setDays();
        setAdView();
        MyApplication.EventTrackAPi("dashboard");

        return view;
    }


    /**
     * Chooses between a live banner and hiding the ad container, based on the flag held by Utilit;
     * when hidden, mAdView is never created.
     */
    public void setAdView(){
        if(utilit.getAdBanner_AD_Show()){
            setBannerAD();
        }else {
            Adlayout.setVisibility(View.GONE);
        }

    }

    /**
     * Initializes the mobile ads SDK with the app id from Utilit, builds a smart-size banner for
     * the unit id from Utilit, places it in the ad container and starts one load. The listener
     * only shows short toasts on failure, on leaving the app and on close.
     */
    public void setBannerAD(){
        MobileAds.initialize(getActivity(), utilit.getApp_Unit_Id());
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
        // The load starts after the listener is attached, so a failure of this first load is still
        // reported.
        mAdView.loadAd(adRequest);
    }


    @Override
    public void onPause() {
        // Forwards the pause so the banner stops its work while the screen is hidden; skipped when
        // no banner was made.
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
            // After destroy the AdView must not be used again; the null check covers the case
            // where ads were off.
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Click handler: the clicked view's tag holds the address to open, and an untagged view falls
     * back to a fixed default. The tag must be a String or null, or the cast throws
     * ClassCastException. The address reaches StandardWebView as the "sitename" extra.
     */
    public void openWebsiteFunction(View view){

        String  url =(String) view.getTag();
        if(url==null){
           url = "https://www.google.com/" ;
        }

        Intent startWeb = new Intent(getActivity(),StandardWebView.class);
        startWeb.putExtra("sitename",url);
        startActivity(startWeb);
    }



    /**
     * Wires the list view to an adapter over an empty list before the request, so the list shows
     * empty until the answer arrives. It then posts app_id and member_id to the top-trading call.
     */
    private void setTopTrading(){
        tradingDataList = new ArrayList<>();

        top_treading_list.setHasFixedSize(true);
        top_treading_list.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        top_treading_list.addItemDecoration(new SpacesItemDecoration(6));

        tradingAdapter = new TradingAdapter(getActivity(),tradingDataList);
        top_treading_list.setAdapter(tradingAdapter);
        AndroidNetworking.post("https://api.photoapp.example/photoapp/api.php?call=top_treanding")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))

                .addUrlEncodeFormBodyParameter("member_id", Utilit.MEMBER_ID)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The result is parsed as a number first, so "1" and "1.0" both count
                            // as success. A non-numeric result throws NumberFormatException before
                            // the string test and lands in the outer catch, which only logs.
                            if(Double.valueOf(response.getString("result"))== 1  || response.getString("result").equals("1")){

                                try {
                                    JSONArray latestSkinName  = response.getJSONArray("response");
                                    // Clearing before refilling keeps rows from an earlier answer
                                    // from being shown twice.
                                    tradingDataList.clear();
                                    for (int i=0;i<latestSkinName.length();i++){
                                        TradingData tradingData = new TradingData();
                                        tradingData.setName(latestSkinName.getJSONObject(i).getString("name"));
                                        tradingData.setTotal_point(latestSkinName.getJSONObject(i).getString("total_point"));
                                        tradingDataList.add(tradingData);
                                    }
                                    // A row missing name or total_point jumps to the inner catch.
                                    // Rows read before it stay in the list, but the adapter is not
                                    // notified on that path.
                                    tradingAdapter.notifyDataSetChanged();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else {
                                // Any other result shows the server's msg as a toast, but only
                                // while the fragment still has an activity.
                                if (getActivity() != null) {
                                    Utilit.comnTost(getActivity(),response.getString("msg"));
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("my", "error" + anError);
                        utilit.dismissProgressDialog();
                    }
                });
    }

    /**
     * Posts the same app_id and member_id to the banner call and, on result 1, builds the card
     * pager from the returned entries.
     */
    public void setImagSlider(){

        AndroidNetworking.post("https://api.photoapp.example/photoapp/api.php?call=banner_link")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))

                .addUrlEncodeFormBodyParameter("member_id", Utilit.MEMBER_ID)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) {
                            return; // the dashboard was left before the answer came
                        }
                        try {
                            // getInt accepts a JSON number or a numeric string here, so both 1 and
                            // "1" pass; any other result is ignored without a message.
                            if(response.getInt("result")==1){
                                JSONArray latestSkinName  = response.getJSONArray("response");

                                for (int i=0;i<latestSkinName.length();i++){
                                    DashboardIMG dashboardIMG = new DashboardIMG();
                                    dashboardIMG.setBanner_id(latestSkinName.getJSONObject(i).getInt("banner_id"));
                                    dashboardIMG.setImage(latestSkinName.getJSONObject(i).getString("image"));
                                    dashboardIMG.setUrl(latestSkinName.getJSONObject(i).getString("url"));
                                    // Entries are appended to dashboardIMGS without clearing it
                                    // first.
                                    dashboardIMGS.add(dashboardIMG);
                                }
                                // The adapter gets the activity's fragment manager and a 2 dp
                                // value converted to pixels for this device's screen density.
                                pagerAdapter = new CardFragmentPagerAdapter(getActivity().getSupportFragmentManager(), Utilit.dpToPixels(2, getActivity()),dashboardIMGS);
                                if (pagerAdapter != null) {
                                    // The transformer is given both the pager and the adapter, and
                                    // scaling is turned on before it is installed as the page
                                    // transformer.
                                    final ShadowTransformer fragmentCardShadowTransformer = new ShadowTransformer(viewPager, pagerAdapter);
                                    fragmentCardShadowTransformer.enableScaling(true);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setPageTransformer(false, fragmentCardShadowTransformer);
                                    // Keeps up to three pages on each side of the current one
                                    // built, so neighbouring cards are ready while swiping.
                                    viewPager.setOffscreenPageLimit(3);
                                    viewPager.setCurrentItem(2);
                                }
                            }



                        } catch (JSONException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                    }

                    // A network failure leaves the pager empty and shows no message.
                    @Override
                    public void onError(ANError anError) {

                    }
                });




    }


    /**
     * Loads the member's point and payment totals. Every value is read from the result object's
     * earn_point and my_payment sub-objects and shown as text, and the Total point value is also
     * passed to MainActivity.
     */
    public void setDays(){
        AndroidNetworking.post("https://api.photoapp.example/photoapp/api.php?call=my_attempt_ads")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id", Utilit.MEMBER_ID)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) {
                            return; // the dashboard was left before the answer came
                        }
                        try {
                            // A missing key throws JSONException at that read, so views set before
                            // it keep their new values and later ones keep their old text. For
                            // example, without earn_point.Approved, Total and Released are
                            // updated, while Approved and all four payment views are not.
                            String coin_totals = response.getJSONObject("result").getJSONObject("earn_point").getString("Total");

                            ((MainActivity)getActivity()).setCoin_total(coin_totals);
                            total_point.setText(response.getJSONObject("result").getJSONObject("earn_point").getString("Total"));
                            release_point.setText(response.getJSONObject("result").getJSONObject("earn_point").getString("Released"));
                            approved_point.setText(response.getJSONObject("result").getJSONObject("earn_point").getString("Approved"));

                            pending_payment.setText(response.getJSONObject("result").getJSONObject("my_payment").getString("Pending"));
                            released_payment.setText(response.getJSONObject("result").getJSONObject("my_payment").getString("Released"));
                            approved_payment.setText(response.getJSONObject("result").getJSONObject("my_payment").getString("Approved"));
                            lifetime_payment.setText(response.getJSONObject("result").getJSONObject("my_payment").getString("Lifetime"));




                        } catch (JSONException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failure shows a short network message, but only while the fragment is
                        // attached.
                        if (getActivity() != null) {
                            Utilit.comnTost(getActivity(), "Network problem.");
                        }
                    }
                });

    }
}
