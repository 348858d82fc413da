/*
 * Lists the episodes of one video playlist page by page, using tokens from each playlist response.
 * getSeriesData requests a page for the playlist id with the API key from resources.
 * showSeriesData turns the page's items into snippets, remembers the next token, and either builds
 * the adapter on first load or passes the new page to it. isLoaded and nextPageToken are the
 * shared state: pull-to-refresh resets both so the next response builds a fresh adapter, and
 * OnLoadMoreClickListener requests the page named by the stored token. A missing connection or
 * null response shows the retry layout; a first page with no episodes shows the no-content state.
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
import com.brilalio.brilalio_tv.adapter.SeriesAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.program_playlist.Item;
import com.brilalio.brilalio_tv.api.program_playlist.ProgramPlaylist;
import com.brilalio.brilalio_tv.api.program_playlist.Snippet;
import com.brilalio.brilalio_tv.util.CustomDividerItemDecoration;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SeriesOfProgramFragment extends Fragment {

    private RecyclerView series_rv;
    private SeriesAdapter mSeriesAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private String playlistId;
    // token of the next playlist page, null for the first page
    private String nextPageToken = null;

    /**
     * False until a non-empty first page builds the adapter; while true, each response goes to the
     * existing adapter instead.
     */
    private Boolean isLoaded = false;
    private AppCompatTextView listError;
    private AVLoadingIndicatorView loadingView;

    private View no_con_layout, retry;
    private AppCompatTextView message_con;
    private AppCompatImageView image_no_content_place, image_no_connection;

    public SeriesOfProgramFragment() {
    }

    public SeriesOfProgramFragment(String playlistId) {
        // kept in the arguments, which the system restores when it recreates the fragment
        Bundle arguments = new Bundle();
        arguments.putString("playlist_id", playlistId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_general_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playlistId = requireArguments().getString("playlist_id");

        mRefreshLayout = view.findViewById(R.id.refresh_content_id);
        series_rv = view.findViewById(R.id.recycler_view_id);
        listError = view.findViewById(R.id.listError);
        loadingView = view.findViewById(R.id.loading);

        no_con_layout = view.findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        // list of episodes with divider between items
        series_rv.setPadding(18, 0, 18, 0);
        series_rv.setNestedScrollingEnabled(false);
        series_rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        series_rv.addItemDecoration(new CustomDividerItemDecoration(series_rv.getContext()));

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    // Retry asks for the stored token, so after a failed later page it repeats
                    // that page, and before any success it asks for the first.
                    getSeriesData(nextPageToken);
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
                    // Resetting the flag and the token together makes the next response replace
                    // the adapter rather than add to it.
                    isLoaded = false;
                    nextPageToken = null;
                    getSeriesData(null);
                    no_con_layout.setVisibility(View.GONE);
                    // getSeriesData has just shown the loader; hiding it after that call leaves
                    // only the swipe indicator visible during a refresh.
                    loadingView.setVisibility(View.GONE);
                } else {
                    mRefreshLayout.setRefreshing(false);
                    showSnackBar();
                }
            }
        });

        getSeriesData(nextPageToken);
    }

    private void getSeriesData(String pageToken) {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            loadingView.setVisibility(View.VISIBLE);

            // A null token requests the first page. Each call creates its own client and observes
            // with the view lifecycle owner, so updates stop once the view is destroyed.
            new BrilalioServiceClient().getProgramPlaylist(playlistId, getString(R.string.str_youtube_api_key), pageToken)
                    .observe(getViewLifecycleOwner(), new Observer<ProgramPlaylist>() {
                        @Override
                        public void onChanged(ProgramPlaylist programPlaylist) {
                            if (programPlaylist != null) {
                                showSeriesData(programPlaylist);
                            } else {
                                // The refresh indicator is stopped here as well, because
                                // showSeriesData, which normally stops it, is not reached.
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

    private void showSeriesData(ProgramPlaylist programPlaylist) {
        mRefreshLayout.setRefreshing(false);

        // episodes of this page
        List<Snippet> snippets = new ArrayList<>();
        if (programPlaylist.getItems() != null) {
            // Items without a snippet are dropped, so a page of 5 items where one lacks a snippet
            // yields 4 rows.
            for (Item item : programPlaylist.getItems()) {
                if (item.getSnippet() != null)
                    snippets.add(item.getSnippet());
            }
        }

        // the adapter shows its footer while the next page token is not empty
        String nextPage = programPlaylist.getNextPageToken() != null ? programPlaylist.getNextPageToken() : "";
        // The previous-page token is normalized the same way and handed to the adapter along with
        // the next one.
        String prevPage = programPlaylist.getPrevPageToken() != null ? programPlaylist.getPrevPageToken() : "";

        if (!isLoaded) {
            if (snippets.size() != 0) {
                series_rv.setVisibility(View.VISIBLE);
                // The token is stored only with a successful page, so a failed request leaves it
                // pointing at the page to retry.
                nextPageToken = nextPage;
                mSeriesAdapter = new SeriesAdapter(snippets, this, nextPage, prevPage);
                series_rv.setAdapter(mSeriesAdapter);
                isLoaded = true;
            } else {
                // An empty first page shows the no-content state with retry hidden and keeps
                // isLoaded false, so a refresh can still build the adapter later.
                series_rv.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                no_con_layout.setVisibility(View.VISIBLE);
                message_con.setText("لا يوجد محتوى!");
                image_no_content_place.setVisibility(View.VISIBLE);
                image_no_connection.setVisibility(View.INVISIBLE);
            }
        } else {
            // Later pages reach the existing adapter even if they hold no snippets.
            nextPageToken = nextPage;
            mSeriesAdapter.updateVideoList(snippets, nextPage, prevPage);
        }
    }

    /**
     * Public, and the fragment is handed to the adapter in its constructor; it shows the loader
     * and requests the page named by the stored token, so the token saved from page one fetches
     * page two.
     */
    public void OnLoadMoreClickListener() {
        loadingView.setVisibility(View.VISIBLE);
        getSeriesData(nextPageToken);
    }

    private void showSnackBar() {
        // The same right-to-left snackbar with the bundled asset font as the other screens use; it
        // needs the fragment's view to exist.
        Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTypeface(Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/tajawal_bold.ttf"));
        snackbar.show();
    }

}
