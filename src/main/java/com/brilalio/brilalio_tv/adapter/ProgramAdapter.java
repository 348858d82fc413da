/*
 * Shows programs as rows built from custom_program_item_new, with an optional trailing load-more
 * footer. View type 1 is a program row and type 2 is the footer. The footer sits at position
 * size() while numberOfPages > 1 and page <= numberOfPages, a rule shared by getItemCount and
 * getItemViewType. Each row bind starts its pulsator animation and opens ProgramDetailsActivity on
 * click. When the host fragment is a ProgramFragment, the footer shows its loading indicator on
 * tap and asks the fragment to load more. updateProgramList then appends that page and rebinds
 * everything, including the footer's state.
 */
package com.brilalio.brilalio_tv.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.program.ProgramList;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.util.MyLeadingMarginSpan2;
import com.brilalio.brilalio_tv.view.ui_activity.ProgramDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.ProgramFragment;

import java.util.List;
import java.util.Objects;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The host fragment. Load-more handling only happens when it is a ProgramFragment, and its
     * context serves for the network check and the toast.
     */
    private Fragment fragment;
    private int page;
    private int numberOfPages;
    public List<ProgramList> mProgramModels;
    /**
     * Overwritten by every row bind, so it always refers to the pulsator of the row bound most
     * recently, not to any fixed row.
     */
    public PulsatorLayout pulsator;

    public ProgramAdapter(List<ProgramList> programModels, Fragment fragment, int page, int numberOfPages) {
        this.mProgramModels = programModels;
        this.page = page;
        this.numberOfPages = numberOfPages;
        this.fragment = fragment;
        setHasStableIds(true);
    }

    /**
     * Appends the new page, or adopts the given list when none is held. For example, 12 programs
     * plus 12 with page 2 of 4 give 25 rows, the last being the footer.
     */
    public void updateProgramList(List<ProgramList> newProgramList, int page, int numberOfPages) {
        if (mProgramModels != null) {
            mProgramModels.addAll(newProgramList);
        } else {
            mProgramModels = newProgramList;
        }
        this.page = page;
        this.numberOfPages = numberOfPages;
        notifyDataSetChanged();
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public View loadingIndicator;
        public AppCompatTextView loadingMore;
        public RelativeLayout load_more_btn;

        public FooterViewHolder(View footerView) {
            super(footerView);
            load_more_btn = footerView.findViewById(R.id.loading_more);
            // Margins are applied once, when the footer holder is created, so recycled footers
            // keep them without rebinding.
            Functions.setMargins(load_more_btn,18,16,18,16);
            loadingMore = footerView.findViewById(R.id.loading_more_text);
            loadingIndicator = footerView.findViewById(R.id.loading_more_indicator);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_program_item_new, parent, false);
                viewHolder = new ProgramViewHolder(itemView);
                break;
            case 2:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_load_more_layout, parent, false);
                viewHolder = new FooterViewHolder(footerView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 1:
                ProgramList model = mProgramModels.get(position);
                AppCompatTextView program_title = holder.itemView.findViewById(R.id.program_title);
                ImageView program_thumbnail = holder.itemView.findViewById(R.id.program_thumbnail);

                pulsator = holder.itemView.findViewById(R.id.pulsator);
                // start() runs on every bind, including rebinds of recycled rows after
                // notifyDataSetChanged.
                pulsator.start();

                // title with a leading margin on its first line
                SpannableString spannedTitle = new SpannableString(model.getTitle());
                spannedTitle.setSpan(new MyLeadingMarginSpan2(1,0), 0, spannedTitle.length(), 0);
                program_title.setText(spannedTitle);

                Functions.loadImage(program_thumbnail, model.getImage(),null);

                // Passes the program's id, title, date and image as extras. The lambda captures
                // the model for this bind, so recycled views open the item they currently show.
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(view.getContext(), ProgramDetailsActivity.class);
                    intent.putExtra("id", model.getId());
                    intent.putExtra("title", model.getTitle());
                    intent.putExtra("date", model.getDate());
                    intent.putExtra("image", model.getImage());
                    view.getContext().startActivity(intent);
                });
                break;
            case 2:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                if (fragment instanceof ProgramFragment){
                    // Objects.requireNonNull throws a NullPointerException if the fragment has no
                    // context when the footer is bound, for example once it is detached.
                    if (Functions.isNetworkAvailable(Objects.requireNonNull(fragment.getContext()))){

                        // Puts the footer back into its text state on each bind, undoing the
                        // indicator shown by a previous tap once new data arrives.
                        footerViewHolder.loadingMore.setVisibility(View.VISIBLE);
                        footerViewHolder.loadingIndicator.setVisibility(View.INVISIBLE);

                        footerViewHolder.load_more_btn.setOnClickListener(view -> {
                            footerViewHolder.loadingMore.setVisibility(View.INVISIBLE);
                            footerViewHolder.loadingIndicator.setVisibility(View.VISIBLE);
                            ((ProgramFragment)fragment).OnLoadMoreClickListener();
                        });
                    }else {
                        // When offline, no listener is set in this bind and only a long toast
                        // appears, so the network check is repeated on the next rebind.
                        Toast.makeText(fragment.getContext(), "يتعذر الاتصال بالشبكة", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mProgramModels != null) {
            if (numberOfPages > 1) {
                // Example: numberOfPages 3 with 30 programs. Page 3 gives 31 rows with the footer,
                // page 4 gives 30, and numberOfPages 1 always gives just the list size.
                if (page <= numberOfPages) {
                    return mProgramModels.size() + 1;
                } else {
                    return mProgramModels.size();
                }
            } else {
                return mProgramModels.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (numberOfPages > 1) {
            // Only the slot right after the last program can be the footer, and only while pages
            // remain by the same test as getItemCount.
            if (position == mProgramModels.size()) {
                if (page <= numberOfPages) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after an append the existing rows keep their ids and the new
        // ones get the next numbers.
        return position;
    }
}
