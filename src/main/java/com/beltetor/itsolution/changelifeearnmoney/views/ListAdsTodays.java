/*
 * Lists news items fetched from the server and opens a detail screen when one is tapped. onCreate
 * sets up the toolbar and a RecyclerView whose NewsAdapter reads the newsModules list and reports
 * taps back through this activity as its ClickOnNew. It then schedules getNewsList 200 ms later.
 * getNewsList refills newsModules from the response and notifies the adapter, and ClockNews
 * receives the tapped id and starts NewsDatiles with it.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.ClickOnNew;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.NewsAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.NewsModule;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.SpacesItemDecoration;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAdsTodays extends AppCompatActivity implements ClickOnNew {

    NewsAdapter newsAdapter;
    /**
     * Holds this activity itself, assigned in onCreate, so the adapter can call back into
     * ClockNews.
     */
    ClickOnNew clickOnNew;
    /**
     * Shared with the adapter and refilled in place by getNewsList.
     */
    private ArrayList<NewsModule> newsModules;
    Utilit utilit;
    ImageView back_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_ads_todays);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        newsModules = new ArrayList<>();
        clickOnNew = this;
        utilit = new Utilit(this);

        back_activity = findViewById(R.id.back_activity);
       

        RecyclerView recyclerView = findViewById(R.id.newsgallery);
        recyclerView.setHasFixedSize(true);
       
        RecyclerView.LayoutManager LayoutManager
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(LayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(6));
        // The adapter gets the same newsModules instance, so updating the list means clearing and
        // adding to it, then notifying.
        newsAdapter = new NewsAdapter(getBaseContext(),newsModules,clickOnNew);
        recyclerView.setAdapter(newsAdapter);
    
         // new Handler() is created on the main thread in onCreate, so getNewsList runs there 200
         // ms later.
         new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNewsList();
                        }
                    }, 200);
        back_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public void getNewsList(){

        // The dialog is closed in both the response and error callbacks below.
        utilit.showProgressDialog("Loading...");

        AndroidNetworking.post("https://photoapp.example/photoapp/api.php?call=news_list")
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id",Utilit.MEMBER_ID)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Double.valueOf runs first, so "1" and "1.0" pass; a non-numeric
                            // result throws NumberFormatException, caught below. Any other result
                            // leaves the list unchanged and shows no message.
                            if (Double.valueOf(response.getString("result")) == 1||response.getString("result").equals("1") )
                            {
                                JSONArray jsonArray = response.getJSONArray("response");
                                // Old rows are removed only after the response array is found;
                                // notifyDataSetChanged is reached only if every element parses.
                                newsModules.clear();
                                for (int i=0;i<jsonArray.length();i++){

                                    NewsModule newsModule = new NewsModule();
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

                    // Runs after success, any other result code and caught parse errors alike.
                    utilit.dismissProgressDialog();


                    }

                    @Override
                    public void onError(ANError anError)
                    {
                        utilit.dismissProgressDialog();
                        // A network failure closes the dialog and shows a toast, leaving any
                        // earlier rows on screen.
                        Utilit.comnTost(ListAdsTodays.this, "Network problem.");
                    }

                });
    }

    @Override
    public void ClockNews(int new_id) {
        // Passes the tapped item's id under the extra key "newsId".
        Intent intent = new Intent(this,NewsDatiles.class);
        intent.putExtra("newsId",new_id);
        startActivity(intent);
    }
}
