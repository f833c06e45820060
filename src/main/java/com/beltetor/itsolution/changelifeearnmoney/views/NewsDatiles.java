/*
 * Shows one news item fetched from the backend by the id in the launching intent, and its button
 * opens QuationAns for the same id. onCreate wires the views and starts the request; the reply
 * fills title, text and image when result is "1", or shows the server's msg as a toast otherwise.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one news item; its button leads to the questions that earn the news' points.
 */
public class NewsDatiles extends AppCompatActivity {

    TextView news_title, news_text;
    ImageView news_image;
    AppCompatButton news_questions;
    Utilit utilit;
    int newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_datiles);
        utilit = new Utilit(this);
        // Without the extra the id is 0, which is still sent to the server as is.
        newsId = getIntent().getIntExtra("newsId", 0);
        news_title = findViewById(R.id.news_title);
        news_text = findViewById(R.id.news_text);
        news_image = findViewById(R.id.news_image);
        news_questions = findViewById(R.id.news_questions);
        news_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsDatiles.this, QuationAns.class);
                intent.putExtra("newsId", newsId);
                startActivity(intent);
            }
        });
        getNewsDetail();
    }

    private void getNewsDetail() {
        // The dialog opened here is closed in each callback path below.
        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post(Utilit.NEWS_DETAIL_URL)
                .addUrlEncodeFormBodyParameter("news_id", String.valueOf(newsId))
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id", Utilit.MEMBER_ID)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server signals success with the string "1" in result; any other
                            // value is handled as a failure carrying a message.
                            if (response.getString("result").equals("1")) {
                                JSONObject news = response.getJSONObject("response");
                                news_title.setText(news.getString("title"));
                                news_text.setText(news.getString("description"));
                                // Its own try keeps an image problem, including a missing image
                                // key, from reaching the outer handler; Glide shows photo1 while
                                // loading and photo2 if the load fails.
                                try {
                                    Glide.with(NewsDatiles.this).load(news.getString("image"))
                                            .placeholder(R.drawable.photo1).error(R.drawable.photo2).into(news_image);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // For a result other than "1" the response must carry msg, or the
                                // JSONException below is logged and no toast appears.
                                Utilit.comnTost(NewsDatiles.this, response.getString("msg"));
                            }
                        } catch (JSONException e) {
                            Log.i("my", " JsonException..");
                            e.printStackTrace();
                        }
                        // Placed after the try so the dialog closes on success, on a server
                        // message and on malformed JSON alike.
                        utilit.dismissProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Any request failure ends here, and the user sees the same generic
                        // message whatever the cause.
                        utilit.dismissProgressDialog();
                        Utilit.comnTost(NewsDatiles.this, "Network problem.");
                    }
                });
    }
}
