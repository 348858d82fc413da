/*
 * Shows news sections as a tappable grid and opens a detail screen for the chosen section.
 * onViewCreated binds the widgets, wires up retry and swipe-to-refresh, then calls
 * getCategoryData. getCategoryData observes a fresh LiveData request tied to the view lifecycle
 * and hands a response that has a list to showCategoriesData. Both loaders re-check the network
 * and switch between the grid, the loading indicator and the shared no_con_layout overlay, which
 * is used for both the no-connection and the empty-content states. sectionLists holds the list
 * given to the adapter, so the positions passed to onCategoryClick index into it.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

import android.content.Intent;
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.NewsCategoryAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.news_sections.NewsSection;
import com.brilalio.brilalio_tv.api.news_sections.NewsSectionList;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.NewsDetailsActivity;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NewsFragment extends Fragment implements NewsCategoryAdapter.OnCategoryListener {


    private RecyclerView mCategoryRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Cached root view. onCreateView inflates only while this is null, so a later view creation
     * for the same fragment instance returns the first inflated hierarchy.
     */
    private View view;
    /**
     * The same list object that was handed to the current adapter. onCategoryClick relies on
     * adapter positions indexing into it. It stays empty until the first non-empty response.
     */
    private List<NewsSectionList> sectionLists = new ArrayList<>();

    private AppCompatTextView listError;
    private AVLoadingIndicatorView loadingView;
    private View no_con_layout;
    private View retry;
    private AppCompatTextView message_con;
    private AppCompatImageView image_no_content_place;
    private AppCompatImageView image_no_connection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_category_layout, container, false);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mRefreshLayout = view.findViewById(R.id.refresh_content_id);
        mCategoryRecyclerView = view.findViewById(R.id.recycler_view_id);
        listError = view.findViewById(R.id.listError);
        loadingView = view.findViewById(R.id.loading);
        no_con_layout = view.findViewById(R.id.no_con_layout);
        // retry, message_con and the two images are looked up inside no_con_layout, because that
        // overlay serves both the no-connection state and the no-content state.
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When online, the overlay is hidden and the loading indicator shown before
                // refetching. When offline, only the snackbar appears and the overlay stays up.
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    getCategoryData();
                } else {
                    showSnackBar();
                }

            }
        });


        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Swipe refresh relies on the refresh spinner instead of loadingView. When offline, the
        // spinner must be stopped here because no response will arrive to stop it.
        mRefreshLayout.setOnRefreshListener(() -> {
            if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                no_con_layout.setVisibility(View.GONE);
                getCategoryData();
            } else {
                mRefreshLayout.setRefreshing(false);
                showSnackBar();
            }
        });

        getCategoryData();

    }

    /**
     * Each call creates a new client and LiveData and observes it with the view lifecycle owner,
     * so the observer is removed when the view is destroyed.
     */
    private void getCategoryData() {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            BrilalioServiceClient mBrilalioServiceClient = new BrilalioServiceClient();
            LiveData<NewsSection> newsLiveData = mBrilalioServiceClient.getNewsSections();

            newsLiveData.observe(getViewLifecycleOwner(), new Observer<NewsSection>() {
                @Override
                public void onChanged(NewsSection data) {

                    // There are three outcomes. A response with a list goes to showCategoriesData.
                    // A response without a list shows the no-connection overlay. A null response
                    // shows the empty state with retry hidden.
                    if (data != null) {
                        if (data.getNewsSection() != null) {
                            // The grid is hidden here and made visible again by showCategoriesData
                            // once that method has passed its own network check.
                            mCategoryRecyclerView.setVisibility(View.GONE);
                            showCategoriesData(data);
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
            // Offline at request time: the overlay is shown and the refresh spinner is left alone,
            // since the refresh listener handles its own offline case.
            no_con_layout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

    }


    private void showCategoriesData(NewsSection data) {
        // A second network check runs after the response arrives. If the device is offline by
        // then, the overlay is shown instead of the grid.
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            mCategoryRecyclerView.setVisibility(View.VISIBLE);

            // A non-empty list replaces sectionLists and gets a new adapter, so a refresh rebuilds
            // the grid rather than appending to it.
            if (data.getNewsSection().size() != 0) {
                mRefreshLayout.setRefreshing(false);
                sectionLists = data.getNewsSection();
                NewsCategoryAdapter mNewsCategoryAdapter = new NewsCategoryAdapter(sectionLists, this);
                mCategoryRecyclerView.setNestedScrollingEnabled(false);

                // The column count follows the orientation at the moment the response arrives: 3
                // in portrait, 4 in landscape. For example, 10 sections fill 4 rows in portrait
                // and 3 rows in landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
                } else {
                    //landscape
                    mCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
                }
                mCategoryRecyclerView.setAdapter(mNewsCategoryAdapter);

            } else {
                // Empty list: retry is hidden, the empty-state text is set, and the no-connection
                // image is swapped for the no-content image inside the same overlay.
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


    @Override
    public void onCategoryClick(int position) {
        // position is the adapter's index, which is valid because the adapter was built from this
        // same sectionLists. The section's id, icon and Arabic title are passed as extras under
        // the keys id, icon and name.
        NewsSectionList newsSectionList = sectionLists.get(position);
        Intent detailIntent = new Intent(getActivity(), NewsDetailsActivity.class);
        detailIntent.putExtra("id", newsSectionList.getId());
        detailIntent.putExtra("icon", newsSectionList.getIcon());
        detailIntent.putExtra("name", newsSectionList.getTitleArabic());
        startActivity(detailIntent);
    }

    private void showSnackBar() {

        // getView and getActivity are required to be non-null, so this may only run while the
        // fragment is attached with a view. The bar is forced right-to-left and its text uses the
        // bundled bold font asset.
        Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTypeface(Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/tajawal_bold.ttf"));
        snackbar.show();
    }

}
