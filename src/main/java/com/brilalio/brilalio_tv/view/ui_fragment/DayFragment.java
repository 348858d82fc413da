/*
 * Shows one day's program schedule as a vertical list, switching between a loading indicator, the
 * list and a shared panel for no connection or no content. The day number travels in the fragment
 * arguments and is read in onViewCreated, which starts the first fetch. Each fetch creates a new
 * service client and observes the returned LiveData with the view's lifecycle owner, so updates
 * stop when the view is destroyed. A response with a list goes to showTimeLineData, which builds a
 * fresh adapter. An empty list reuses the connection panel with the retry button hidden and a
 * no-content image and message. The retry button re-fetches only when the network is available.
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

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.TimeLineAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.program_time_line.ProgramTimeLine;
import com.brilalio.brilalio_tv.api.program_time_line.ProgramTimeLineList;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DayFragment extends Fragment implements TimeLineAdapter.OnTimeLineListener {

    private RecyclerView timeline_rv;
    /**
     * Starts empty and is replaced by the list from each response, not appended to.
     */
    private List<ProgramTimeLineList> timeLineLists = new ArrayList<>();
    private AVLoadingIndicatorView loadingView;
    private AppCompatTextView listError;
    private View no_con_layout, retry;
    private AppCompatTextView message_con;
    private AppCompatImageView image_no_content_place, image_no_connection;
    private TimeLineAdapter adapter;
    /**
     * Read from the arguments and passed to getProgramSchedule, both for the first load and for
     * retries.
     */
    private int day;

    public DayFragment() {
    }

    /**
     * The value lives in the arguments instead of the field, so it survives recreation through the
     * empty constructor.
     */
    public DayFragment(int day) {
        // kept in the arguments, which the system restores when it recreates the fragment
        Bundle arguments = new Bundle();
        arguments.putInt("day", day);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_day, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        day = requireArguments().getInt("day");
        timeline_rv = view.findViewById(R.id.timeline_rv);
        listError = view.findViewById(R.id.listError);
        loadingView = view.findViewById(R.id.loading);

        no_con_layout = view.findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        // Hides the panel and shows the loader before fetching; offline, only a snackbar appears
        // and the panel stays.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    getTimeLineData(day);
                } else {
                    showSnackBar();
                }
            }
        });

        // Initial load; offline, getTimeLineData shows the panel at once and never calls the
        // service.
        getTimeLineData(day);
    }


    /**
     * Must run after the view exists because it observes with getViewLifecycleOwner. Each call
     * adds an observer to a new LiveData, so repeated retries each get their own callback.
     */
    private void getTimeLineData(int day) {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            BrilalioServiceClient client = new BrilalioServiceClient();
            client.getProgramSchedule(day).observe(getViewLifecycleOwner(), new Observer<ProgramTimeLine>() {
                @Override
                public void onChanged(ProgramTimeLine timeLine) {
                    if (timeLine != null && timeLine.getTimeLine() != null) {
                        // The list is hidden first, and showTimeLineData shows it again only when
                        // there are rows.
                        timeline_rv.setVisibility(View.GONE);
                        showTimeLineData(timeLine);
                    } else {
                        loadingView.setVisibility(View.GONE);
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

    private void showTimeLineData(ProgramTimeLine timeLine) {
        timeLineLists = timeLine.getTimeLine();
        // The network is checked again here, so if it drops after data arrives, the panel is shown
        // even though a list was received.
        if (Functions.isNetworkAvailable(getContext())) {
            if (!timeLineLists.isEmpty()) {
                timeline_rv.setVisibility(View.VISIBLE);
                // Each response builds a new adapter and layout manager. The fragment is passed as
                // the row-click listener.
                adapter = new TimeLineAdapter(timeLineLists, this);
                timeline_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                timeline_rv.setAdapter(adapter);
            } else {
                loadingView.setVisibility(View.GONE);
                // Switches the panel to its no-content look: retry hidden, message replaced and
                // the no-content image shown over the connection image. No code in this class
                // switches these back.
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

    @Override
    public void onTimeLineClick(int position) {

    }

    private void showSnackBar() {
        // Always shows the no-connection string. It needs a live view and activity, like the
        // contact form's version.
        Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        Typeface tf = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/tajawal_bold.ttf");
        textView.setTypeface(tf);
        snackbar.show();
    }

}
