/*
 * Shows one video: its title, date and description in text views, and the video itself in a
 * WebView that loads an embed page. onCreate reads the intent to pick one of three sources.
 * getVideoDetailsData then either shows the intent's data directly (playlist episodes) or fetches
 * details by numeric id and fills the screen from the LiveData result. showVideoDetailsData is the
 * one place that writes the shown data back into the fields and loads the player, and the WebView
 * is paused, resumed and destroyed along with the activity. A missing connection shows a retry
 * layout; a failed or empty response shows a no-content state.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.video.VideoList;
import com.brilalio.brilalio_tv.api.video_details.VideoDetails;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

public class VideoDetailsActivity extends AppCompatActivity {

    /**
     * Prefix to which the video id is appended, so id "abc" loads the embed page ending in
     * "/embed/abc".
     */
    private static final String YOUTUBE_EMBED_URL = "https://www.youtube.com/embed/";

    private AVLoadingIndicatorView loadingView;
    private WebView player_view;
    private AppCompatTextView video_title_tv, video_date_tv, video_description_tv, message_con;
    private View container, no_con_layout, retry;
    private AppCompatImageView image_no_connection, image_no_content_place;

    /**
     * Server id of the video; it stays 0 for playlist episodes, which never fetch, and defaults to
     * 0 when the id extra is absent.
     */
    private int video_details_id;
    /**
     * Read once in onCreate; when true, every load skips the network request and reuses the intent
     * fields.
     */
    private boolean isFromPlaylist;
    private String video_id, video_title, video_date, video_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);

        // check if calling activity is from notification or from program playlist
        boolean isFromNotification = getIntent().getBooleanExtra("from_notification", false);
        isFromPlaylist = getIntent().getBooleanExtra("from_playlist", false);

        container = findViewById(R.id.container);
        player_view = findViewById(R.id.player_view);
        video_title_tv = findViewById(R.id.video_title);
        video_date_tv = findViewById(R.id.video_date);
        video_description_tv = findViewById(R.id.video_description);
        loadingView = findViewById(R.id.loading);

        no_con_layout = findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        // For custom Toolbar Layout
        LinearLayout video_toolbar = findViewById(R.id.video_toolbar);
        Toolbar toolbar = video_toolbar.findViewById(R.id.toolbar);
        TextView toolbar_title = video_toolbar.findViewById(R.id.toolbar_title);
        View toolbar_shadow = video_toolbar.findViewById(R.id.toolbar_shadow);
        View share_icon = video_toolbar.findViewById(R.id.share_icon);
        View back_icon = video_toolbar.findViewById(R.id.back_icon_layout);
        ImageView toolbar_icon = video_toolbar.findViewById(R.id.toolbar_icon);

        setSupportActionBar(toolbar);

        // The playlist flag is checked first, so an intent carrying both flags is treated as a
        // playlist episode.
        if (isFromPlaylist) {
            // episode of a program: all data comes with the intent
            video_id = getIntent().getStringExtra("video_id");
            video_title = getIntent().getStringExtra("title");
            video_date = getIntent().getStringExtra("date");
            video_content = getIntent().getStringExtra("content");
        } else if (!isFromNotification) {
            // get data from calling activity
            video_details_id = getIntent().getIntExtra("id", 0);
            video_id = getIntent().getStringExtra("video_id");
            video_title = getIntent().getStringExtra("title");
        } else {
            // from notification
            String vid = getIntent().getStringExtra("id");
            // Notifications carry the id as a string; a missing extra throws NullPointerException
            // here and a non-numeric one throws NumberFormatException, so the activity fails to
            // open in either case.
            video_details_id = Integer.parseInt(Objects.requireNonNull(vid));
        }

        toolbar_icon.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(getResources().getString(R.string.str_videos));
        toolbar_shadow.setVisibility(View.VISIBLE);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Retry leaves the no-connection layout only once the network is back, otherwise it shows
        // a snackbar; it reuses the id field, so it asks for the same video.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Functions.isNetworkAvailable(VideoDetailsActivity.this)) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    getVideoDetailsData(video_details_id);
                } else {
                    showSnackBar();
                }
            }
        });

        getVideoDetailsData(video_details_id);
    }

    /**
     * The parameter shadows the field of the same name, and callers pass the field. The network
     * check runs first, so a playlist episode also shows the no-connection layout when offline,
     * even though it needs no request.
     */
    private void getVideoDetailsData(int video_details_id) {
        if (Functions.isNetworkAvailable(VideoDetailsActivity.this)) {
            if (isFromPlaylist) {
                // nothing to fetch for an episode
                loadingView.setVisibility(View.GONE);
                showVideoDetailsData(video_title, video_date, video_content, video_id);
                return;
            }

            // Hides the content until the response arrives, so old or empty views never show under
            // the loader.
            container.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            BrilalioServiceClient client = new BrilalioServiceClient();
            // Each call builds a new client and observes with this activity as owner, so a retry
            // adds another observer, and updates stop when the activity is destroyed.
            LiveData<VideoDetails> call = client.getVideoDetails(video_details_id);
            call.observe(this, new Observer<VideoDetails>() {
                @Override
                public void onChanged(VideoDetails videoDetails) {
                    // Both the body and its success part must be present; anything else counts as
                    // no content.
                    if (videoDetails != null && videoDetails.getSuccess() != null) {
                        VideoList videoList = videoDetails.getSuccess();
                        showVideoDetailsData(videoList.getTitle(), videoList.getDate(), videoList.getDescription(), videoList.getVideoId());
                    } else {
                        showNoContent();
                    }
                    // Runs after either branch, so the loader never stays up once a response or
                    // null arrives.
                    loadingView.setVisibility(View.GONE);
                }
            });
        } else {
            container.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showVideoDetailsData(String title, String date, String description, String videoId) {
        video_title = title;
        video_date = date;
        video_content = description;
        video_id = videoId;

        container.setVisibility(View.VISIBLE);
        video_title_tv.setText(title);
        video_date_tv.setText(date);
        video_description_tv.setText(description);

        // play the youtube video inside the player view
        WebSettings webSettings = player_view.getSettings();
        // The embedded player page needs JavaScript to play; the lint warning for this is
        // suppressed on the method.
        webSettings.setJavaScriptEnabled(true);
        player_view.setWebChromeClient(new WebChromeClient());
        player_view.loadUrl(YOUTUBE_EMBED_URL + videoId);
    }

    @Override
    public void onPause() {
        // Pausing the WebView before super stops its processing while the activity is not in
        // front; onResume reverses this after super.
        player_view.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player_view.onResume();
    }

    @Override
    public void onDestroy() {
        // Destroying the WebView releases its resources before the activity goes away; it must not
        // be used afterwards.
        player_view.destroy();
        super.onDestroy();
    }

    private void showNoContent() {
        container.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // With retry hidden, this state offers no new request from this screen; INVISIBLE keeps
        // the connection image's space, so the layout does not shift.
        retry.setVisibility(View.GONE);
        no_con_layout.setVisibility(View.VISIBLE);
        message_con.setText("لا يوجد محتوى!");
        image_no_content_place.setVisibility(View.VISIBLE);
        image_no_connection.setVisibility(View.INVISIBLE);
    }

    /**
     * Anchored to the window's root view; the view is set right-to-left and the text uses a
     * bundled asset font, and createFromAsset throws if that asset is missing.
     */
    private void showSnackBar() {
        //Show no internet Snackbar
        final Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(),
                this.getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/tajawal_bold.ttf"));
        snackbar.show();
    }
}
