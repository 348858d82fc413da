/*
 * Binds program items to rows showing a title, a thumbnail and a pulsing animation, and reports
 * taps to an OnHomeProgramListener as adapter positions. Each bind starts the row's pulsator, and
 * a public field is left pointing at the pulsator of the row bound last. updateProgramList clears
 * and refills the list given to the constructor instead of replacing it. The listener is attached
 * once per holder, so reused holders report their current position without being rewired.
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
import com.brilalio.brilalio_tv.api.main.SectionList;
import com.brilalio.brilalio_tv.util.Functions;

import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class MainProgramAdapter extends RecyclerView.Adapter<MainProgramAdapter.ProgramViewHolder> {

    /**
     * Held by reference; updateProgramList needs it to be non-null and modifiable.
     */
    public List<SectionList> mProgramModels;
    /**
     * Reassigned on every bind, so it tracks only the row bound last, not any particular row.
     */
    public PulsatorLayout pulsator;
    private OnHomeProgramListener mProgramListener;

    public MainProgramAdapter(List<SectionList> mProgramModels, OnHomeProgramListener mProgramListener) {
        this.mProgramModels = mProgramModels;
        this.mProgramListener = mProgramListener;
        setHasStableIds(true);
    }

    /**
     * Clears and refills the held list in place, then redraws every row.
     */
    public void updateProgramList(List<SectionList> updateProgramList) {
        mProgramModels.clear();
        mProgramModels.addAll(updateProgramList);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_program_item_new, parent, false);
        // The listener is given to the holder when it is created, not on each bind.
        return new ProgramViewHolder(view, mProgramListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
        SectionList model = mProgramModels.get(position);

        AppCompatTextView title = holder.itemView.findViewById(R.id.program_title);
        ImageView thumbnail = holder.itemView.findViewById(R.id.program_thumbnail);

        title.setText(model.getTitle());

        Functions.loadImage(thumbnail, model.getImage(), null);

        // The pulse animation is started on every bind, including when a recycled holder shows a
        // new program.
        pulsator = holder.itemView.findViewById(R.id.pulsator);
        pulsator.start();
    }

    @Override
    public int getItemCount() {
        if (mProgramModels != null) return mProgramModels.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Stable IDs are declared, and each row's ID is its position.
        return position;
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        private OnHomeProgramListener mListener;

        public ProgramViewHolder(@NonNull View itemView, OnHomeProgramListener onHomeProgramListener) {
            super(itemView);
            this.itemView = itemView;
            this.mListener = onHomeProgramListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current adapter position, which is RecyclerView.NO_POSITION
            // while the row is being removed or just after the data changed.
            mListener.onProgramClick(getAdapterPosition());
        }
    }

    /**
     * Implemented by the host screen to handle a tapped program row by its position.
     */
    public interface OnHomeProgramListener {
        void onProgramClick(int position);
    }

}
