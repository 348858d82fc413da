/*
 * Shows a paged grid of programs, loading one page per request and appending later pages to the
 * same adapter. page tracks the last requested page, and isLoaded records whether the adapter and
 * grid have been built. The first successful response builds them, and later responses call
 * updateProgramList. Swipe-to-refresh resets both fields so the next response rebuilds the grid
 * from page 1, while OnLoadMoreClickListener advances page and requests the next one. Every load
 * re-checks the network and switches between the grid, the loading indicator and the shared
 * no_con_layout overlay.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.ProgramAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.program.Program;
import com.brilalio.brilalio_tv.api.program.ProgramList;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Objects;

public class ProgramFragment extends Fragment {

    private RecyclerView program_rv;
    private ProgramAdapter mProgramAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Last requested page, starting at 1. It is passed to the adapter along with maxPage and
     * reused by retry, so a failed request is retried for the same page.
     */
    private int page = 1;

    /**
     * False until the first non-empty response has built mProgramAdapter. Refresh sets it back to
     * false so that the next response replaces the adapter instead of updating it.
     */
    private Boolean isLoaded = false;
    private AppCompatTextView listError;
    private AVLoadingIndicatorView loadingView;

    private View no_con_layout;
    private View retry;
    private AppCompatTextView message_con;
    private AppCompatImageView image_no_content_place;
    private AppCompatImageView image_no_connection;


    public ProgramFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_general_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        program_rv = view.findViewById(R.id.recycler_view_id);
        mRefreshLayout = view.findViewById(R.id.refresh_content_id);
        listError = view.findViewById(R.id.listError);
        loadingView = view.findViewById(R.id.loading);

        no_con_layout = view.findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry re-requests the current page, not page 1. For example, after a failed
                // load-more from page 2, page is already 3, so retry asks for page 3.
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    getProgramsData(page);
                } else {
                    showSnackBar();
                }

            }
        });


        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    // Both fields are reset before the request because showProgramsData reads them
                    // when the response arrives; with these values it builds a new adapter for
                    // page 1.
                    isLoaded = false;
                    page = 1;
                    getProgramsData(1);
                    // This runs after getProgramsData has shown loadingView and hides it again, so
                    // only the refresh spinner is visible during a pull.
                    loadingView.setVisibility(View.GONE);
                    no_con_layout.setVisibility(View.GONE);
                } else {
                    mRefreshLayout.setRefreshing(false);
                    showSnackBar();
                }
            }
        });

        getProgramsData(page);

    }

    /**
     * The parameter shadows the field and only chooses which page is requested; showProgramsData
     * later reads the field page. Each call observes a new LiveData with the view lifecycle owner.
     */
    private void getProgramsData(int page) {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            loadingView.setVisibility(View.VISIBLE);

            BrilalioServiceClient mBrilalioServiceClient = new BrilalioServiceClient();
            LiveData<Program> programLiveData = mBrilalioServiceClient.getProgram(page);
            programLiveData.observe(getViewLifecycleOwner(), new Observer<Program>() {
                @Override
                public void onChanged(Program program) {
                    // A response that lacks either the object or its success part shows the
                    // no-connection overlay, not the empty state.
                    if (program != null && program.getSuccess() != null) {
                        // The grid is hidden here and shown again by showProgramsData after its
                        // own network check.
                        program_rv.setVisibility(View.GONE);
                        showProgramsData(program);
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


    private void showProgramsData(Program program) {

        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            program_rv.setVisibility(View.VISIBLE);

            List<ProgramList> mProgramList = program.getSuccess().getProgramLists();
            int maxPage = program.getSuccess().getMaxPage();

            // An empty list shows the empty-state overlay, on a later page as well, and leaves the
            // adapter unchanged.
            if (program.getSuccess().getProgramLists().size() != 0) {
                mRefreshLayout.setRefreshing(false);
                if (!isLoaded) {
                    mProgramAdapter = new ProgramAdapter(mProgramList, this, page, maxPage);

                    // These padding values are in pixels, not dp.
                    program_rv.setPadding(12, 8, 12, 8);
                    program_rv.setNestedScrollingEnabled(false);
                    final GridLayoutManager layoutManager;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
                        program_rv.setLayoutManager(layoutManager);
                    } else {
                        //landscape
                        layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
                        program_rv.setLayoutManager(layoutManager);
                    }
                    // Items of view type 1 take one column, and any other type takes the full row.
                    // For example, in the 2-column portrait grid a type-1 item fills half a row
                    // and any other item spans both columns.
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (mProgramAdapter.getItemViewType(position) == 1 ? 1 : layoutManager.getSpanCount());
                        }
                    });

                    program_rv.setAdapter(mProgramAdapter);
                    isLoaded = true;
                } else {
                    // Later pages go to the existing adapter together with the field page and the
                    // response's maxPage.
                    mProgramAdapter.updateProgramList(mProgramList, page, maxPage);
                }
            } else {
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
     * page is incremented before the request. If the request then finds no network, page stays
     * advanced and a later retry asks for that page.
     */
    public void OnLoadMoreClickListener() {
        page++;
        loadingView.setVisibility(View.VISIBLE);
        getProgramsData(page);
    }

    private void showSnackBar() {
        // Requires an attached fragment with a view. The bar is forced right-to-left and its text
        // uses the bundled bold font, as in the news screen.
        Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTypeface(Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/tajawal_bold.ttf"));
        snackbar.show();
    }

}
