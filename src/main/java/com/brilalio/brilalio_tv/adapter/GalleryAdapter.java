/*
 * Lists image albums in a paged RecyclerView, with a load-more footer that GalleryFragment drives.
 * The fragment creates the adapter with the first page and calls updateGalleryItem for each later
 * page. That call appends albums and refreshes the page counters, which getItemCount and
 * getItemViewType both read to decide whether a footer row follows the last album. Each album row
 * shows its title and the album image twice, and a tap opens GalleryDetailsActivity with the
 * album's id, title, date and share URL.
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.image_album.ImageGalleryList;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.GalleryDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.GalleryFragment;

import java.util.List;
import java.util.Objects;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Albums from every page loaded so far; null means the adapter reports no rows at all.
     */
    private List<ImageGalleryList> mGalleryModels;
    /**
     * Current page and total page count; the footer exists only while numberOfPages is above 1 and
     * page has not passed it.
     */
    private int page, numberOfPages;
    /**
     * Host fragment: its context serves the network check and the toast, and it receives the
     * load-more call when it is a GalleryFragment.
     */
    private Fragment fragment;

    public GalleryAdapter(@Nullable List<ImageGalleryList> galleryModels, Fragment fragment, int page, int numberOfPages) {
        this.mGalleryModels = galleryModels;
        this.page = page;
        this.numberOfPages = numberOfPages;
        this.fragment = fragment;
        setHasStableIds(true);
    }

    /**
     * Later pages are appended to the held list, and when nothing is held yet the given list is
     * taken as is. The counters are then updated before all rows are redrawn, so the footer
     * decision uses the new page values.
     */
    public void updateGalleryItem(@Nullable List<ImageGalleryList> galleryModels, int page, int numberOfPages) {
        if (mGalleryModels != null) {
            this.mGalleryModels.addAll(galleryModels);
        } else
            this.mGalleryModels = galleryModels;
        this.page = page;
        this.numberOfPages = numberOfPages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 inflates an album row and type 2 the shared load-more layout, matching
        // getItemViewType.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_gallery_item, parent, false);
                viewHolder = new GalleryViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_load_more_layout, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                // Album rows always precede the footer, so position is a valid index into the
                // album list here.
                ImageGalleryList list = mGalleryModels.get(position);

                AppCompatTextView title = holder.itemView.findViewById(R.id.img_description);
                ImageView img_ph = holder.itemView.findViewById(R.id.img_place_holder);
                ImageView img_rf = holder.itemView.findViewById(R.id.first_reflection);


                title.setText(list.getTitle());

                // The main image loads with a progress drawable built from the view's context,
                // while the reflection view loads the same URL with no placeholder.
                Functions.loadImageWithProgress(img_ph,
                        list.getImage(),
                        Functions.getProgressDrawable(img_ph.getContext()));

                Functions.loadImage(img_rf, list.getImage(), null);

                // The album is captured per bind, and the clicked view's context starts the detail
                // activity with that album's fields as extras.
                holder.itemView.setOnClickListener(v -> {
                    Intent detailsIntent = new Intent(v.getContext(), GalleryDetailsActivity.class);
                    detailsIntent.putExtra("id", list.getId());
                    detailsIntent.putExtra("title", list.getTitle());
                    detailsIntent.putExtra("date", list.getDate());
                    detailsIntent.putExtra("share_url", list.getShareUrl());
                    v.getContext().startActivity(detailsIntent);


                });
                break;
            case 2:
                FooterViewHolder footerViewHolder = (GalleryAdapter.FooterViewHolder) holder;
                // Only a GalleryFragment host has the load-more method, so the footer is wired
                // only in that case.
                if (fragment instanceof GalleryFragment) {
                    // requireNonNull throws if the fragment has no context at bind time. Offline,
                    // a long toast is shown and this bind sets no button listener.
                    if (Functions.isNetworkAvailable(Objects.requireNonNull(fragment.getContext()))) {
                        footerViewHolder.loadingMore.setVisibility(View.VISIBLE);
                        footerViewHolder.loadingIndicator.setVisibility(View.INVISIBLE);
                        // A tap swaps the label for the spinner before asking the fragment for the
                        // next page; the spinner stays until the rows are redrawn.
                        footerViewHolder.load_more_btn.setOnClickListener(v -> {
                            footerViewHolder.loadingMore.setVisibility(View.INVISIBLE);
                            footerViewHolder.loadingIndicator.setVisibility(View.VISIBLE);
                            ((GalleryFragment) fragment).OnLoadMoreClickListener();
                        });
                    } else {
                        Toast.makeText(fragment.getContext(), "يتعذر الاتصال بالشبكة", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 albums on page 2 of 5 gives 21 rows with the footer last; with numberOfPages
        // of 1 no footer is added, whatever the page.
        if (mGalleryModels != null) {
            if (numberOfPages > 1 && page <= numberOfPages)
                return mGalleryModels.size() + 1;
            else
                return mGalleryModels.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Same page test as getItemCount, so the footer type falls only on the position just past
        // the last album.
        return (numberOfPages > 1 && position == mGalleryModels.size() && page <= numberOfPages) ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Caches the footer's clickable container, label and progress indicator when the footer is
     * inflated.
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
