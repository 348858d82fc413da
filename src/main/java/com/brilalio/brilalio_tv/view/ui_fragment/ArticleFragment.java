/*
 * Shows a paged, pull-to-refresh list of articles fetched from the server. getArticlesData
 * requests one page and passes a response with a success body to showArticleData. The first
 * non-empty result builds the adapter and sets up the list, and later results go to the adapter's
 * updateArticleList with the page number and the maximum page. The shared page counter and
 * isLoaded flag drive this: OnLoadMoreClickListener advances page and fetches the next page, while
 * a refresh resets both to start again from page 1 with a new adapter. Offline states show the
 * no-connection layout, and an empty page shows a no-content message.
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
import com.brilalio.brilalio_tv.adapter.ArticleAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.article.ArticleList;
import com.brilalio.brilalio_tv.api.article.Articles;
import com.brilalio.brilalio_tv.util.CustomDividerItemDecoration;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Objects;

public class ArticleFragment extends Fragment{
    public AVLoadingIndicatorView loadingView;
    private ArticleAdapter mArticleAdapter;
    private AppCompatTextView listError;
    /**
     * Last requested page, starting at 1; showArticleData reads this field, not the request
     * parameter, when passing the page to the adapter.
     */
    private int page = 1;
    private View no_con_layout, retry;
    private RecyclerView mArticleRecyclerView;
    private AppCompatImageView image_no_connection, image_no_content_place;
    private AppCompatTextView message_con;
    /**
     * False until the first non-empty page builds the adapter; a refresh resets it, so the next
     * result builds a new adapter instead of calling updateArticleList.
     */
    private Boolean isLoaded = false;

    public SwipeRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_general_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout = view.findViewById(R.id.refresh_content_id);
        mArticleRecyclerView = view.findViewById(R.id.recycler_view_id);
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
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    // Retry asks again for the current page value, not for page 1.
                    getArticlesData(page);
                }else
                    showSnackBar();

            }
        });

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefreshLayout.setOnRefreshListener(() -> {

            if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                // Both fields are reset before the request, so showArticleData sees page 1 and
                // builds a new adapter.
                isLoaded = false;
                page = 1;
                getArticlesData(1);
                no_con_layout.setVisibility(View.GONE);
                // getArticlesData has just shown the loading indicator, and it is hidden again
                // here so only the pull spinner shows progress during a refresh.
                loadingView.setVisibility(View.GONE);
            } else {
                // Offline: no request runs, so the spinner is stopped here.
                mRefreshLayout.setRefreshing(false);
                showSnackBar();
            }

        });

        getArticlesData(page);
    }

    /**
     * The parameter shadows the field; every call passes the field or 1 right after the field is
     * set to 1, so the two always agree.
     */
    private void getArticlesData(int page) {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            loadingView.setVisibility(View.VISIBLE);

            new BrilalioServiceClient().getArticleResponse(page).observe(getViewLifecycleOwner(), new Observer<Articles>() {
                @Override
                public void onChanged(Articles articles) {
                    // Both the response and its success body must be non-null; otherwise both
                    // spinners stop and the no-connection layout appears.
                    if (articles != null && articles.getSuccess() != null) {
                        mArticleRecyclerView.setVisibility(View.GONE);
                        showArticleData(articles);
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

    private void showArticleData(Articles articles) {

        // Connectivity is checked again when the result arrives; if it was lost, the result is
        // dropped and the placeholder shown.
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            mArticleRecyclerView.setVisibility(View.VISIBLE);
            List<ArticleList> articleLists = articles.getSuccess().getArticleLists();
            int max_page = articles.getSuccess().getMaxPage();

            // Applies to every page, so an empty page 3 also replaces the list with the no-content
            // message.
            if (articles.getSuccess().getArticleLists().size() != 0) {
                // to disable refreshing
                mRefreshLayout.setRefreshing(false);

                // if not loaded yet
                if (!isLoaded) {
                    mArticleAdapter = new ArticleAdapter(articleLists, this, page, max_page);
                    // setPadding takes raw pixels, so this is 18 px on each side, regardless of
                    // screen density.
                    mArticleRecyclerView.setPadding(18, 0, 18, 0);
                    mArticleRecyclerView.setNestedScrollingEnabled(false);
                    mArticleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(mArticleRecyclerView.getContext());
                    // The divider is added only once, so refreshes that rebuild the adapter do not
                    // stack dividers.
                    if (mArticleRecyclerView.getItemDecorationCount() == 0)
                        mArticleRecyclerView.addItemDecoration(dividerItemDecoration);
                    mArticleRecyclerView.setAdapter(mArticleAdapter);

                    isLoaded = true;
                } else {
                    // Later pages reach the existing adapter together with the current page and
                    // the server's maximum page.
                    mArticleAdapter.updateArticleList(articleLists, page, max_page);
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
     * Public and not called within this class; each call moves to the next page, e.g. from page 1
     * to 2, with no check against max_page here.
     */
    public void OnLoadMoreClickListener() {
        page += 1;
        loadingView.setVisibility(View.VISIBLE);
        getArticlesData(page);
    }

    private void showSnackBar() {
        // The snackbar is laid out right to left and uses the bold font from the app assets; it
        // throws if the fragment has no view.
        Snackbar mSnackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);

        View snackBarView = mSnackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView textView = snackBarView.findViewById(R.id.snackbar_text);

        Typeface font = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(),  "font/tajawal_bold.ttf" );
        textView.setTypeface(font);

        mSnackbar.show();
    }

}
