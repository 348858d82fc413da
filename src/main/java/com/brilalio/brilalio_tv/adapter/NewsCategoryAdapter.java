/*
 * Shows news categories as rows built from custom_news_category_item, each with the Arabic title
 * and an icon loaded through Functions.loadIcons. The adapter holds the caller's list by
 * reference, and updateCategoryList clears it, refills it and redraws every row. A click on a row
 * goes through its NewsCategoryViewHolder to the OnCategoryListener given at construction. Only
 * the adapter position is reported, which the listener resolves against the same list.
 */
package com.brilalio.brilalio_tv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.news_sections.NewsSectionList;
import com.brilalio.brilalio_tv.util.Functions;

import java.util.List;

public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.NewsCategoryViewHolder> {

    /**
     * This is the list handed to the constructor, not a copy, so updates through this adapter are
     * visible to whoever passed it in.
     */
    private List<NewsSectionList> mCategoryModel;
    private OnCategoryListener mOnCategoryListener;

    public NewsCategoryAdapter(List<NewsSectionList> categoryModel, OnCategoryListener onCategoryListener) {
        this.mCategoryModel = categoryModel;
        this.mOnCategoryListener = onCategoryListener;
        // Ids are positions, as getItemId below returns, so stable ids track slots rather than
        // particular categories.
        setHasStableIds(true);
    }

    /**
     * Clears and then copies in the new list. For example, 8 categories replaced by 5 leave 5
     * rows, all rebound by notifyDataSetChanged.
     */
    public void updateCategoryList(List<NewsSectionList> newCategoryList) {
        mCategoryModel.clear();
        mCategoryModel.addAll(newCategoryList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NewsCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_news_category_item, parent, false);
        return new NewsCategoryViewHolder(view, mOnCategoryListener);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCategoryViewHolder holder, int position) {

        NewsSectionList model = mCategoryModel.get(position);
        AppCompatTextView news_category_title = holder.itemView.findViewById(R.id.news_category_title);
        AppCompatImageView news_category_icon = holder.itemView.findViewById(R.id.news_category_icon);

        // The row shows the Arabic title field, not a generic title.
        news_category_title.setText(model.getTitleArabic());
        // Icons go through Functions.loadIcons instead of the loadImage call used for thumbnails
        // elsewhere.
        Functions.loadIcons(news_category_icon, model.getIcon(),null);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return (mCategoryModel != null) ? mCategoryModel.size() : 0;
    }

    public class NewsCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        private OnCategoryListener onCategoryListener;

        public NewsCategoryViewHolder(View itemView, OnCategoryListener onCategoryListener) {
            super(itemView);
            this.itemView = itemView;
            this.onCategoryListener = onCategoryListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This can pass RecyclerView.NO_POSITION (-1) if the row is clicked while an update is
            // pending.
            onCategoryListener.onCategoryClick(getAdapterPosition());
        }
    }

    public interface OnCategoryListener {
        void onCategoryClick(int position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
