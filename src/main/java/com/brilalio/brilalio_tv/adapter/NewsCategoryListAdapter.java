/*
 * Lists the news items of one category and can add a trailing load-more footer, while the host
 * does the actual paging. View type 1 is a news row and type 2 is the footer. getItemCount and
 * getItemViewType apply the same rule: the footer takes position size() only while numberOfPages >
 * 1 and page <= numberOfPages. When the host is a NewsDetailsActivity, tapping the footer swaps it
 * to its loading indicator and calls the activity's OnLoadMoreClickListener. updateNews then
 * appends the next page, and its notifyDataSetChanged either rebinds the footer to its text or
 * drops it.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.news.NewsList;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.NewsDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.WebViewActivity;

import java.util.List;
import java.util.Objects;

public class NewsCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewsList> newsListModels;
    private AppCompatActivity activity;
    /**
     * page and numberOfPages are supplied by the caller and never advanced here. They only decide
     * whether the footer exists.
     */
    private int page;
    private Long numberOfPages;
    /**
     * Sent as the "title" extra of every article this adapter opens, so all articles carry the
     * category name.
     */
    private String name;

    public NewsCategoryListAdapter(List<NewsList> newsListModels, AppCompatActivity activity, int page, Long numberOfPages, String name) {
        this.newsListModels = newsListModels;
        this.page = page;
        this.numberOfPages = numberOfPages;
        this.activity = activity;
        this.name = name;
        setHasStableIds(true);
    }

    /**
     * Appends to the current list, or, if there is none, adopts the given list object itself. For
     * example, 20 items plus 20 more with page 3 of 3 give 41 rows including the footer. The same
     * call with page 4 gives 40 rows and no footer.
     */
    public void updateNews(List<NewsList> newNewsList, int page, Long numberOfPages) {
        if (newsListModels != null) {
            newsListModels.addAll(newNewsList);
        } else {
            newsListModels = newNewsList;
        }
        this.page = page;
        this.numberOfPages = numberOfPages;
        notifyDataSetChanged();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public View loadingIndicator;
        public AppCompatTextView loadingMore;

        private RelativeLayout load_more_btn;

        public FooterViewHolder(View footerView) {
            super(footerView);
            load_more_btn = footerView.findViewById(R.id.loading_more);
            loadingMore = footerView.findViewById(R.id.loading_more_text);
            loadingIndicator = footerView.findViewById(R.id.loading_more_indicator);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType only produces 1 or 2, and those are the only types handled here. Any
        // other type would return null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_news_list_item, parent, false);
                viewHolder = new NewsViewHolder(itemView);
                break;
            case 2:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_load_more_layout, parent, false);
                viewHolder = new FooterViewHolder(footerView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 1:
                NewsList model = newsListModels.get(position);
                AppCompatTextView news_title = holder.itemView.findViewById(R.id.news_title);
                AppCompatTextView news_publish_date = holder.itemView.findViewById(R.id.news_publish_date);
                ImageView news_thumbnail = holder.itemView.findViewById(R.id.news_thumbnail);

                news_title.setText(model.getTitle());
                news_publish_date.setText(model.getDate());
                Functions.loadImage(news_thumbnail, model.getImage(),null);

                // The listener is set again on each bind so that it captures the model of the
                // position now shown in this recycled view.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                        intent.putExtra("title", name);
                        // The URL is a plain string join of BASE_URL and the item's getWebView()
                        // value.
                        intent.putExtra("news_url", BrilalioServiceClient.BASE_URL + model.getWebView());
                        intent.putExtra("news_title", model.getTitle());
                        intent.putExtra("share_url", model.getShareUrl());
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            case 2:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The footer is wired only when the host is a NewsDetailsActivity. Under any other
                // host it keeps its layout defaults and this bind adds no click handling.
                if (activity instanceof NewsDetailsActivity){
                    // Connectivity is checked when the footer is bound, not when it is tapped.
                    // When offline, no listener is set in this bind and a long toast is shown
                    // instead.
                    if (Functions.isNetworkAvailable(Objects.requireNonNull(activity))){

                        // Resets the footer to its text state on every bind, because the
                        // notifyDataSetChanged after a page arrives rebinds this same footer.
                        footerViewHolder.loadingMore.setVisibility(View.VISIBLE);
                        footerViewHolder.loadingIndicator.setVisibility(View.INVISIBLE);

                        footerViewHolder.load_more_btn.setOnClickListener(view -> {
                            footerViewHolder.loadingMore.setVisibility(View.INVISIBLE);
                            footerViewHolder.loadingIndicator.setVisibility(View.VISIBLE);
                            ((NewsDetailsActivity)activity).OnLoadMoreClickListener();
                        });
                    }else {
                        Toast.makeText(activity, "يتعذر الاتصال بالشبكة", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }


    }

    @Override
    public int getItemCount() {
        if (newsListModels != null) {
            // Example: 20 items, numberOfPages 3. Page 3 gives 21 rows, page 4 gives 20, and
            // numberOfPages 1 always gives 20.
            if (numberOfPages > 1) {
                if (page <= numberOfPages) {
                    return newsListModels.size() + 1;
                } else {
                    return newsListModels.size();
                }
            } else {
                return newsListModels.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (numberOfPages > 1) {
            // position == size() is the single slot past the last news item. It only exists when
            // getItemCount added one, under the same page test.
            if (position == newsListModels.size()) {
                if (page <= numberOfPages) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
