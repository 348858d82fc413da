/*
 * Shows one image album. The album id comes from the intent: an int extra normally, or a numeric
 * string when opened from a notification. Title, date and share URL are also read from the intent
 * and shown at once. getAlbumDetailsData fetches the image URLs through BrilalioServiceClient and
 * observes the LiveData for this activity. The result fills a ViewPager2 slider with worm dots, or
 * else the no-connection panel shows an empty-content notice. The panel's retry button checks
 * connectivity and fetches again with the stored id.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.GallerySliderAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.image_album_details.ImageGalleryDetails;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Objects;

public class GalleryDetailsActivity extends AppCompatActivity {

    private AVLoadingIndicatorView loadingView;
    private ViewPager2 gallery_slider;
    private WormDotsIndicator indicator;
    private AppCompatTextView gallery_title, gallery_date, message_con;
    private AppCompatImageView image_no_connection, image_no_content_place;
    private View container, no_con_layout, retry;
    /**
     * album_id is read once in onCreate and reused by retry. It is 0 when the normal extra is
     * missing.
     */
    private int album_id;
    /**
     * These intent values are kept so the share button can send the title together with the share
     * URL.
     */
    private String album_title, album_date, share_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_details);

        // check if calling activity is from notification
        boolean isFromNotification = getIntent().getBooleanExtra("from_notification", false);

        container = findViewById(R.id.container);
        gallery_title = findViewById(R.id.gallery_title);
        gallery_date = findViewById(R.id.gallery_date);
        gallery_slider = findViewById(R.id.gallery_slider);
        indicator = findViewById(R.id.worm_dots_indicator);
        loadingView = findViewById(R.id.loading);

        no_con_layout = findViewById(R.id.no_con_layout);
        // The no-connection panel also serves as the empty-content panel. showNoContent switches
        // these inner views between the two uses.
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        // For custom Toolbar Layout
        LinearLayout gallery_toolbar = findViewById(R.id.gallery_toolbar);
        Toolbar toolbar = gallery_toolbar.findViewById(R.id.toolbar);
        TextView toolbar_title = gallery_toolbar.findViewById(R.id.toolbar_title);
        View toolbar_shadow = gallery_toolbar.findViewById(R.id.toolbar_shadow);
        View share_icon = gallery_toolbar.findViewById(R.id.share_icon);
        View back_icon = gallery_toolbar.findViewById(R.id.back_icon_layout);
        ImageView toolbar_icon = gallery_toolbar.findViewById(R.id.toolbar_icon);

        setSupportActionBar(toolbar);

        // A notification delivers the id as a string, so it is parsed. A missing one throws
        // NullPointerException, and non-numeric text throws NumberFormatException.
        if (!isFromNotification) {
            // get data from calling activity
            album_id = getIntent().getIntExtra("id", 0);
        } else {
            // from notification
            String gid = getIntent().getStringExtra("id");
            album_id = Integer.parseInt(Objects.requireNonNull(gid));
        }
        album_title = getIntent().getStringExtra("title");
        album_date = getIntent().getStringExtra("date");
        share_url = getIntent().getStringExtra("share_url");

        // Title and date show straight from the intent before any request. A null extra leaves the
        // view empty.
        gallery_title.setText(album_title);
        gallery_date.setText(album_date);

        toolbar_icon.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(getResources().getString(R.string.str_gallery));
        toolbar_shadow.setVisibility(View.VISIBLE);
        // This screen adds a share action to the shared toolbar layout.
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
                // Sends the title on the first line and the URL on the second through a chooser.
                Functions.shareLink(v.getContext(), album_title, share_url);
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry checks connectivity first. When offline it only shows a snackbar and
                // leaves the panel as it is.
                if (Functions.isNetworkAvailable(GalleryDetailsActivity.this)) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    getAlbumDetailsData(album_id);
                } else {
                    showSnackBar();
                }
            }
        });

        // The first load runs immediately. With no connection it falls through to the
        // no-connection panel.
        getAlbumDetailsData(album_id);
    }

    private void getAlbumDetailsData(int album_id) {
        if (Functions.isNetworkAvailable(GalleryDetailsActivity.this)) {
            container.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // Each fetch makes a new client and a new LiveData, observed for as long as this
            // activity is alive.
            BrilalioServiceClient client = new BrilalioServiceClient();
            LiveData<ImageGalleryDetails> call = client.getImagesAlbumDetails(album_id);
            call.observe(this, new Observer<ImageGalleryDetails>() {
                @Override
                public void onChanged(ImageGalleryDetails imageGalleryDetails) {
                    // A null response and an empty list both count as no content.
                    List<String> images = imageGalleryDetails != null ? imageGalleryDetails.getSuccess() : null;
                    if (images != null && !images.isEmpty()) {
                        showAlbumDetailsData(images);
                    } else {
                        showNoContent();
                    }
                    // The spinner is hidden after either branch.
                    loadingView.setVisibility(View.GONE);
                }
            });
        } else {
            // When offline, no request is made and the panel replaces both the content and the
            // spinner.
            container.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showAlbumDetailsData(List<String> images) {
        container.setVisibility(View.VISIBLE);

        // images of the album in the slider with its dots
        GallerySliderAdapter adapter = new GallerySliderAdapter(this, images);
        // The dots indicator is bound after the adapter is set, so it follows the pages built from
        // this list.
        gallery_slider.setAdapter(adapter);
        indicator.setViewPager2(gallery_slider);
    }

    private void showNoContent() {
        container.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // Hiding retry turns the panel into an empty-content notice. The connection image becomes
        // INVISIBLE, so it keeps its space while the content image shows.
        retry.setVisibility(View.GONE);
        no_con_layout.setVisibility(View.VISIBLE);
        message_con.setText("لا يوجد محتوى!");
        image_no_content_place.setVisibility(View.VISIBLE);
        image_no_connection.setVisibility(View.INVISIBLE);
    }

    private void showSnackBar() {
        //Show no internet Snackbar
        final Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(),
                this.getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        // The snackbar is laid out right to left, and its text gets the bold font, which is loaded
        // from assets on every call.
        sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/tajawal_bold.ttf"));
        snackbar.show();
    }
}
