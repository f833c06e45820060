/*
 * Shows an in-app browser page. onCreateView opens a progress dialog and starts a BookmarkPage
 * task. loadWebView loads a URL, keeps link taps inside the WebView and closes the dialog when a
 * page finishes or fails. Back presses walk the WebView history and, once it is exhausted, hand
 * control to MainActivity.gotoFinished.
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
import com.beltetor.itsolution.changelifeearnmoney.module.BookmarkPage;
import com.beltetor.itsolution.changelifeearnmoney.module.BookmarkUtility;
import com.beltetor.itsolution.changelifeearnmoney.module.OnBackPressed;
import com.beltetor.itsolution.changelifeearnmoney.presenter.MyApplication;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

/**
 * Relies on its host being MainActivity, which it casts to in onCreate and onBackPressed.
 */
public class WebviewFragment extends Fragment implements OnBackPressed {

    private WebView serchwebView;
    public Utilit utilit;
    BookmarkUtility bookmarkUtility;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity) getActivity()).setActionBarTitle("Browser Surfing");
        utilit=new Utilit(getActivity());
        bookmarkUtility=new BookmarkUtility(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_webview, container, false);
        serchwebView=view.findViewById(R.id.serchwebView);


        // Posted with zero delay, so the tracking call, the dialog and the BookmarkPage task run
        // after onCreateView has returned the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                MyApplication.EventTrackAPi("Browser");
                utilit.showProgressDialog("Loding...");
                new BookmarkPage(WebviewFragment.this, getActivity(),bookmarkUtility).execute();
            }
        },0);
serchwebView.goBack();
serchwebView.goForward();

        return view;
    }

    public void loadWebView(String bookmarkURL){
        // JavaScript is enabled before the first load, so it applies from the first page on.
        serchwebView.getSettings().setJavaScriptEnabled(true);
        serchwebView.loadUrl(bookmarkURL);
        serchwebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened in onCreateView once the page has loaded.
                utilit.dismissProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //Make a toast with the error message
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                // Errors also close the dialog, so a failed load does not leave it showing.
                utilit.dismissProgressDialog();
            }
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's own history first. The host activity is asked to finish
        // only when there is no earlier page.
        if(serchwebView.canGoBack()) {
            serchwebView.goBack();
        }else{
            ((MainActivity) getActivity()).gotoFinished();
        }
    }
}
