/*
 * Opens the URL passed in the "sitename" extra inside a WebView with JavaScript enabled, after a
 * 200 ms delay from onCreate. A progress dialog shown before loading is dismissed when a page
 * finishes or an error is reported. InsideWebViewClient keeps link navigation inside this WebView,
 * and both error callbacks go through one handler.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

public class StandardWebView extends AppCompatActivity {
    WebView standerd_webview;
    public Utilit utilit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        utilit=new Utilit(this);
        standerd_webview=findViewById(R.id.standerd_webview);
        standerd_webview.getSettings().setJavaScriptEnabled(true);
        standerd_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        standerd_webview.getSettings().setLoadsImagesAutomatically(true);

        // A missing extra gives null, which is passed straight to loadUrl.
        final String sitename = getIntent().getStringExtra("sitename");


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWebView(sitename);
            }
        },200);


    }

    private void loadWebView(String site) {
        utilit.showProgressDialog("Loding...");
        standerd_webview.loadUrl(site);
        standerd_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebChromeClient reports 0 to 100, while Activity.setProgress uses 0 to 10000, so
                // 50 becomes 5000.
                StandardWebView.this.setProgress(progress * 100);
            }
        });
        standerd_webview.setWebViewClient(new InsideWebViewClient());
    }
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return super.onSupportNavigateUp();

    }
    private class InsideWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            utilit.dismissProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(StandardWebView.this, description, Toast.LENGTH_SHORT).show();
            utilit.dismissProgressDialog();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // Redirect to deprecated method, so you can use it in all SDK versions
            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
        }

        /**
         * Loading the URL here and returning true keeps every followed link in this WebView
         * instead of passing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
