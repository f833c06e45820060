/*
 * Shows a searchable list of VideoModule cards. The adapter keeps the full list plus a filtered
 * reference, and both start as the same list object. Counting and binding read only the filtered
 * one. The Filter builds a subset from the full list off the main thread, then publishResults
 * swaps it in and rebinds every card. A tap hands the tapped VideoModule to the ClickOnVideo
 * callback.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.VideoList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltetor.itsolution.changelifeearnmoney.R;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoHolder> implements Filterable {
    private Context context;
    /**
     * videoModulesFiltered is what is currently displayed. The filter replaces it with another
     * list rather than editing it in place.
     */
    private ArrayList<VideoModule> videoModules,videoModulesFiltered;
    private ClickOnVideo clickOnNew;

    public VideoAdapter(Context context, ArrayList<VideoModule> videoModules, ClickOnVideo clickOnNew) {
        this.context = context;
        this.videoModules = videoModules;
        this.videoModulesFiltered = videoModules;
        this.clickOnNew = clickOnNew;

    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_cell_layout, parent, false);
        return new VideoHolder(view);
    }



    @Override
    public int getItemCount() {
        return videoModulesFiltered.size();
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int i) {


        holder.title.setText(videoModulesFiltered.get(i).getTital());
        // Shows the photo1 placeholder while loading and photo2 on failure, and caches the
        // original source on disk.
        try {
            Glide.with(context)
                    .load(videoModulesFiltered.get(i).getImage())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.photo1)
                    .error(R.drawable.photo2)
                    .centerCrop()
                    .crossFade()

                    .into(holder.video_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.video_card.setTag(i);
        holder.video_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored index is looked up in the filtered list when the click happens, so it
                // names the entry as currently displayed.
                int position = (int) v.getTag();

                clickOnNew.ClickVideo(videoModulesFiltered.get(position));
            }
        });
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is uppercased and trimmed, and each title gets the same treatment. For
                // example, the query " cat" matches the title "Wild Cats" because "WILD CATS"
                // contains "CAT".
                String charString = charSequence.toString().toUpperCase().trim();
                ArrayList<VideoModule> shown;
                if (charString.isEmpty()) {
                    // An empty or blank query displays the full list object itself.
                    shown = videoModules;
                } else {
                    ArrayList<VideoModule> filterList = new ArrayList<>();
                    for (VideoModule row : videoModules) {

                        // case-insensitive title match
                        if (row.getTital().toUpperCase().trim().contains(charString)) {
                            filterList.add(row);
                        }
                    }
                    // The field is left alone on this filter thread; publishResults sets it on the
                    // main thread.
                    shown = filterList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This runs on the main thread, so replacing the list and notifying here keeps the
                // RecyclerView consistent with the count it reads.
                videoModulesFiltered = (ArrayList<VideoModule>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
