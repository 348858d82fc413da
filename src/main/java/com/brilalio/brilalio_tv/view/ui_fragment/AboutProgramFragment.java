/*
 * Shows one program's description, airing time and social links from a ProgramDetailsList supplied
 * when the fragment is created. The two-argument constructor stores the id and the details in the
 * arguments bundle; onViewCreated reads them back, binds the views and calls setData. setData
 * hides each section whose value is empty and makes each present link open through an ACTION_VIEW
 * intent. Null details show the no-content placeholder instead, with the retry button hidden.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.program_details.ProgramDetailsList;

public class AboutProgramFragment extends Fragment {

    private int program_id;
    private AppCompatTextView program_content, time_watch_description, time_watch_title, listError, message_con;
    private View divider_one, facebook_link, youtube_link, twitter_link, retry, no_con_layout;
    private AppCompatImageView image_no_connection, image_no_content_place;
    private ProgramDetailsList mProgramDetailsLists;

    /**
     * The system calls the public no-argument constructor when it recreates a fragment; the
     * arguments stored by the other constructor come back with it.
     */
    public AboutProgramFragment() {
    }

    public AboutProgramFragment(int program_id, ProgramDetailsList mProgramDetailsLists) {
        // kept in the arguments, which the system restores when it recreates the fragment
        Bundle arguments = new Bundle();
        arguments.putInt("program_id", program_id);
        // putSerializable requires ProgramDetailsList to implement Serializable, since the details
        // travel inside the arguments bundle.
        arguments.putSerializable("details", mProgramDetailsLists);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_program, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so a fragment
        // built with the empty constructor alone and never given arguments fails here.
        program_id = requireArguments().getInt("program_id");
        mProgramDetailsLists = (ProgramDetailsList) requireArguments().getSerializable("details");

        program_content = view.findViewById(R.id.program_content);
        time_watch_description = view.findViewById(R.id.time_watch_description);
        time_watch_title = view.findViewById(R.id.time_watch_title);
        divider_one = view.findViewById(R.id.divider_one);
        facebook_link = view.findViewById(R.id.facebook_link);
        twitter_link = view.findViewById(R.id.twitter_link);
        youtube_link = view.findViewById(R.id.youtube_link);
        // placeholder layout for missing content
        no_con_layout = view.findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);


        setData(mProgramDetailsLists);
    }

    private void setData(ProgramDetailsList data) {
        // Null details skip all sections and show only the no-content placeholder.
        if (data != null){
            // TextUtils.isEmpty treats null and "" alike; empty content hides both the text and
            // the divider below it.
            if (!TextUtils.isEmpty(data.getContent())) {
                program_content.setText(data.getContent());
            } else {
                program_content.setVisibility(View.GONE);
                divider_one.setVisibility(View.GONE);
            }

            // Without a time, both the value and its heading are hidden, so no bare heading is
            // left.
            if (!TextUtils.isEmpty(data.getProgramTime())) {
                time_watch_description.setText(data.getProgramTime());
            } else {
                time_watch_description.setVisibility(View.GONE);
                time_watch_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getFacebook())) {
                // The listener reads the link from data when tapped and opens it in whatever app
                // handles that URI.
                facebook_link.setOnClickListener(view -> {
                    Intent link = new Intent(Intent.ACTION_VIEW);
                    link.setData(Uri.parse(data.getFacebook()));
                    startActivity(link);

                });
            } else {
                // An empty link hides its button, so only the available networks show.
                facebook_link.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getTwitter())) {
                twitter_link.setOnClickListener(view -> {
                    Intent link = new Intent(Intent.ACTION_VIEW);
                    link.setData(Uri.parse(data.getTwitter()));
                    startActivity(link);

                });
            } else {
                twitter_link.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getYoutube())) {
                youtube_link.setOnClickListener(view -> {
                    Intent link = new Intent(Intent.ACTION_VIEW);
                    link.setData(Uri.parse(data.getYoutube()));
                    startActivity(link);

                });
            } else {
                youtube_link.setVisibility(View.GONE);
            }

        }
        else {
            // Retry has no listener in this fragment, so it is hidden; the placeholder shows the
            // no-content message and image and keeps the connection image's space.
            retry.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
            message_con.setText("لا يوجد محتوى!");
            image_no_content_place.setVisibility(View.VISIBLE);
            image_no_connection.setVisibility(View.INVISIBLE);
        }
    }
}
