/*
 * Shows a paged list of news items for one section, whose id, icon and name come from the
 * launching intent's extras. Every load goes through getNewsData, which checks connectivity,
 * observes the LiveData returned by a new BrilalioServiceClient for the requested page and hands a
 * successful response to showNewsData. The fields page and isLoaded are shared state. The first
 * successful load, or the first one after a pull-to-refresh resets isLoaded, builds the adapter;
 * later loads pass the new items and page number to it through updateNews. Connection failures and
 * empty responses swap the list for the no_con_layout panel, whose retry button asks for the
 * current page again.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.NewsCategoryListAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.news.News;
import com.brilalio.brilalio_tv.api.news.NewsList;
import com.brilalio.brilalio_tv.util.CustomDividerItemDecoration;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class NewsDetailsActivity extends AppCompatActivity {

    private AVLoadingIndicatorView loadingView;
    private RecyclerView news_list_rv;
    private NewsCategoryListAdapter newsAdapter;
    private SwipeRefreshLayout refresh_id;
    private AppCompatTextView listError, section_title;

    private View no_con_layout ;
    private AppCompatTextView message_con ;
    private AppCompatImageView image_no_connection ,image_no_content_place ;
    private View retry ;


    private String section_name;
    /**
     * Section id from the "id" extra; getIntExtra falls back to 0 when the extra is absent.
     */
    private int section_id;
    /**
     * Page number of the latest request. It starts at 1, is pre-incremented by
     * OnLoadMoreClickListener and is reset to 1 by pull-to-refresh. showNewsData also passes it to
     * the adapter.
     */
    private int page = 1;

    /**
     * Stays false until showNewsData has built and attached the adapter. It decides whether a
     * response creates the adapter or goes to updateNews on the existing one.
     */
    private Boolean isLoaded=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        listError = findViewById(R.id.listError);
        loadingView = findViewById(R.id.loading);
        refresh_id = findViewById(R.id.refresh_id);
        news_list_rv = findViewById(R.id.news_list_rv);
        refresh_id.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        no_con_layout = findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);


        AppCompatImageView section_icon_img = findViewById(R.id.section_icon_img);
        section_title = findViewById(R.id.title_id);

        section_id = getIntent().getIntExtra("id", 0);
        String section_icon = getIntent().getStringExtra("icon");
        // A missing "icon" or "name" extra reads as null; TextUtils.isEmpty below treats a null
        // icon like an empty one.
        section_name = getIntent().getStringExtra("name");

        LinearLayout news_toolbar = findViewById(R.id.news_toolbar);
        Toolbar toolbar = news_toolbar.findViewById(R.id.toolbar);
        AppCompatTextView toolbar_title = news_toolbar.findViewById(R.id.toolbar_title);
        View toolbar_shadow = news_toolbar.findViewById(R.id.toolbar_shadow);
        View back_icon_layout = news_toolbar.findViewById(R.id.back_icon_layout);
        setSupportActionBar(toolbar);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(getResources().getString(R.string.str_news));
        toolbar_shadow.setVisibility(View.VISIBLE);

        section_title.setText(section_name);
        // An icon string is loaded into the image view through Functions.loadIcons; with no icon
        // the view is only made visible.
        if (!TextUtils.isEmpty(section_icon))
            Functions.loadIcons(section_icon_img, section_icon, null);
        else
            section_icon_img.setVisibility(View.VISIBLE);

        back_icon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        refresh_id.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if( Functions.isNetworkAvailable(getApplicationContext()) ){

                    // Clearing isLoaded and page makes the coming page-1 response rebuild the
                    // adapter from scratch instead of going to updateNews.
                    isLoaded = false ;
                    page = 1 ;
                    getNewsData(section_id, 1);

                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);

                }else {
                    // Without a connection no request is made, so the spinner is stopped here and
                    // a snackbar tells the user why.
                    refresh_id.setRefreshing(false);
                    showSnackBar();
                }
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Functions.isNetworkAvailable(getApplicationContext())) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    // Uses the current page, so a failed load-more asks for that same page again
                    // rather than for page 1.
                    getNewsData(section_id, page);
                } else {
                    showSnackBar();
                }
            }
        });

        // Initial load; page is still 1 at this point.
        getNewsData(section_id , page);

    }


    /**
     * The parameters shadow the fields of the same names, and showNewsData reads the field page,
     * not this argument. Each call creates a new client and registers a new observer tied to this
     * activity's lifecycle, so the callback runs only while the activity is at least started.
     */
    private void getNewsData(int section_id , int page ){


        if( Functions.isNetworkAvailable(this) ) {

            new BrilalioServiceClient().getNews(section_id, page).observe(this, new Observer<News>() {
                @Override
                public void onChanged(News news) {

                    // A response counts as usable only when it is non-null and carries a success
                    // payload. Anything else stops the refresh spinner and shows the no-connection
                    // panel.
                    if(news != null && news.getSuccess() != null){
                        // The list is hidden here and shown again by showNewsData once it has
                        // rechecked connectivity.
                        news_list_rv.setVisibility(View.GONE);
                        showNewsData(news);
                    }else{
                        loadingView.setVisibility(View.GONE);
                        refresh_id.setRefreshing(false);
                        no_con_layout.setVisibility(View.VISIBLE);
                    }
                    // Runs on both branches, so the loading indicator is hidden once any response
                    // arrives.
                    loadingView.setVisibility(View.GONE);

                }
            });

        }else {
            no_con_layout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: news.getSuccess() is non-null, which getNewsData checks before calling.
     */
    private void showNewsData(News news) {
        if( Functions.isNetworkAvailable(this) ) {
            news_list_rv.setVisibility(View.VISIBLE);

            List<NewsList> newsList = news.getSuccess().getNewsLists();
            Long max_page = news.getSuccess().getMaxPage() ;


            // Only a non-empty list updates the screen; an empty one shows the no-content state
            // instead.
            if (news.getSuccess().getNewsLists().size() != 0 && !news.getSuccess().getNewsLists().isEmpty()) {

                refresh_id.setRefreshing(false);

                if (!isLoaded) {

                    // First load: the adapter gets the items, the current page, the server's max
                    // page and the section name. Each time this branch runs, the list also gets
                    // padding, a vertical layout manager and a divider decoration.
                    newsAdapter = new NewsCategoryListAdapter(newsList, this, page, max_page, section_name);
                    news_list_rv.setPadding(16, 0, 16, 0);
                    news_list_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(news_list_rv.getContext());
                    news_list_rv.addItemDecoration(itemDecoration);
                    news_list_rv.setAdapter(newsAdapter);

                    isLoaded = true ;

                } else {
                    // Later loads give the adapter the new page's items with the page number and
                    // max page; after one load-more, for example, it receives page 2.
                    newsAdapter.updateNews(newsList, page, max_page);

                }

            } else {

                news_list_rv.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                // An empty result is not a connection problem, so retry is hidden and the
                // no-content image replaces the no-connection image under a fixed message.
                retry.setVisibility(View.GONE) ;

                no_con_layout.setVisibility(View.VISIBLE);
                message_con.setText("لا يوجد محتوى!");
                image_no_content_place.setVisibility(View.VISIBLE);
                image_no_connection.setVisibility(View.INVISIBLE);
                refresh_id.setRefreshing(false);
            }


        }else{

            // Connectivity can drop between the request and the response; in that case the data is
            // not shown and the no-connection panel appears.
            loadingView.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Public entry for loading the next page. The pre-increment changes the field before the
     * request: page 1 becomes 2 and page 2 is fetched. The field keeps 2 even if that request
     * fails, so retry asks for page 2 again.
     */
    public void OnLoadMoreClickListener() {
        getNewsData(section_id, ++page);
    }


    private void showSnackBar() {

        // The snackbar is anchored to the window's root view, laid out right-to-left, and its text
        // is given the bundled Tajawal bold font from assets.
        View parentLayout = getWindow().getDecorView().getRootView();
        Snackbar snackbar = Snackbar.make(parentLayout, getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "font/tajawal_bold.ttf"));
        snackbar.show();
    }

}
