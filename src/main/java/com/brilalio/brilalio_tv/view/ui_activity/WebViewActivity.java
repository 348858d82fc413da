/*
 * Shows a news page in an embedded browser inside a pull-to-refresh layout, under a toolbar with a
 * title, a back button and a share button. onCreate reads the URL, share link and titles from the
 * launching intent, turns a notification value into a full server address, and passes the URL to
 * showData. showData loads the page and installs the clients that route links and drive the
 * refresh spinner. Back steps through the page history before the activity closes, and a pull
 * gesture reloads whatever page is current.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.util.Functions;

import java.net.URISyntaxException;

public class WebViewActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts as the intent's news_title extra and is replaced by the loaded page's title in
     * onPageFinished, so sharing uses the title of the last finished page.
     */
    public String news_title;

    public Uri webpage;
    public String news_url;
    public SwipeRefreshLayout refresh_web_view;
    private String toolbar_title_txt;
    private WebView webView;
    private boolean from_notification;
    /**
     * Taken unchanged from the intent and never updated on navigation, so sharing sends this link
     * even after the user follows other links.
     */
    public String share_url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        //Initialize View
        refresh_web_view = findViewById(R.id.refresh_web_view);
        webView = findViewById(R.id.web_view);

        // Get intent data
        news_url = getIntent().getStringExtra("news_url");
        share_url = getIntent().getStringExtra("share_url");
        news_title = getIntent().getStringExtra("news_title");
        from_notification = getIntent().getBooleanExtra("from_notification", false);

        // Toolbar and menu item
        LinearLayout web_view_toolbar = findViewById(R.id.web_view_toolbar);
        Toolbar toolbar = web_view_toolbar.findViewById(R.id.toolbar);
        @SuppressLint("CutPasteId") TextView mTextView = web_view_toolbar.findViewById(R.id.toolbar_title);
        View mViewShadow = web_view_toolbar.findViewById(R.id.toolbar_shadow);
        View share_icon = web_view_toolbar.findViewById(R.id.share_icon);
        View back_icon = web_view_toolbar.findViewById(R.id.back_icon_layout);
        ImageView toolbar_icon = web_view_toolbar.findViewById(R.id.toolbar_icon);

        // A notification launch treats the news_url extra as an id, so a value 42 becomes BASE_URL
        // + "news_view.php?id=42".
        if (from_notification){
            news_url = BrilalioServiceClient.BASE_URL + "news_view.php?id=" + news_url;
        }

        setSupportActionBar(toolbar);
        // The toolbar title comes from the separate "title" extra, not from news_title.
        toolbar_title_txt = getIntent().getStringExtra("title");

        toolbar_icon.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(toolbar_title_txt);
        mViewShadow.setVisibility(View.VISIBLE);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the onBackPressed override, so the toolbar arrow also walks back
                // through the web history first.
                WebViewActivity.this.onBackPressed();
            }
        });

        share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the fields at tap time, so the share text follows any title change made by
                // onPageFinished.
                Functions.shareLink(view.getContext(), news_title, share_url);
            }
        });

        //Swipe to Refresh
        refresh_web_view.setColorSchemeColors(getResources().getColor(R.color.colorPrimary)); // Arrow Indicator Color
        refresh_web_view.setOnRefreshListener(this);

        // Must run after refresh_web_view is assigned, because the clients installed in showData
        // call setRefreshing; a null news_url throws NullPointerException at the first startsWith.
        showData(news_url);
    }

    /**
     * Pops one page of web history per press and closes the activity only when no history is left.
     */
    @Override
    public void onBackPressed() {
        // Go back in the web view history if there is any
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showData(String data) {

        if (!data.startsWith("http://") && !data.startsWith("https://")) {
            webpage = Uri.parse("http://" + data);
            webView.loadUrl(webpage.toString());
        } else {
            webpage = Uri.parse(data);
            webView.loadUrl(data);
        }

        // A scale of 0 leaves the initial zoom to the WebView default, which the overview mode and
        // wide viewport settings below turn into fitting the page to the screen width.
        webView.setInitialScale(0);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        webView.setWebViewClient(new WebViewClient() {
            // Returns true on every path, so the WebView never follows a link by itself and every
            // navigation goes through here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getScheme() != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    // phone, mail, market and intent links open in the app that handles them
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Marking the intent browsable and clearing its component and selector
                        // lets the system choose among apps that accept browsable links, instead
                        // of an app component named inside the link.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (URISyntaxException | ActivityNotFoundException e) {
                        // A link that cannot be parsed or has no handling app is only logged, and
                        // the current page stays shown.
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(String.valueOf(!url.startsWith("http://") && !url.startsWith("https://") ? Uri.parse("http://" + url) : uri));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                refresh_web_view.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                refresh_web_view.setRefreshing(false);
                // Keeps news_title in step with the page now shown, so the share button uses it.
                news_title = view.getTitle();
                Log.d("MyApptitle", webView.getTitle());
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress turns the spinner on and 100 turns it off, so loads that skip
                // onPageStarted still show progress.
                if (newProgress > 0) {
                    refresh_web_view.setRefreshing(true);
                }

                if (newProgress >= 100) {
                    refresh_web_view.setRefreshing(false);
                }

            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on; overview mode together with the wide viewport zooms the page out to
        // fit its full content width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }

    @Override
    public void onRefresh() {
        refresh_web_view.setRefreshing(true);
        // Reloads the page now shown, which can differ from news_url after the user has followed
        // links.
        webView.reload();
    }
}
