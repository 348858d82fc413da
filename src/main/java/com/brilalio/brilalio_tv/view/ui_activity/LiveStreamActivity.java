/*
 * Plays a video stream whose URL arrives in the launching intent, in a VideoView under a custom
 * toolbar with back and share buttons. onCreate wires the views and listeners, then calls
 * playLiveStream. That method checks the network first: without a connection it shows the error
 * layout, with an empty URL it shows a no-content message and hides retry, and otherwise it sets
 * the URI and starts playback once the player is prepared. Retry runs playLiveStream again only
 * when the network is back; otherwise it shows a snackbar.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;

public class LiveStreamActivity extends AppCompatActivity {

    private VideoView video_view;
    private AppCompatTextView message_con;
    private AppCompatImageView image_no_connection, image_no_content_place;
    /**
     * no_con_layout serves both the no-connection and the no-content states; playLiveStream
     * toggles its inner views to tell them apart.
     */
    private View no_con_layout, retry;
    private String live_stream_url, live_stream_share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream);

        video_view = findViewById(R.id.video_view);

        no_con_layout = findViewById(R.id.no_con_layout);
        // The retry button, message and images are looked up inside no_con_layout, so they must
        // exist in that included layout.
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        // get data from calling activity
        live_stream_url = getIntent().getStringExtra("live_stream_url");
        // Either extra may be null. A null URL leads to the no-content state, and a null share
        // link is passed to shareLink unchanged.
        live_stream_share = getIntent().getStringExtra("live_stream_share");

        // For custom Toolbar Layout
        LinearLayout live_toolbar = findViewById(R.id.live_toolbar);
        Toolbar toolbar = live_toolbar.findViewById(R.id.toolbar);
        TextView toolbar_title = live_toolbar.findViewById(R.id.toolbar_title);
        View toolbar_shadow = live_toolbar.findViewById(R.id.toolbar_shadow);
        View share_icon = live_toolbar.findViewById(R.id.share_icon);
        View back_icon = live_toolbar.findViewById(R.id.back_icon_layout);
        ImageView toolbar_icon = live_toolbar.findViewById(R.id.toolbar_icon);

        // AppCompat throws here if the activity theme already supplies its own action bar.
        setSupportActionBar(toolbar);

        toolbar_icon.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(getResources().getString(R.string.str_live_stream));
        toolbar_shadow.setVisibility(View.VISIBLE);
        share_icon.setVisibility(View.VISIBLE);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the link read once in onCreate, under the live stream title.
                Functions.shareLink(v.getContext(), getResources().getString(R.string.str_live_stream), live_stream_share);
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before the error view is hidden, so a failed retry leaves
                // the layout in place and only adds a snackbar.
                if (Functions.isNetworkAvailable(LiveStreamActivity.this)) {
                    no_con_layout.setVisibility(View.GONE);
                    // playLiveStream checks the network again on its own.
                    playLiveStream();
                } else {
                    showSnackBar();
                }
            }
        });

        // The first attempt runs at once; later attempts come only from the retry button.
        playLiveStream();
    }

    private void playLiveStream() {
        if (Functions.isNetworkAvailable(LiveStreamActivity.this)) {
            if (!TextUtils.isEmpty(live_stream_url)) {
                video_view.setVisibility(View.VISIBLE);
                // Playback starts in onPrepared, once the player has loaded the stream, rather
                // than right after setVideoURI.
                video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        video_view.start();
                    }
                });
                // Setting the URI again on a retry makes VideoView open a new player for the
                // stream.
                video_view.setVideoURI(Uri.parse(live_stream_url));
            } else {
                // no live stream url in the configuration
                video_view.setVisibility(View.GONE);
                // Retry is hidden because live_stream_url is read only in onCreate, so retrying
                // could not change the outcome.
                retry.setVisibility(View.GONE);
                no_con_layout.setVisibility(View.VISIBLE);
                message_con.setText("لا يوجد محتوى!");
                image_no_content_place.setVisibility(View.VISIBLE);
                // INVISIBLE hides the no-connection image but keeps its space in the layout,
                // unlike GONE.
                image_no_connection.setVisibility(View.INVISIBLE);
            }
        } else {
            // Only the layout's own visibility changes here; its retry button, message and images
            // keep whatever state they already had.
            video_view.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a short snackbar on the window's root view. Typeface.createFromAsset throws if
     * font/tajawal_bold.ttf is missing from the assets.
     */
    private void showSnackBar() {
        //Show no internet Snackbar
        final Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(),
                this.getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        // snackbar_text is the Material library's id for the snackbar's message view.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        // The right-to-left layout direction aligns the message to match right-to-left text.
        sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/tajawal_bold.ttf"));
        snackbar.show();
    }
}
