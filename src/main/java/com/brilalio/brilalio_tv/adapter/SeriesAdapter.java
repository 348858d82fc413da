/*
 * A RecyclerView adapter that lists playlist Snippet rows and can end them with one "load more"
 * footer row. View type 1 is a video row and type 2 is the footer; the footer exists only while
 * the page string is non-empty. updateVideoList appends a new batch and rebinds everything.
 * Tapping a row opens VideoDetailsActivity with the snippet's fields as extras. Tapping the footer
 * switches it to its loading indicator and asks the owning SeriesOfProgramFragment to fetch the
 * next batch.
 */
package com.brilalio.brilalio_tv.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.brilalio.brilalio_tv.api.program_playlist.Snippet;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.VideoDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.SeriesOfProgramFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list reference is kept as is, so appends made by updateVideoList also show up
     * in the list the caller passed in.
     */
    private List<Snippet> mVideoModels;
    /**
     * A non-empty page adds the footer row after the last snippet; both values are replaced on
     * each update.
     */
    private String page, prvPage;
    private int numberOfPages;
    private Fragment fragment;


    public SeriesAdapter(List<Snippet> mVideoModels, Fragment fragment, String page, String prvPage) {
        this.mVideoModels = mVideoModels;
        this.page = page;
        this.prvPage = prvPage;
        this.fragment = fragment;
        // Stable ids come from getItemId, which returns the position, so an id names a slot rather
        // than a particular snippet.
        setHasStableIds(true);
    }

    /**
     * Appends mModels to the current list, or adopts it when there is none. For example, 10 rows
     * plus 10 new ones gives 20, and 21 items if the new page is non-empty. notifyDataSetChanged
     * rebinds the footer too, which returns it from its loading state to its idle text.
     */
    public void updateVideoList(List<Snippet> mModels, String page, String prvPage) {
        if (mVideoModels != null) {
            mVideoModels.addAll(mModels);
        } else {
            mVideoModels = mModels;
        }
        this.page = page;
        this.prvPage = prvPage;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 1 and 2 ever arrive, because getItemViewType returns nothing else; any other
        // value would leave this null.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                Snippet model = mVideoModels.get(position);
                AppCompatTextView video_title = holder.itemView.findViewById(R.id.video_title);
                AppCompatTextView video_publish_date = holder.itemView.findViewById(R.id.video_publish_date);
                AppCompatTextView video_period = holder.itemView.findViewById(R.id.video_period);
                ImageView video_thumbnail = holder.itemView.findViewById(R.id.video_thumbnail);

                // The pattern is "yyyy-MM-d", so one or two day digits are accepted. parse reads
                // only a leading match and ignores any time text that follows the day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d");
                Date date = null;
                // When parsing fails, the date stays null and the raw string is shown instead.
                try {
                    date = sdf.parse(model.getPublishedAt());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Day and month names are rendered in the Arabic locale.
                SimpleDateFormat output = new SimpleDateFormat("EEE, dd MMM, yyyy", new Locale("ar"));
                String result = date != null ? output.format(date) : model.getPublishedAt();

                System.out.print("Result: " + result);

                Log.wtf("result", result);

                video_title.setText(model.getTitle());
                video_publish_date.setText(result);

                // If any link in the thumbnail chain is missing, the call throws. That exception
                // is caught so the rest of the row still binds.
                try {
                    Functions.loadImage(video_thumbnail, model.getThumbnails().getDefault().getUrl(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is replaced on every bind, so it always captures the snippet now at
                // this position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), VideoDetailsActivity.class);
                        intent.putExtra("id", model.getPlaylistId());
                        intent.putExtra("video_id", model.getResourceId().getVideoId());
                        intent.putExtra("content", model.getDescription());
                        intent.putExtra("title", model.getTitle());
                        intent.putExtra("date", model.getPublishedAt());
                        // This flag is set here but not in VideoAdapter, which lets the details
                        // screen tell that the video came from a playlist.
                        intent.putExtra("from_playlist", true);

                        v.getContext().startActivity(intent);
                    }
                });
                break;
            case 2:
                // The footer is wired only when the owner is a SeriesOfProgramFragment; otherwise
                // it keeps its layout defaults and has no click handler.
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                if (fragment instanceof SeriesOfProgramFragment) {
                    // requireNonNull throws if the fragment has no context. Without a network the
                    // footer gets no click listener on this bind and a long toast is shown
                    // instead.
                    if (Functions.isNetworkAvailable(Objects.requireNonNull(fragment.getContext()))) {
                        // The footer starts in its idle state: the text is visible and the
                        // indicator is hidden.
                        footerViewHolder.loadingMore.setVisibility(View.VISIBLE);
                        footerViewHolder.loadingIndicator.setVisibility(View.INVISIBLE);
                        // A tap swaps the text for the indicator and then asks the fragment to
                        // load more. The footer stays in this state until the next rebind.
                        footerViewHolder.load_more_btn.setOnClickListener(v -> {
                            footerViewHolder.loadingMore.setVisibility(View.INVISIBLE);
                            footerViewHolder.loadingIndicator.setVisibility(View.VISIBLE);
                            ((SeriesOfProgramFragment) fragment).OnLoadMoreClickListener();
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
            // A null or empty page means there is no footer, so the count is just the list size.
            if (!TextUtils.isEmpty(page) && page != null) {
                return mVideoModels.size() + 1;
            } else {
                return mVideoModels.size();
            }
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size. For example, with 10 snippets and a non-empty page,
        // position 10 is type 2 and positions 0 to 9 are type 1.
        return (position == mVideoModels.size() && !page.isEmpty()) ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps only the root view; onBindViewHolder looks up the child views on every bind.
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
