/*
 * Shows a detail screen built only from the launching intent. Its "title", "content" and "icon"
 * string extras fill a title, a description and an icon, and a missing extra simply yields null,
 * which is passed on as is. The shared toolbar layout is reused with a fixed about-channel heading
 * and a back control that calls onBackPressed. Nothing is fetched or stored, and the background
 * image is kept only on API 19 and above; otherwise it is set to GONE.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.util.Functions;

public class AboutDetailsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_details);

        LinearLayout layoutToolbar = findViewById(R.id.about_toolbar);
        Toolbar toolbar = layoutToolbar.findViewById(R.id.toolbar);
        TextView titleToolbar = layoutToolbar.findViewById(R.id.toolbar_title);
        View view_toolbar = layoutToolbar.findViewById(R.id.toolbar_shadow);
        View back_icon = layoutToolbar.findViewById(R.id.back_icon_layout);
        ImageView imageView = findViewById(R.id.simple_bg);

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String icon = getIntent().getStringExtra("icon");

        AppCompatTextView title_tv = findViewById(R.id.title);
        AppCompatTextView description = findViewById(R.id.description);
        AppCompatImageView icon_of_channel = findViewById(R.id.icon);

        title_tv.setText(title);
        description.setText(content);
        // The icon string goes straight from the intent to the shared loader, with null as the
        // third argument.
        Functions.loadIcons(icon_of_channel, icon, null);

        // The toolbar views are found inside the included about_toolbar layout, which
        // setContentView must already have inflated.
        setSupportActionBar(toolbar);
        titleToolbar.setVisibility(View.VISIBLE);
        titleToolbar.setText(this.getResources().getString(R.string.str_about_channel));
        view_toolbar.setVisibility(View.VISIBLE);
        back_icon.setOnClickListener(v -> onBackPressed());

        // this command is working in android 19 or larger
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.GONE);
    }

}
