/*
 * A RecyclerView adapter that shows a program timeline; each row carries the item's title, show
 * time, program title and program image. updateTimeLineList replaces the contents of the adapter's
 * own list in place and refreshes. Row taps are not handled here: each holder reports its current
 * adapter position to the OnTimeLineListener given at construction.
 */
package com.brilalio.brilalio_tv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.program_time_line.ProgramTimeLineList;
import com.brilalio.brilalio_tv.util.Functions;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This list is changed in place by updates, so it must be non-null before updateTimeLineList
     * is called; getItemCount alone tolerates null.
     */
    private List<ProgramTimeLineList> mTimeLineModel;
    private OnTimeLineListener mTimeListener;

    public TimeLineAdapter(List<ProgramTimeLineList> mTimeLineModel, OnTimeLineListener mTimeListener) {
        this.mTimeLineModel = mTimeLineModel;
        this.mTimeListener = mTimeListener;
        // Ids are positions, as returned by getItemId.
        setHasStableIds(true);
    }

    /**
     * Clears the list and then copies the new items in. Passing the adapter's own list would empty
     * it before the copy, leaving zero rows.
     */
    public void updateTimeLineList(List<ProgramTimeLineList> timeLineList) {
        mTimeLineModel.clear();
        mTimeLineModel.addAll(timeLineList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_timeline_item, parent, false);
        // The same listener goes into every holder and is attached once, when the holder is
        // created.
        return new TimeLineViewHolder(view, mTimeListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProgramTimeLineList timeLineItem = mTimeLineModel.get(position);
        AppCompatTextView program_title = holder.itemView.findViewById(R.id.program_title);
        AppCompatTextView program_time = holder.itemView.findViewById(R.id.program_time);
        AppCompatTextView program_description = holder.itemView.findViewById(R.id.program_description);
        ImageView program_image = holder.itemView.findViewById(R.id.program_image);

        program_title.setText(timeLineItem.getTitle());
        program_time.setText(timeLineItem.getShowTime());
        // The description view shows the program title, while the title view shows the item's own
        // title.
        program_description.setText(timeLineItem.getProgramTitle());
        Functions.loadImage(program_image, timeLineItem.getProgramImage(), null);
    }

    @Override
    public int getItemCount() {
        if (mTimeLineModel != null) {
            return mTimeLineModel.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the adapter position of a tapped timeline row.
     */
    public interface OnTimeLineListener {
        void onTimeLineClick(int position);
    }

    public class TimeLineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemView;
        private OnTimeLineListener mTimeListener;

        public TimeLineViewHolder(@NonNull View itemView, OnTimeLineListener mTimeListener) {
            super(itemView);
            this.itemView = itemView;
            this.mTimeListener = mTimeListener;
            // Registered once per holder, so the tapped position is looked up at click time rather
            // than fixed at bind time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a pending layout
            // change; the listener receives it as is.
            mTimeListener.onTimeLineClick(getAdapterPosition());
        }
    }
}
