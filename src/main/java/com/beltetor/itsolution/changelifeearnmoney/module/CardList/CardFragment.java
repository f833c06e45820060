/*
 * Builds one pager page that shows a remote image on a card and opens the card's URL in an in-app
 * web view when tapped. getInstance packs the banner fields into the arguments bundle.
 * onCreateView reads the image and url entries back from that bundle, and it stores the URL as the
 * card's tag. A tap passes through openWebsiteFunction, which reads the tag and starts
 * StandardWebView with the address in the "sitename" extra.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.CardList;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.DashboardIMG;
import com.beltetor.itsolution.changelifeearnmoney.views.StandardWebView;

public class CardFragment extends Fragment {

    private CardView cardView;private ImageView imageView;

    /**
     * The factory to use for real pages: onCreateView reads "image" and "url" from these
     * arguments, so a fragment built without them has no bundle to read.
     */
    public static Fragment getInstance(int position, DashboardIMG dashboardIMG) {
        CardFragment f = new CardFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("banner_id",dashboardIMG.getBanner_id());
        args.putString("image",dashboardIMG.getImage());
        args.putString("url",dashboardIMG.getUrl());
        f.setArguments(args);
        return f;
    }

    @SuppressLint("DefaultLocale")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_viewpager, container, false);
        cardView = view.findViewById(R.id.cardView);
        imageView = view.findViewById(R.id.back_ground);

        // Sets the ceiling eight times the layout's elevation, e.g. an elevation of 2 gives a max
        // of 16, so the card can be raised later without clipping its shadow.
        cardView.setMaxCardElevation(cardView.getCardElevation() * CardAdapter.MAX_ELEVATION_FACTOR);

        // Any exception thrown while starting the Glide load is printed and swallowed, so the view
        // is still returned. The error drawable covers loads that fail later.
        try {
            Glide.with(getActivity()).load(getArguments().getString("image")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.photo3).error(R.drawable.photo2).centerCrop().crossFade().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL is kept on the view itself so the click handler can read it from whatever view
        // it receives.
        cardView.setTag(getArguments().getString("url"));

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebsiteFunction(view);
            }
        });

        return view;
    }



    public CardView getCardView() {
        return cardView;
    }

    /**
     * A card with no URL tag falls back to a fixed search page rather than starting the activity
     * with a null address.
     */
    public void openWebsiteFunction(View view) {
        String siteName = (String) view.getTag();
        if (siteName == null) {
            siteName = "https://www.google.com/";
        }

        Intent chromCustomeIntent = new Intent(getActivity(), StandardWebView.class);
        chromCustomeIntent.putExtra("sitename", siteName);
        startActivity(chromCustomeIntent);

    }
}
