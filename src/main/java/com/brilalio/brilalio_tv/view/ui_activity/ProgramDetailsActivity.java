/*
 * Shows one program's details. The id, an int extra or a numeric string when opened from a
 * notification, drives a fetch through BrilalioServiceClient. The LiveData result fills the title,
 * the image and two tabs: one about the program and one with its episodes. A title and image
 * passed by the caller show at once and are replaced when the response arrives. The no-connection
 * panel also serves for empty content, and its retry button fetches again once the network is
 * back.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.program_details.ProgramDetails;
import com.brilalio.brilalio_tv.api.program_details.ProgramDetailsList;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_fragment.AboutProgramFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.SeriesOfProgramFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProgramDetailsActivity extends AppCompatActivity {

    private AVLoadingIndicatorView loadingView;
    private AppCompatTextView program_title, message_con;
    private AppCompatImageView program_image, image_no_connection, image_no_content_place;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View container, no_con_layout, retry;
    /**
     * program_id is set once in onCreate. Retry and the about tab both reuse it.
     */
    private int program_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_details);

        // check if calling activity is from notification
        boolean isFromNotification = getIntent().getBooleanExtra("from_notification", false);

        container = findViewById(R.id.container);
        program_title = findViewById(R.id.program_title);
        program_image = findViewById(R.id.program_image);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        loadingView = findViewById(R.id.loading);

        no_con_layout = findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        // For custom Toolbar Layout
        LinearLayout program_toolbar = findViewById(R.id.program_toolbar);
        Toolbar toolbar = program_toolbar.findViewById(R.id.toolbar);
        TextView toolbar_title = program_toolbar.findViewById(R.id.toolbar_title);
        View toolbar_shadow = program_toolbar.findViewById(R.id.toolbar_shadow);
        View back_icon = program_toolbar.findViewById(R.id.back_icon_layout);
        ImageView toolbar_icon = program_toolbar.findViewById(R.id.toolbar_icon);

        setSupportActionBar(toolbar);

        if (!isFromNotification) {
            // get data from calling activity and show it at once
            program_id = getIntent().getIntExtra("id", 0);
            String title = getIntent().getStringExtra("title");
            String image = getIntent().getStringExtra("image");
            // Caller data shows before the request. Empty or missing strings are skipped, so the
            // layout's defaults stay.
            if (!TextUtils.isEmpty(title))
                program_title.setText(title);
            // A null placeholder means no spinner is shown while this early image loads.
            if (!TextUtils.isEmpty(image))
                Functions.loadImage(program_image, image, null);
        } else {
            // from notification
            String pid = getIntent().getStringExtra("id");
            // Notification ids arrive as strings. A missing one throws NullPointerException, and
            // non-numeric text throws NumberFormatException.
            program_id = Integer.parseInt(Objects.requireNonNull(pid));
        }

        // The toolbar logo is swapped for this screen's text title, and no share action is shown.
        toolbar_icon.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(getResources().getString(R.string.str_program));
        toolbar_shadow.setVisibility(View.VISIBLE);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Functions.isNetworkAvailable(ProgramDetailsActivity.this)) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    // The id read in onCreate is fetched again, not a new one.
                    getProgramDetailsData(program_id);
                } else {
                    showSnackBar();
                }
            }
        });

        getProgramDetailsData(program_id);
    }

    private void getProgramDetailsData(int program_id) {
        if (Functions.isNetworkAvailable(ProgramDetailsActivity.this)) {
            // The content's visibility is left unchanged while loading, so any caller-supplied
            // title and image stay under the spinner.
            loadingView.setVisibility(View.VISIBLE);
            BrilalioServiceClient client = new BrilalioServiceClient();
            LiveData<ProgramDetails> call = client.getProgramDetails(program_id);
            call.observe(this, new Observer<ProgramDetails>() {
                @Override
                public void onChanged(ProgramDetails programDetails) {
                    // Only the success object is checked. Its fields may still be null and are
                    // passed on as they are.
                    if (programDetails != null && programDetails.getSuccess() != null) {
                        showProgramDetailsData(programDetails.getSuccess());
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

    private void showProgramDetailsData(ProgramDetailsList details) {
        container.setVisibility(View.VISIBLE);

        // Server values overwrite whatever the caller passed in.
        program_title.setText(details.getTitle());
        Functions.loadImage(program_image, details.getImage(), null);

        // tabs: about program and its episodes
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of addFragment calls sets the tab order. The about tab gets the id and the
        // whole details object, and the episodes tab gets only the playlist id.
        adapter.addFragment(new AboutProgramFragment(program_id, details), getResources().getString(R.string.str_about_program));
        adapter.addFragment(new SeriesOfProgramFragment(details.getPlaylistId()), getResources().getString(R.string.str_episodes));
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page, each titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Fonts are applied after the tabs exist; an earlier call would find no tab views to
        // style.
        Functions.fontStyle(tabLayout, this);
    }

    private void showNoContent() {
        container.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // Hiding retry turns the panel into an empty-content notice. The connection image becomes
        // INVISIBLE, so it keeps its space.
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

    /**
     * Keeps fragments and their titles in two parallel lists filled by addFragment, so index i in
     * one matches index i in the other. The page count is the size of the fragment list. In this
     * code, all pages are added before setAdapter.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating a new fragment.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the same index as the fragment, so the two lists must stay the
            // same length.
            return mFragmentTitleList.get(position);
        }
    }
}
