/*
 * Binds NewsModule entries into cell_layout cards. Each card gets its item's title and a
 * Glide-loaded image. A tap passes the item's news id, not its position, to the ClickOnNew
 * callback. The item count follows the size of the list passed to the constructor.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltetor.itsolution.changelifeearnmoney.R;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsHolder> {
    private Context context;
    private ArrayList<NewsModule> newsModules;
    private ClickOnNew clickOnNew;

    public NewsAdapter(Context context, ArrayList<NewsModule> newsModules, ClickOnNew clickOnNew) {
        this.context = context;
        this.newsModules = newsModules;
        this.clickOnNew = clickOnNew;

    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_layout, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public int getItemCount() {
        return newsModules.size();
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, final int i) {


        holder.title.setText(newsModules.get(i).getTitle());
        try {
            // Shows photo1 while loading and photo2 on failure, and caches the original source on
            // disk.
            Glide.with(context)
                    .load(newsModules.get(i).getImage())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.photo1)
                    .error(R.drawable.photo2)
                    .centerCrop()
                    .crossFade()

                    .into(holder.news_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag holds getNews_id(), so the click reports the id. The (int) cast in onClick
        // requires the stored tag to be an Integer.
        holder.news_card.setTag(newsModules.get(i).getNews_id());
        holder.news_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();

                clickOnNew.ClockNews(position);
            }
        });
    }

}
