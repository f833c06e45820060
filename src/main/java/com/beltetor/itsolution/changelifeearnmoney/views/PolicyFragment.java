/*
 * Shows a fixed privacy-policy web page in a WebView, starting the load half a second after the
 * view is built. A progress dialog opened before loading is closed when the page finishes or when
 * either error callback fires, and followed links keep loading inside the same WebView.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

public class PolicyFragment extends Fragment {

    public Utilit utilit;
    private WebView mWebview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity)getActivity()).setActionBarTitle("Privacy policy");
        utilit=new Utilit(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_policy, container, false);
        mWebview = v.findViewById(R.id.webView);
        // The load is deferred 500 ms on the calling thread's looper instead of starting inside
        // onCreateView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return; // the screen was left before the delay ran out
                }
                loadWebView();
            }
        },500);
        return v;
    }

    private void loadWebView() {
        utilit.showProgressDialog("Loding...");
        // JavaScript is enabled before loadUrl so the page's scripts run on the very first load.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl("https://policy-site.example/2018/12/privacy-policy.html");
        // Set right after loadUrl on the same thread; its callbacks below are what close the
        // dialog opened above.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                utilit.dismissProgressDialog();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(view.getContext(), description, Toast.LENGTH_SHORT).show();
                utilit.dismissProgressDialog();
            }
            @Override
            @TargetApi(android.os.Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }


        });
    }
}
