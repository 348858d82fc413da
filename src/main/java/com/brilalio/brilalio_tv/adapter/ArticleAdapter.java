/*
 * Displays a paged list of articles, each row showing the title, writer name and writer image,
 * with an optional load-more footer as the last row. Tapping a row starts ArticleDetailsActivity
 * with the article's fields as extras. Tapping the footer asks the owning ArticleFragment for the
 * next page. updateArticleList appends the new page and stores the new page counters. getItemCount
 * and getItemViewType both read those counters to decide whether the footer row exists.
 */
package com.brilalio.brilalio_tv.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.article.ArticleList;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.ArticleDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.ArticleFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // View types: regular article row and "load more" footer
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Held without copying; updateArticleList appends into this same list.
     */
    private List<ArticleList> mArticleModels;
    private Fragment fragment;
    /**
     * These two values control the footer: it appears only while numberOfPages > 1 and page <=
     * numberOfPages.
     */
    private int page, numberOfPages;


    public ArticleAdapter(List<ArticleList> articleModels, Fragment fragment, int page, int numberOfPages) {
        mArticleModels = articleModels;
        this.page = page;
        this.numberOfPages = numberOfPages;
        this.fragment = fragment;

        // IDs are positions, so the footer's ID changes each time a page is appended.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout and holder: article rows use ArticleViewHolder, and
        // the footer uses FooterViewHolder.
        RecyclerView.ViewHolder vh = null;
        View v;
        switch (viewType) {
            case TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_article_item,
                        parent, false);
                vh = new ArticleViewHolder(v);
                break;
            case TYPE_FOOTER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_load_more_layout,
                        parent, false);
                vh = new FooterViewHolder(v);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's view type rather than the position keeps the cast to
        // FooterViewHolder matched to the holder created for that type.
        switch (holder.getItemViewType()) {

            case TYPE_ITEM:
                final ArticleList model = mArticleModels.get(position);

                TextView title = holder.itemView.findViewById(R.id.article_title);
                TextView author = holder.itemView.findViewById(R.id.article_author);
                CircleImageView imageView = holder.itemView.findViewById(R.id.author_image);

                title.setText(model.getTitle());
                author.setText(model.getWriterName());

                Functions.loadImage(imageView, model.getWriterImage(), null);

                // The listener is reassigned on each bind so that it captures the model at the
                // current position. ArticleDetailsActivity reads the extras under these keys.
                holder.itemView.setOnClickListener(view -> {
                    // Click Article
                    Intent article = new Intent(view.getContext(), ArticleDetailsActivity.class);
                    article.putExtra("article_id", model.getId());
                    article.putExtra("article_title", model.getTitle());
                    article.putExtra("article_date", model.getDate());
                    article.putExtra("writer_id", model.getWriterId());
                    article.putExtra("writer_image", model.getWriterImage());
                    article.putExtra("writer_name", model.getWriterName());
                    view.getContext().startActivity(article);
                });
                break;

            case TYPE_FOOTER:
                final FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // Load More
                if (fragment instanceof ArticleFragment) {
                    // requireNonNull throws if the fragment has no context at bind time.
                    if (Functions.isNetworkAvailable(Objects.requireNonNull(fragment.getContext()))) {
                        // Resets the footer to its idle look, with the text visible and the
                        // spinner hidden, each time it is bound, including after a page has
                        // loaded.
                        footerHolder.loadingMore.setVisibility(View.VISIBLE);
                        footerHolder.loadingIndicator.setVisibility(View.INVISIBLE);
                        // On tap, the text is swapped for the spinner before the fragment starts
                        // loading; the next bind after updateArticleList restores the text.
                        footerHolder.load_more_btn.setOnClickListener(view -> {
                            footerHolder.loadingMore.setVisibility(View.INVISIBLE);
                            footerHolder.loadingIndicator.setVisibility(View.VISIBLE);
                            ((ArticleFragment) fragment).OnLoadMoreClickListener();
                        });
                    } else {
                        // Without a network the footer keeps its last visibility, gets no new
                        // click listener and shows a toast instead.
                        Toast.makeText(fragment.getContext(), "يتعذر الاتصال بالشبكة", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mArticleModels != null) {
            // Example: 20 articles on page 2 of 3 give 21 rows, the last one being the footer.
            // With page 4 of 3, or with a single page, there are 20 rows and no footer.
            if (numberOfPages > 1 && page <= numberOfPages)
                return mArticleModels.size() + 1;
            else
                return mArticleModels.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same test as getItemCount, and the footer is exactly the position one past the
        // last article, so with 20 articles it is position 20.
        if (numberOfPages > 1 && position == mArticleModels.size() && page <= numberOfPages) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends rather than replaces, so callers pass only the newly loaded page. If the current
     * list is null, the given list simply takes its place.
     */
    public void updateArticleList(List<ArticleList> articleModels, int page, int numberOfPages) {
        if (mArticleModels != null) {
            mArticleModels.addAll(articleModels);
        } else {
            mArticleModels = articleModels;
        }
        this.page = page;
        this.numberOfPages = numberOfPages;
        // A full refresh also rebinds the footer, which resets its load-more state.
        notifyDataSetChanged();
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout load_more_btn;
        public AppCompatTextView loadingMore;
        public View loadingIndicator;

        public FooterViewHolder(View itemView) {
            super(itemView);

            // The load_more_btn field is bound to the loading_more view, which is the footer's
            // clickable area.
            load_more_btn = itemView.findViewById(R.id.loading_more);
            loadingMore = itemView.findViewById(R.id.loading_more_text);
            loadingIndicator = itemView.findViewById(R.id.loading_more_indicator);
        }
    }
}
