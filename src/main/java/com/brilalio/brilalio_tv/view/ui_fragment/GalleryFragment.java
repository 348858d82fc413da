/*
 * Shows a paged image album in a grid with pull-to-refresh, a retry button and a public load-more
 * method. Two fields, page and isLoaded, are shared by all paths. They decide whether a non-empty
 * response builds a new adapter and grid, which happens on the first page, or is appended through
 * updateGalleryItem. Refresh and retry reset both fields and fetch page 1, while load-more
 * advances page and fetches the next one. Each fetch observes a new LiveData with the view's
 * lifecycle owner and routes the result to showAlbumData, or to the shared panel for no connection
 * or no content. The grid has two columns in portrait and three in landscape.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.GalleryAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.image_album.ImageGallery;
import com.brilalio.brilalio_tv.api.image_album.ImageGalleryList;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Objects;

public class GalleryFragment extends Fragment {

    private RecyclerView mGalleryRecyclerView;
    private GalleryAdapter mGalleryAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * The current page number, starting at 1. It goes to the adapter along with maxPage from the
     * response.
     */
    private int page = 1;
    /**
     * False means the next non-empty response creates a new adapter and layout manager. True means
     * it is appended through updateGalleryItem.
     */
    private Boolean isLoaded = false;
    private AVLoadingIndicatorView loadingView;
    private AppCompatTextView listError;
    private View no_con_layout, retry;
    private AppCompatTextView message_con;
    private AppCompatImageView image_no_content_place, image_no_connection;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refresh_content_id);
        mGalleryRecyclerView = view.findViewById(R.id.recycler_view_id);
        listError = view.findViewById(R.id.listError);
        loadingView = view.findViewById(R.id.loading);

        no_con_layout = view.findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        // Retry starts over from page 1. showAlbumData reads page and isLoaded when the response
        // is handled, so both must be reset by then for the grid to be rebuilt instead of appended
        // to.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {

                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    getAlbumData(1);
                    page = 1;
                    isLoaded = false;
                } else {
                    showSnackBar();
                }
            }
        });

        // Pull to Refresh Images
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging and fetches page 1. The loader is hidden because the
                // swipe spinner already shows progress. Offline, the spinner is stopped by hand
                // because no response will stop it.
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    isLoaded = false;
                    page = 1;
                    getAlbumData(1);
                    loadingView.setVisibility(View.GONE);
                    no_con_layout.setVisibility(View.GONE);
                } else {
                    mRefreshLayout.setRefreshing(false);
                    showSnackBar();
                }

            }
        });
        // Initial load, with page still at its starting value of 1.
        getAlbumData(page);
    }


    /**
     * The parameter hides the field of the same name. It only chooses which page to request, while
     * showAlbumData reads the field page.
     */
    private void getAlbumData(int page) {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            BrilalioServiceClient client = new BrilalioServiceClient();
            client.getImagesAlbum(page).observe(getViewLifecycleOwner(), new Observer<ImageGallery>() {
                @Override
                public void onChanged(ImageGallery imageGallery) {
                    // There are three outcomes. A null gallery shows the panel in its no-content
                    // form. A gallery without a success part shows the panel in its connection
                    // form. Otherwise the data goes to showAlbumData. The loader is hidden in
                    // every case.
                    if (imageGallery != null) {
                        if (imageGallery.getImageGallerySuccess() != null) {
                            // The grid is hidden first, and showAlbumData shows it again when the
                            // network check passes.
                            mGalleryRecyclerView.setVisibility(View.GONE);
                            showAlbumData(imageGallery);
                        } else {
                            loadingView.setVisibility(View.GONE);
                            mRefreshLayout.setRefreshing(false);
                            no_con_layout.setVisibility(View.VISIBLE);
                        }
                        loadingView.setVisibility(View.GONE);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        retry.setVisibility(View.GONE);
                        no_con_layout.setVisibility(View.VISIBLE);
                        message_con.setText("لا يوجد محتوى!");
                        image_no_content_place.setVisibility(View.VISIBLE);
                        image_no_connection.setVisibility(View.INVISIBLE);
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            no_con_layout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }


    private void showAlbumData(ImageGallery imageGallery) {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            mGalleryRecyclerView.setVisibility(View.VISIBLE);

            List<ImageGalleryList> mAlbumRecyclerDataArrayList = imageGallery.getImageGallerySuccess().getImageGalleryLists();
            // The highest page the server reports. It goes to the adapter, which receives the
            // fragment as well.
            int maxPage = imageGallery.getImageGallerySuccess().getMaxPage();

            if (imageGallery.getImageGallerySuccess().getImageGalleryLists().size() != 0) {
                mRefreshLayout.setRefreshing(false);
                // Only the first page after a reset gets here. The padding values are raw pixels,
                // not dp.
                if (!isLoaded) {
                    mGalleryAdapter = new GalleryAdapter(mAlbumRecyclerDataArrayList, this, page, maxPage);
                    mGalleryRecyclerView.setPadding(16, 12, 16, 0);
                    mGalleryRecyclerView.setNestedScrollingEnabled(false);
                    mGalleryRecyclerView.setClipToPadding(false);
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Portrait uses two columns. The lookup gives view type 1 one column and
                        // stretches any other type across the row; for example, two type-1 items
                        // share a row, while an item of another type takes both columns.
                        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
                        mGalleryRecyclerView.setLayoutManager(layoutManager);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                switch (mGalleryAdapter.getItemViewType(position)) {
                                    case 1:
                                        return 1;
                                    default:
                                        return 2;
                                }
                            }
                        });
                        mGalleryRecyclerView.setAdapter(mGalleryAdapter);

                    } else {
                        // Landscape uses three columns, and the same rule applies: type 1 takes
                        // one column and other types take all three.
                        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
                        mGalleryRecyclerView.setLayoutManager(layoutManager);

                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                switch (mGalleryAdapter.getItemViewType(position)) {
                                    case 1:
                                        return 1;
                                    default:
                                        return 3;
                                }
                            }
                        });
                        mGalleryRecyclerView.setAdapter(mGalleryAdapter);
                    }
                    // Set only after the grid is built, so later pages go to updateGalleryItem
                    // with the current page and maxPage.
                    isLoaded = true;
                } else {
                    mGalleryAdapter.updateGalleryItem(mAlbumRecyclerDataArrayList, page, maxPage);
                }
            } else {
                // An empty list shows the no-content panel on any page, including a later one
                // fetched by load-more. The grid stays visible beneath the panel.
                loadingView.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                no_con_layout.setVisibility(View.VISIBLE);
                message_con.setText("لا يوجد محتوى!");
                image_no_content_place.setVisibility(View.VISIBLE);
                image_no_connection.setVisibility(View.INVISIBLE);
                mRefreshLayout.setRefreshing(false);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * When online, page advances by one. The loader is then shown and getAlbumData runs with the
     * current page value; offline, it shows the connection panel and the service is not called.
     */
    public void OnLoadMoreClickListener() {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext())))
            page += 1;
        loadingView.setVisibility(View.VISIBLE);
        getAlbumData(page);
    }

    private void showSnackBar() {
        // Shows the no-connection string in a right-to-left snackbar with the bundled bold font.
        // It needs a live view and activity.
        Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        Typeface tf = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/tajawal_bold.ttf");
        textView.setTypeface(tf);
        snackbar.show();
    }
}
