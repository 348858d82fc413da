/*
 * Binds home-screen news items to rows that show title, date and thumbnail, and reports taps to an
 * OnHomeNewsListener as adapter positions. The adapter passes only the tapped row's index, and the
 * listener must look the item up itself. updateNewsList clears and refills the list given to the
 * constructor, so that list stays the one the adapter holds.
 */
package com.brilalio.brilalio_tv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.main.SectionList;
import com.brilalio.brilalio_tv.util.Functions;

import java.util.List;

public class LatestNewsAdapter extends RecyclerView.Adapter<LatestNewsAdapter.NewsViewHolder> {

    /**
     * Held by reference, not copied; updateNewsList needs it to be non-null and modifiable.
     */
    public List<SectionList> mlatestNewsModels;
    private OnHomeNewsListener homeNewsListener;

    public LatestNewsAdapter(List<SectionList> latestModels,OnHomeNewsListener onHomeNews) {
        this.mlatestNewsModels = latestModels;
        this.homeNewsListener = onHomeNews;
        setHasStableIds(true);
    }

    /**
     * Replaces the contents in place rather than swapping the reference, then redraws every row.
     */
    public void updateNewsList(List<SectionList> updateLatestList) {
        mlatestNewsModels.clear();
        mlatestNewsModels.addAll(updateLatestList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_news_list_item, parent, false);
        // The listener is given to each holder once, when it is created, not on each bind.
        return new NewsViewHolder(view, homeNewsListener);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        // Binding sets only text and image; clicks are wired once in the holder's constructor.
        SectionList model = mlatestNewsModels.get(position);

        AppCompatTextView news_title = holder.itemView.findViewById(R.id.news_title);
        AppCompatTextView news_date = holder.itemView.findViewById(R.id.news_publish_date);
        ImageView news_thumbnail = holder.itemView.findViewById(R.id.news_thumbnail);

        news_title.setText(model.getTitle());
        news_date.setText(model.getDate());

        Functions.loadImage(news_thumbnail, model.getImage(), null);

    }

    @Override
    public int getItemCount() {
        if (mlatestNewsModels != null) return mlatestNewsModels.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Stable IDs are declared, and each row's ID is its position.
        return position;
    }

    /**
     * The holder is its own click listener, so recycling it keeps one listener and only the
     * reported position changes.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        public OnHomeNewsListener mOnHomeNewsListener;

        public NewsViewHolder(@NonNull View itemView, OnHomeNewsListener mOnHomeNewsListener) {
            super(itemView);
            this.itemView = itemView;
            this.mOnHomeNewsListener = mOnHomeNewsListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION when the row is being removed or
            // the data has just changed, and the listener receives that value as is.
            mOnHomeNewsListener.onHomeNewsClick(getAdapterPosition());
        }
    }

    /**
     * Implemented by the screen that hosts the list, to react to a tapped news row by its
     * position.
     */
    public interface OnHomeNewsListener {
        void onHomeNewsClick(int position);
    }
}
