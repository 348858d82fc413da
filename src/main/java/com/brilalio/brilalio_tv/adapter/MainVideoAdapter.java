/*
 * Shows a list of SectionList videos, one row per item, using the custom_video_item layout. Each
 * row gets a title, date and duration, and its thumbnail is loaded through Functions.loadImage.
 * The adapter keeps the caller's list by reference, so updateVideoList refills that same list and
 * then redraws every row. A click on a row goes from its VideoViewHolder to the
 * OnHomeVideoListener given at construction. Only the adapter position is reported, so the
 * listener must look the item up in the same list.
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

public class MainVideoAdapter extends RecyclerView.Adapter<MainVideoAdapter.VideoViewHolder> {

    /**
     * This is the same List object the caller passed in, not a copy, so updateVideoList also
     * changes the caller's list.
     */
    public List<SectionList> mvideoModels;
    private OnHomeVideoListener onHomeVideoListener;

    public MainVideoAdapter(List<SectionList> videoModels, OnHomeVideoListener onHomeVideoListener) {
        this.mvideoModels = videoModels;
        this.onHomeVideoListener = onHomeVideoListener;
        // Stable ids come from getItemId, which returns the position, so an id names a slot in the
        // list, not a particular video.
        setHasStableIds(true);
    }

    /**
     * Replaces rather than appends. For example, 10 old items and 4 new ones leave 4 rows, and
     * notifyDataSetChanged rebinds all of them.
     */
    public void updateVideoList(List<SectionList> newVideoList) {
        mvideoModels.clear();
        mvideoModels.addAll(newVideoList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_video_item, parent, false);
        return new VideoViewHolder(view, onHomeVideoListener);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {

        SectionList model = mvideoModels.get(position);
        // Views are looked up on every bind instead of being cached in the holder, so each bind
        // pays the findViewById cost again.
        AppCompatTextView video_title = holder.itemView.findViewById(R.id.video_title);
        AppCompatTextView video_publish_date = holder.itemView.findViewById(R.id.video_publish_date);
        AppCompatTextView video_period = holder.itemView.findViewById(R.id.video_period);
        ImageView video_thumbnail = holder.itemView.findViewById(R.id.video_thumbnail);

        video_title.setText(model.getTitle());
        video_publish_date.setText(model.getDate());
        video_period.setText(model.getDuration());

        Functions.loadImage(video_thumbnail, model.getImage(),null);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with null shows nothing until it is
        // given a list.
        return (mvideoModels != null) ? mvideoModels.size() : 0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        private OnHomeVideoListener onHomeVideoListener;

        public VideoViewHolder(View itemView, OnHomeVideoListener onHomeVideoListener) {
            super(itemView);
            this.itemView = itemView;
            this.onHomeVideoListener = onHomeVideoListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the click lands while
            // an update is pending, and the listener receives that value unchanged.
            onHomeVideoListener.onHomeVideoClick(getAdapterPosition());
        }
    }

    public interface OnHomeVideoListener {
        void onHomeVideoClick(int position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. After a refill, the row at slot 3 keeps id 3 even when
        // it holds a different item.
        return position;
    }
}
