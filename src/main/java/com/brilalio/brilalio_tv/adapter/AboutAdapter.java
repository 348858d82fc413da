/*
 * Shows a list of AboutList items as rows with a title and an icon, and reports row taps to a
 * listener by position. The list passed to the constructor is held rather than copied.
 * updateAboutItem replaces its contents in place, so the caller's list changes too.
 */
package com.brilalio.brilalio_tv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.about.AboutList;
import com.brilalio.brilalio_tv.util.Functions;

import java.util.List;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AboutList> mAboutModels;
    private OnAboutListener mOnAboutListener;

    public interface OnAboutListener {
        void onAboutClick(int position);
    }

    public AboutAdapter(List<AboutList> aboutModels, OnAboutListener onAboutListener) {
        mAboutModels = aboutModels;
        mOnAboutListener = onAboutListener;

        // Stable IDs are the row positions returned by getItemId, so an ID belongs to a position
        // rather than to an item.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_news_category_item, parent, false);
        return new AboutViewHolder(view, mOnAboutListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Views are looked up on each bind rather than cached in the holder.
        AboutList model = mAboutModels.get(position);

        TextView title = holder.itemView.findViewById(R.id.news_category_title);
        AppCompatImageView icon = holder.itemView.findViewById(R.id.news_category_icon);

        title.setText(model.getTitle());
        Functions.loadIcons(icon, model.getAppIcon(), null);
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty adapter instead of a crash.
        if (mAboutModels != null) {
            return mAboutModels.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateAboutItem(List<AboutList> aboutModels) {
        // Clearing and then adding keeps the same list object. notifyDataSetChanged redraws every
        // row because no finer change is reported.
        mAboutModels.clear();
        mAboutModels.addAll(aboutModels);
        notifyDataSetChanged();
    }

    public class AboutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View itemView;
        public OnAboutListener mOnAboutListener;

        public AboutViewHolder(View newsItem, OnAboutListener onAboutListener) {
            super(newsItem);
            itemView = newsItem;
            this.mOnAboutListener = onAboutListener;
            // The holder itself is the click listener, registered once at creation, so rebinding
            // never adds another.
            itemView.setOnClickListener(AboutViewHolder.this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on unchanged.
            mOnAboutListener.onAboutClick(getAdapterPosition());
        }
    }
}
