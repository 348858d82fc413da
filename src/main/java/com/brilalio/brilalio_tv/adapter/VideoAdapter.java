/*
 * A RecyclerView adapter for VideoList rows followed, while more pages remain, by one "load more"
 * footer. Type 1 rows show the title, date, duration and thumbnail, and a tap opens
 * VideoDetailsActivity. The type 2 footer, once tapped, shows its loading indicator and calls the
 * owning VideoFragment to load more. updateVideoList appends a batch and updates page and
 * numberOfPages, and these two values decide whether the footer exists.
 */
package com.brilalio.brilalio_tv.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.video.VideoList;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.VideoDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.VideoFragment;

import java.util.List;
import java.util.Objects;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VideoList> mVideoModels;
    /**
     * The footer shows while numberOfPages is above 1 and page has not passed numberOfPages.
     */
    private int page, numberOfPages;
    private Fragment fragment;


    public VideoAdapter(List<VideoList> mVideoModels, Fragment fragment, int page, int numberOfPages) {
        this.mVideoModels = mVideoModels;
        this.page = page;
        this.numberOfPages = numberOfPages;
        this.fragment = fragment;
        setHasStableIds(true);
    }

    /**
     * Appends the batch, or adopts it when there is no list yet, and stores the new paging values.
     * It calls notifyDataSetChanged before the change and notifyItemInserted for the last index
     * after it. For example, 10 rows plus 10 new ones notifies index 19.
     */
    public void updateVideoList(List<VideoList> mModels, int page, int numberOfPages) {
        notifyDataSetChanged();
        if (mVideoModels != null) {
            mVideoModels.addAll(mModels);
        } else {
            mVideoModels = mModels;
        }
        this.page = page;
        this.numberOfPages = numberOfPages;
        notifyItemInserted(mVideoModels.size() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only 1 or 2, so any other type would return null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_video_item, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
            }
            case 2: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_load_more_layout, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1:
                // Final so that the click lambda can capture the row's model.
                final VideoList model = mVideoModels.get(position);
                AppCompatTextView video_title = holder.itemView.findViewById(R.id.video_title);
                AppCompatTextView video_publish_date = holder.itemView.findViewById(R.id.video_publish_date);
                AppCompatTextView video_period = holder.itemView.findViewById(R.id.video_period);
                ImageView video_thumbnail = holder.itemView.findViewById(R.id.video_thumbnail);

                video_title.setText(model.getTitle());
                video_publish_date.setText(model.getDate());
                video_period.setText(model.getDuration());
                Functions.loadImage(video_thumbnail, model.getImage(), null);
                // This sends id, video_id, date and title, without the from_playlist flag that
                // SeriesAdapter adds.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), VideoDetailsActivity.class);
                    intent.putExtra("id", model.getId());
                    intent.putExtra("video_id", model.getVideoId());
                    intent.putExtra("date", model.getDate());
                    intent.putExtra("title", model.getTitle());

                    v.getContext().startActivity(intent);
                });
                break;
            case 2:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The footer is wired only for a VideoFragment owner; otherwise it keeps its
                // layout defaults.
                if (fragment instanceof VideoFragment) {
                    // requireNonNull throws if the fragment has no context. Offline, no click
                    // listener is set on this bind and a long toast is shown.
                    if (Functions.isNetworkAvailable(Objects.requireNonNull(fragment.getContext()))) {
                        footerViewHolder.loadingMore.setVisibility(View.VISIBLE);
                        footerViewHolder.loadingIndicator.setVisibility(View.INVISIBLE);
                        // A tap swaps the text for the indicator and asks the fragment for the
                        // next page.
                        footerViewHolder.load_more_btn.setOnClickListener(v -> {
                            footerViewHolder.loadingMore.setVisibility(View.INVISIBLE);
                            footerViewHolder.loadingIndicator.setVisibility(View.VISIBLE);
                            ((VideoFragment) fragment).OnLoadMoreClickListener();
                        });
                    } else
                        Toast.makeText(fragment.getContext(), "يتعذر الاتصال بالشبكة", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mVideoModels != null) {
            // For example, with 20 rows, page 2 and numberOfPages 3 the count is 21. With page 4
            // the count is 20, and with numberOfPages 1 there is never a footer.
            if (numberOfPages > 1 && page <= numberOfPages) {
                return mVideoModels.size() + 1;
            } else {
                return mVideoModels.size();
            }
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // The same paging test as getItemCount, applied only to the slot just past the last row.
        return (numberOfPages > 1 && position == mVideoModels.size() && page <= numberOfPages) ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps only the root view; the child views are looked up on each bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Child views are found once at creation, and 16 is passed for every margin of the button.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout load_more_btn;
        public AppCompatTextView loadingMore;
        public View loadingIndicator;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            load_more_btn = itemView.findViewById(R.id.loading_more);
            Functions.setMargins(load_more_btn, 16, 16, 16, 16);
            loadingMore = itemView.findViewById(R.id.loading_more_text);
            loadingIndicator = itemView.findViewById(R.id.loading_more_indicator);
        }
    }
}
