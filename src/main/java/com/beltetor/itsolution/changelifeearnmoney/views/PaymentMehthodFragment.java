/*
 * Shows the member's saved payout methods in a list, lets them add a bank or paytm method through
 * a floating action button menu, and lets them mark one method as the default. The list is loaded
 * by a form POST whose JSON 'response' array is turned into PaymentsData entries in paymentslist,
 * the same list object the adapter holds, so each reload clears and refills it in place and then
 * notifies the adapter. Adding a method opens Bank_Paytml_Details for a result, and a RESULT_OK
 * reply triggers a reload. Choosing a default goes from the adapter's callback to
 * setPaymentMethod, which on success chains into getListUpdatedOfPaymentsMethods; the two share
 * one progress dialog, opened by the first and closed by the second.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.PaymentsList.ClickOnPaymentType;
import com.beltetor.itsolution.changelifeearnmoney.module.PaymentsList.PaymentAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.PaymentsList.PaymentsData;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.SpacesItemDecoration;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClickOnPaymentType itself so the adapter's row callbacks come straight back to this
 * fragment; PaymetsecletionButton is the callback that triggers a request.
 */
public class PaymentMehthodFragment extends Fragment implements ClickOnPaymentType {
    /**
     * Holds this same fragment; it exists only to be handed to the adapter as its listener.
     */
    private ClickOnPaymentType clickOnPaymentType;
    /**
     * Backing list shared with paymentAdapter by reference; it is reassigned only in onCreateView
     * together with a new adapter, and otherwise only cleared and refilled, so the adapter always
     * reads the current entries.
     */
    private ArrayList<PaymentsData> paymentslist;
    private PaymentAdapter paymentAdapter;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * which form came back.
     */
    public static final int BANK_GET_RESULT_CODE = 101;
    public static final int  PAYTM_GET_RESULT_CODE= 102;
    Utilit utilit;
    private FloatingActionButton fabSettings;
    private LinearLayout layoutFabBank,layoutFabPaytm;
    private TextView bottom_text;
    /**
     * Tracks whether the two sub-buttons are showing; the main button toggles on it, and
     * closeSubMenusFab during setup makes it match the screen.
     */
    private boolean fabExpanded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_payment_method, container, false);
        // Self-reference stored so it can be passed to the adapter below as the click listener.
        clickOnPaymentType=this;
        utilit=new Utilit(getActivity());
        // A fresh empty list on each view creation; the adapter created below keeps this exact
        // instance.
        paymentslist=new ArrayList<>();

        ((MainActivity)getActivity()).setActionBarTitle("Payment methods");

        fabSettings = view.findViewById(R.id.fabSetting);
        layoutFabBank= view.findViewById(R.id.layoutFabBank);
        layoutFabPaytm= view.findViewById(R.id.layoutFabPaytm);
        bottom_text= view.findViewById(R.id.bottom_text);
        RecyclerView recyclerView = view.findViewById(R.id.banks_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(6));
        paymentAdapter = new PaymentAdapter(getActivity(),paymentslist,clickOnPaymentType);
        recyclerView.setAdapter(paymentAdapter);

        // Each sub-button first hides the menu, then opens the details screen with a 'method'
        // extra of 'bank' or 'paytm' and the matching request code, so its result can be routed
        // back to the right case.
        layoutFabBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();
                Intent intent=new Intent(getActivity(),Bank_Paytml_Details.class);
                intent.putExtra("method","bank");
                startActivityForResult(intent,BANK_GET_RESULT_CODE);
            }
        });
        layoutFabPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();
                Intent intent=new Intent(getActivity(),Bank_Paytml_Details.class);
                intent.putExtra("method","paytm");
                startActivityForResult(intent,PAYTM_GET_RESULT_CODE);
            }
        });
        // Toggles on fabExpanded, so the flag must always be updated by closeSubMenusFab and
        // openSubMenusFab alone.
        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabExpanded == true) {
                    closeSubMenusFab();
                } else {
                    openSubMenusFab();
                }
            }
        });
        // Sets the initial closed state (sub-buttons invisible, plus icon, fabExpanded false) so
        // the first tap on the main button opens the menu.
        closeSubMenusFab();
        // First load of the list; the request is actually sent 500 ms later by the posted
        // runnable.
        getListOfPaymrntMethods();
        return view;
    }
    //closes FAB submenus
    private void closeSubMenusFab() {
        // INVISIBLE rather than GONE keeps the sub-buttons' space in the layout; hiding is
        // immediate, with no fade-out.
        layoutFabBank.setVisibility(View.INVISIBLE);
        layoutFabPaytm.setVisibility(View.INVISIBLE);
        fabSettings.setImageResource(R.drawable.ic_plus_icon);
        fabExpanded = false;
    }
    //Opens FAB submenus
    private void openSubMenusFab() {
        // Made visible and then faded from alpha 0 to 1; because closing never touches alpha,
        // every opening replays the full fade.
        layoutFabBank.setVisibility(View.VISIBLE);
        layoutFabPaytm.setVisibility(View.VISIBLE);
        fadinView(layoutFabBank);
        fadinView(layoutFabPaytm);
        fabSettings.setImageResource(R.drawable.ic_close_black_24dp);
        fabExpanded = true;
    }
    /**
     * Animates alpha from fully transparent to fully opaque over 500 ms with an ease-in-out curve;
     * starting explicitly at 0 stops the view from showing at full opacity before the fade.
     */
    private void fadinView(View view){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }
    /**
     * Only RESULT_OK under one of the two request codes reloads the list; a cancelled form or any
     * other request code leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case BANK_GET_RESULT_CODE:
                if(resultCode==Activity.RESULT_OK){
                    data.getStringExtra("account_no");
                    getListOfPaymrntMethods();
                }
                break;
            case PAYTM_GET_RESULT_CODE:
                if(resultCode==Activity.RESULT_OK){
                    data.getStringExtra("paytmt_no");
                    getListOfPaymrntMethods();
                }
                break;
        }
    }


    /**
     * Posts the load to a Handler on the calling thread's looper with a 500 ms delay, then shows a
     * progress dialog and sends the list request. A 'result' of 1 refills paymentslist and sets
     * bottom_text invisible when at least one entry arrived, visible when none did; any other
     * result toasts the server's 'msg' and shows bottom_text. Every onResponse and onError path
     * closes the dialog.
     */
    public void getListOfPaymrntMethods(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                utilit.showProgressDialog("Loading...");
                AndroidNetworking.post("https://api.example/photoapp/api.php?call=user_payment_method_list")
                        .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                        .addUrlEncodeFormBodyParameter("member_id", String.valueOf(utilit.MEMBER_ID))
                        .setTag("test")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject jObjError) {
                                try {
                                    // Double.valueOf is evaluated first, so values like '1' or
                                    // '1.0' count as success, while a non-numeric value throws
                                    // NumberFormatException into the outer catch, skipping both
                                    // the list update and the toast.
                                    if (Double.valueOf(jObjError.getString("result"))==1 || jObjError.getString("result").equals("1")) {
                                        try {

                                            JSONArray jsonArray = jObjError.getJSONArray("response");
                                            // Cleared only after the 'response' array is found, so
                                            // a reply without it keeps the old rows; if a field
                                            // read inside the loop throws, the inner catch keeps
                                            // the entries added so far and skips the visibility
                                            // change and the adapter notification.
                                            paymentslist.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                PaymentsData fuser = new PaymentsData();
                                                fuser.setB_id(jsonArray.getJSONObject(i).getString("b_id"));
                                                fuser.setB_name(jsonArray.getJSONObject(i).getString("b_name"));
                                                fuser.setB_bank_name(jsonArray.getJSONObject(i).getString("b_bank_name"));
                                                fuser.setB_account_no(jsonArray.getJSONObject(i).getString("b_account_no"));
                                                fuser.setB_ifsc_code(jsonArray.getJSONObject(i).getString("b_ifsc_code"));
                                                fuser.setB_proof(jsonArray.getJSONObject(i).getString("b_proof"));
                                                fuser.setB_type(jsonArray.getJSONObject(i).getString("b_type"));
                                                fuser.setB_status(jsonArray.getJSONObject(i).getString("b_status"));
                                                fuser.setB_by_defualt(jsonArray.getJSONObject(i).getString("b_by_defualt"));
                                                paymentslist.add(fuser);
                                            }
                                            if(paymentslist.size()>0){
                                                bottom_text.setVisibility(View.INVISIBLE);
                                            }else {
                                                bottom_text.setVisibility(View.VISIBLE);
                                            }

                                            // Needed because the adapter reads paymentslist
                                            // directly; without it the RecyclerView keeps drawing
                                            // the previous rows.
                                            paymentAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        utilit.comnTost(getActivity(), jObjError.getString("msg"));
                                        bottom_text.setVisibility(View.VISIBLE);
                                    }

                                } catch (JSONException | NumberFormatException e) {
                                    Log.i("my", " JsonException..");
                                    e.printStackTrace();
                                }
                                // Reached after the success branch, the failure branch and the
                                // caught parse errors, so the dialog closes on each of them.
                                utilit.dismissProgressDialog();
                            }
                            @Override
                            public void onError(ANError error) {
                                Log.i("my","error"+error);
                                utilit.dismissProgressDialog();
                            }
                        });
            }
        }, 500);
    }

    @Override
    public void PaymetsecletionButton(int position) {
        setPaymentMethod(position);
    }

    @Override
    public void ClickPaymet(int position) {

    }

    /**
     * Marks the row at position as the default by posting its b_id with by_default=1. On success
     * it toasts the server's 'msg' and leaves the progress dialog open for
     * getListUpdatedOfPaymentsMethods to close after reloading; every other path closes it here.
     * position must be a valid index into paymentslist, because get runs while the request is
     * built.
     */
    public void setPaymentMethod(int position){
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post("https://api.example/photoapp/api.php?call=payment_by_default")
                .addUrlEncodeFormBodyParameter("b_id", paymentslist.get(position).getB_id())
                .addUrlEncodeFormBodyParameter("member_id", String.valueOf(utilit.MEMBER_ID))
                .addUrlEncodeFormBodyParameter("by_default", String.valueOf(1))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jObjError) {
                        try {
                            // Same success test as the list load: a non-numeric 'result' goes to
                            // the catch, which closes the dialog without reloading.
                            if (Double.valueOf(jObjError.getString("result"))==1 || jObjError.getString("result").equals("1")) {
                                utilit.comnTost(getActivity(), jObjError.getString("msg"));
                                getListUpdatedOfPaymentsMethods();
                            } else {
                                utilit.dismissProgressDialog();
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                            utilit.dismissProgressDialog();
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                        utilit.dismissProgressDialog();
                    }
                });
    }
    /**
     * Same request and parsing as getListOfPaymrntMethods, but sent at once, without opening a
     * dialog and without changing bottom_text. In the shown code it runs only from
     * setPaymentMethod's success path, while that call's dialog is still open, and it closes that
     * dialog when done.
     */
    public void getListUpdatedOfPaymentsMethods(){
        AndroidNetworking.post("https://api.example/photoapp/api.php?call=user_payment_method_list")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id", String.valueOf(utilit.MEMBER_ID))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jObjError) {
                        try {
                            if (Double.valueOf(jObjError.getString("result"))==1 || jObjError.getString("result").equals("1")) {
                                try {

                                    JSONArray jsonArray = jObjError.getJSONArray("response");
                                    paymentslist.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        PaymentsData fuser = new PaymentsData();
                                        fuser.setB_id(jsonArray.getJSONObject(i).getString("b_id"));
                                        fuser.setB_name(jsonArray.getJSONObject(i).getString("b_name"));
                                        fuser.setB_bank_name(jsonArray.getJSONObject(i).getString("b_bank_name"));
                                        fuser.setB_account_no(jsonArray.getJSONObject(i).getString("b_account_no"));
                                        fuser.setB_ifsc_code(jsonArray.getJSONObject(i).getString("b_ifsc_code"));
                                        fuser.setB_proof(jsonArray.getJSONObject(i).getString("b_proof"));
                                        fuser.setB_type(jsonArray.getJSONObject(i).getString("b_type"));
                                        fuser.setB_status(jsonArray.getJSONObject(i).getString("b_status"));
                                        fuser.setB_by_defualt(jsonArray.getJSONObject(i).getString("b_by_defualt"));
                                        paymentslist.add(fuser);
                                    }
                                    // Refreshes the rows so the new default flag from
                                    // 'b_by_defualt' shows without rebuilding the adapter.
                                    paymentAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                utilit.comnTost(getActivity(), jObjError.getString("msg"));
                            }

                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                        // Closes the dialog that setPaymentMethod opened, after the success
                        // branch, the failure toast or a caught parse error.
                        utilit.dismissProgressDialog();
                    }
                    @Override
                    public void onError(ANError error) {
                        Log.i("my","error"+error);
                        utilit.dismissProgressDialog();
                    }
                });
    }
}
