/*
 * Binds a list of VideoInnerModule entries into RecyclerView cards. onCreateViewHolder inflates
 * one card into a VideoInnerHolder, and onBindViewHolder fills in its title and loads its image
 * with Glide. Tapping a card reports its position to the ClickOnItemVideo callback. The list is
 * kept by reference, so its size at each getItemCount call decides how many cards appear.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.VideoInnerList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltetor.itsolution.changelifeearnmoney.R;

import java.util.ArrayList;

public class VideoInnerAdapter extends RecyclerView.Adapter<VideoInnerHolder> {
    private Context context;
    private ArrayList<VideoInnerModule> videoInnerModules;
    private ClickOnItemVideo clickOnItemVideo;

    public VideoInnerAdapter(Context context, ArrayList<VideoInnerModule> videoInnerModules, ClickOnItemVideo clickOnItemVideo) {
        this.context = context;
        this.videoInnerModules = videoInnerModules;
        this.clickOnItemVideo = clickOnItemVideo;
    }

    @NonNull
    @Override
    public VideoInnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_inner_layout, parent, false);
        return new VideoInnerHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull VideoInnerHolder holder, final int position) {
        holder.title.setText(videoInnerModules.get(position).getTital());
              // Glide shows photo1 while loading and photo2 if the load fails. It caches the
              // original source on disk, and memory caching stays on.
              try {
            Glide.with(context)
                    .load(videoInnerModules.get(position).getImage())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.photo1)
                    .error(R.drawable.photo2)
                    .centerCrop()
                    .crossFade()

                    .into(holder.video_image);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The position is stored as the card's tag so the listener can read it back on click. A
        // recycled card gets its new position here when it is rebound.
        holder.video_card.setTag(position);
        holder.video_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();

                clickOnItemVideo.ClickOnItem(position);
            }
        });

    }
    @Override
    public int getItemCount() {
        return videoInnerModules.size() ;
    }

}
