/*
 * Lists videos from the server one numbered page at a time. getVideosData requests a page, and on
 * a response with a success part, showVideosData reads the video list and the server's max page.
 * It then builds the adapter on first load or hands the page to the existing adapter. The page
 * field and isLoaded are the shared state: pull-to-refresh sets them back to 1 and false, and
 * OnLoadMoreClickListener advances the page before requesting it. A missing connection or failed
 * response shows the retry layout; an empty list shows the no-content state.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.VideoAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.video.Video;
import com.brilalio.brilalio_tv.api.video.VideoList;
import com.brilalio.brilalio_tv.util.CustomDividerItemDecoration;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Objects;

public class VideoFragment extends Fragment {

    private RecyclerView video_rv;
    private VideoAdapter mVideoAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * One-based number of the last page requested; it goes up only in OnLoadMoreClickListener.
     */
    private int page = 1;

    private Boolean isLoaded = false;
    private AppCompatTextView listError;
    private AVLoadingIndicatorView loadingView;

    private View no_con_layout, retry;
    private AppCompatTextView message_con;
    private AppCompatImageView image_no_content_place, image_no_connection;

    public VideoFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_general_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout = view.findViewById(R.id.refresh_content_id);
        video_rv = view.findViewById(R.id.recycler_view_id);
        listError = view.findViewById(R.id.listError);
        loadingView = view.findViewById(R.id.loading);

        no_con_layout = view.findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        // list of videos with divider between items
        video_rv.setPadding(18, 0, 18, 0);
        video_rv.setNestedScrollingEnabled(false);
        video_rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        video_rv.addItemDecoration(new CustomDividerItemDecoration(video_rv.getContext()));

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    // Retry requests the current page number, which is the last one asked for.
                    getVideosData(page);
                } else {
                    showSnackBar();
                }
            }
        });

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    isLoaded = false;
                    // Resetting the page and the flag makes the next response build a new adapter
                    // starting from page 1.
                    page = 1;
                    getVideosData(1);
                    no_con_layout.setVisibility(View.GONE);
                    // Hiding the loader after the request leaves only the swipe indicator visible
                    // during a refresh.
                    loadingView.setVisibility(View.GONE);
                } else {
                    mRefreshLayout.setRefreshing(false);
                    showSnackBar();
                }
            }
        });

        getVideosData(page);
    }

    /**
     * The parameter shadows the field, and callers pass the field or 1. Observing with the view
     * lifecycle owner stops updates once the view is destroyed.
     */
    private void getVideosData(int page) {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            loadingView.setVisibility(View.VISIBLE);

            new BrilalioServiceClient().getVideo(page).observe(getViewLifecycleOwner(), new Observer<Video>() {
                @Override
                public void onChanged(Video video) {
                    if (video != null && video.getSuccess() != null) {
                        // The list is hidden here and shown again by showVideosData when the
                        // network is still up.
                        video_rv.setVisibility(View.GONE);
                        showVideosData(video);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        mRefreshLayout.setRefreshing(false);
                        no_con_layout.setVisibility(View.VISIBLE);
                    }
                    loadingView.setVisibility(View.GONE);
                }
            });
        } else {
            no_con_layout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showVideosData(Video video) {

        // The network is checked again when the response is shown; if it is down, the list stays
        // hidden and the retry layout shows.
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            video_rv.setVisibility(View.VISIBLE);
            List<VideoList> videoLists = video.getSuccess().getVideoLists();
            // The max page comes with every response and is passed on with the current page, for
            // example page 2 of 5.
            int max_page = video.getSuccess().getMaxPage();

            // A null or empty list on any page, not just the first, shows the no-content state.
            if (videoLists != null && videoLists.size() != 0) {
                // to disable refreshing
                mRefreshLayout.setRefreshing(false);

                // if not loaded yet
                if (!isLoaded) {
                    // The adapter receives this fragment along with the list, page and max page.
                    mVideoAdapter = new VideoAdapter(videoLists, this, page, max_page);
                    video_rv.setAdapter(mVideoAdapter);
                    isLoaded = true;
                } else {
                    mVideoAdapter.updateVideoList(videoLists, page, max_page);
                }
            } else {
                mRefreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                no_con_layout.setVisibility(View.VISIBLE);
                message_con.setText("لا يوجد محتوى!");
                image_no_content_place.setVisibility(View.VISIBLE);
                image_no_connection.setVisibility(View.INVISIBLE);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Advances before requesting, so from page 1 this asks for page 2; the field holds 2 even if
     * that request fails, and retry then asks for page 2 again.
     */
    public void OnLoadMoreClickListener() {
        page += 1;
        loadingView.setVisibility(View.VISIBLE);
        getVideosData(page);
    }

    private void showSnackBar() {
        // A right-to-left snackbar in the bundled asset font, anchored to the fragment's view,
        // which must still exist.
        Snackbar mSnackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);

        View snackBarView = mSnackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView textView = snackBarView.findViewById(R.id.snackbar_text);

        Typeface font = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/tajawal_bold.ttf");
        textView.setTypeface(font);

        mSnackbar.show();
    }

}
