/*
 * Shows one author's articles as a paged RecyclerView list, with an optional load-more footer
 * after the last article. The hosting activity creates it with the first page, then calls
 * updateAuthorArticleList for each later page, which appends rows and stores the new page
 * counters. getItemCount and getItemViewType share one test on page and numberOfPages to decide
 * whether the footer row exists, so the two must stay in step. Tapping an article opens
 * ArticleDetailsActivity with the article's fields plus the author fields held by the adapter;
 * tapping the footer calls back into that activity to fetch the next page.
 */
package com.brilalio.brilalio_tv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.article_writer_info.ArticleWriterList;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.ArticleDetailsActivity;

import java.util.List;
import java.util.Objects;

public class ArticlesOfAuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Articles from every page loaded so far; while null the adapter reports zero rows.
     */
    private List<ArticleWriterList> authorArticleModels;
    /**
     * page is the page number last handed in and numberOfPages the total; together they decide
     * whether a footer row follows the articles.
     */
    private int page, numberOfPages;
    private Activity activity;
    /**
     * Author details copied into the detail screen's extras; they are the same for every row.
     */
    private String writer_img, writer;
    private int writer_id;

    public ArticlesOfAuthorAdapter(@Nullable List<ArticleWriterList> authorArticleModels,
                                   Activity activity,
                                   int page,
                                   int numberOfPages,
                                   int id, String img, String author) {
        this.authorArticleModels = authorArticleModels;
        this.page = page;
        this.numberOfPages = numberOfPages;
        this.activity = activity;
        this.writer_id = id;
        this.writer_img = img;
        this.writer = author;
        // Stable IDs are declared, and getItemId supplies each row's position as its ID.
        setHasStableIds(true);
    }

    /**
     * Appends a newly loaded page to the held list, or adopts the given list as is when none is
     * held yet. It then stores the new page counters and redraws all rows. The counters are set
     * before the refresh because getItemCount reads them to decide whether the footer stays.
     */
    public void updateAuthorArticleList(@Nullable List<ArticleWriterList> authorArticleModels, int page, int numberOfPages) {
        if (this.authorArticleModels != null) {
            this.authorArticleModels.addAll(authorArticleModels);
        } else
            this.authorArticleModels = authorArticleModels;
        this.page = page;
        this.numberOfPages = numberOfPages;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 is an article row and type 2 the load-more footer, matching the values returned
        // by getItemViewType.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_author_article_item, parent, false);
                viewHolder = new ArticlesOfAuthorViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_load_more_layout, parent, false);
                viewHolder = new ArticlesOfAuthorAdapter.FooterViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                // Article rows always come before the footer, so here position is below the list
                // size and indexes the list directly.
                ArticleWriterList model = authorArticleModels.get(position);

                AppCompatTextView title = holder.itemView.findViewById(R.id.article_title);
                AppCompatTextView publishDate = holder.itemView.findViewById(R.id.article_date);

                title.setText(model.getTitle());
                publishDate.setText(model.getDate());

                // The listener is reset on each bind because a recycled holder may now show
                // another article; it captures the model bound at this position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detailIntent = new Intent(activity, ArticleDetailsActivity.class);
                        detailIntent.putExtra("article_id", model.getId());
                        detailIntent.putExtra("article_title", model.getTitle());
                        detailIntent.putExtra("article_date", model.getDate());
                        detailIntent.putExtra("writer_id", writer_id);
                        detailIntent.putExtra("writer_image", writer_img);
                        detailIntent.putExtra("writer_name", writer);
                        activity.startActivity(detailIntent);
                    }
                });
                break;
            case 2:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The footer is only wired when the host is ArticleDetailsActivity, since the
                // load-more callback is a method of that activity; with any other host the footer
                // keeps its layout defaults.
                if (activity instanceof ArticleDetailsActivity) {
                    // With a network, the footer shows its text and hides the spinner, and a tap
                    // swaps them and asks the activity for the next page. Offline, a long toast is
                    // shown and this bind sets no click listener.
                    if (Functions.isNetworkAvailable(Objects.requireNonNull(activity))) {
                        footerViewHolder.loadingMore.setVisibility(View.VISIBLE);
                        footerViewHolder.loadingIndicator.setVisibility(View.INVISIBLE);
                        footerViewHolder.load_more_btn.setOnClickListener(v -> {
                            footerViewHolder.loadingMore.setVisibility(View.INVISIBLE);
                            footerViewHolder.loadingIndicator.setVisibility(View.VISIBLE);
                            ((ArticleDetailsActivity) activity).OnLoadMoreClickListener();
                        });
                    } else {
                        Toast.makeText(activity, "يتعذر الاتصال بالشبكة", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 articles on page 1 of 3 gives 11 rows, the last being the footer; on page 3
        // of 3 the footer is still counted because page equals numberOfPages; a single-page result
        // of 10 articles gives exactly 10.
        if (authorArticleModels != null) {
            if (numberOfPages > 1 && page <= numberOfPages)
                return authorArticleModels.size() + 1;
            else
                return authorArticleModels.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits only at the position just past the last article, under the same page
        // test as getItemCount; every other position is an article.
        return (numberOfPages > 1 && position == authorArticleModels.size() && page <= numberOfPages) ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Plain holder; the bind step looks up the title and date views by ID on each bind instead of
     * caching them here.
     */
    public class ArticlesOfAuthorViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        public ArticlesOfAuthorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Holds the footer's clickable container, its text label and its progress indicator, each
     * looked up once when the footer is inflated.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout load_more_btn;
        public AppCompatTextView loadingMore;
        public View loadingIndicator;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.load_more_btn = itemView.findViewById(R.id.loading_more);
            this.loadingMore = itemView.findViewById(R.id.loading_more_text);
            this.loadingIndicator = itemView.findViewById(R.id.loading_more_indicator);
        }
    }
}
