/*
 * Shows a grid of about entries fetched from the server, together with the installed app version,
 * and opens a details screen for a tapped entry. onViewCreated binds the views, fills the version
 * label and calls getAboutData. That method checks connectivity and observes the service's
 * LiveData; a result with a list goes to showAboutData, which builds the adapter and a 3-column
 * grid in portrait or 4 columns otherwise. A missing response or no connectivity shows the
 * no-connection layout, whose retry button repeats the fetch or shows a right-to-left snackbar
 * while still offline.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.AboutAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.about.About;
import com.brilalio.brilalio_tv.api.about.AboutList;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.AboutDetailsActivity;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AboutFragment extends Fragment implements AboutAdapter.OnAboutListener {

    private AppCompatTextView listError, version_tv, message_con;
    private AVLoadingIndicatorView loadingView;
    private RecyclerView mAboutRecyclerView;
    /**
     * Replaced by the server list in showAboutData; onAboutClick indexes it by adapter position,
     * so it must stay the same list the adapter was built from.
     */
    private List<AboutList> aboutLists = new ArrayList<>();
    private String version_name;
    private View no_con_layout, retry;
    private AppCompatImageView image_no_connection, image_no_content_place;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize View
        mAboutRecyclerView = view.findViewById(R.id.about_recycler_view);
        listError = view.findViewById(R.id.listError);
        loadingView = view.findViewById(R.id.loading);
        version_tv = view.findViewById(R.id.version_tv);
        no_con_layout = view.findViewById(R.id.no_con_layout);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);
        retry = no_con_layout.findViewById(R.id.retry_btn);

        try {
            // If the package lookup fails, version_name stays null and the label shows the prefix
            // followed by the text "null".
            version_name = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = "الإصدار: " + version_name;
        version_tv.setText(version);

        // No Connection
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries only with a network: the placeholder is hidden and the loading indicator
                // shown before a new request starts.
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    getAboutData();
                }else {
                    showSnackBar();
                }
            }
        });

        getAboutData();
    }

    private void getAboutData() {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            // Each call creates a new client and observer; binding to the view lifecycle stops the
            // callbacks once the fragment's view is destroyed.
            new BrilalioServiceClient().getAbout().observe(getViewLifecycleOwner(), new Observer<About>() {
                @Override
                public void onChanged(About about) {
                    if (about != null) {
                        // The list stays hidden until showAboutData finds a non-null list and
                        // shows it again.
                        mAboutRecyclerView.setVisibility(View.GONE);
                        showAboutData(about);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        no_con_layout.setVisibility(View.VISIBLE);
                    }
                    // The loading indicator is hidden on both paths, whether data or the
                    // placeholder is shown.
                    loadingView.setVisibility(View.GONE);

                }
            });
        } else {
            // Offline: no request is made and the placeholder appears at once.
            no_con_layout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showAboutData(About about) {
        aboutLists = about.getSuccess();
        // A null list shows the no-content state: retry hidden, message replaced, no-content image
        // visible, and the connection image INVISIBLE so it still takes its space.
        if (aboutLists != null) {
            mAboutRecyclerView.setVisibility(View.VISIBLE);
            AboutAdapter mAboutAdapter = new AboutAdapter(aboutLists, this);

            int orientation = getResources().getConfiguration().orientation;

            // Column count depends on orientation only: 3 in portrait, 4 otherwise.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mAboutRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            } else {
                mAboutRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
            }

            mAboutRecyclerView.setAdapter(mAboutAdapter);
        } else {
            loadingView.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
            message_con.setText("لا يوجد محتوى!");
            image_no_content_place.setVisibility(View.VISIBLE);
            image_no_connection.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAboutClick(int position) {
        // Position must be within aboutLists, or get throws IndexOutOfBoundsException.
        AboutList list = aboutLists.get(position);
        Intent intent = new Intent(getActivity(), AboutDetailsActivity.class);
        // send data to details activity for showing data
        intent.putExtra("title", list.getTitle());
        intent.putExtra("icon", list.getAppIcon());
        intent.putExtra("content", list.getContent());
        intent.putExtra("image", list.getImage());

        startActivity(intent);
    }

    private void showSnackBar() {
        // Throws if the fragment has no view; the snackbar is laid out right to left and its text
        // uses a bold font loaded from the app assets.
        Snackbar mSnackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);

        View snackBarView = mSnackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView textView = snackBarView.findViewById(R.id.snackbar_text);

        Typeface font = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(),  "font/tajawal_bold.ttf" );
        textView.setTypeface(font);


        mSnackbar.show();
    }
}
