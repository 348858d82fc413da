/*
 * Binds a list of image URLs to RecyclerView items that each show one image, with the template's
 * title hidden. Tapping an item opens a full-screen dialog with a transparent background. In it a
 * PhotoView loads the same URL at original size through Glide without disk caching, and a loading
 * indicator is hidden once the load succeeds or fails. The dialog closes from its cancel icon, its
 * close area, a tap on the surrounding scroll view, a tap outside the photo, or a touch outside
 * the dialog.
 */
package com.brilalio.brilalio_tv.adapter;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.util.Functions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Objects;

public class GallerySliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Image URLs in display order; getItemCount reads its size without a null check.
     */
    public List<String> imageItems;
    /**
     * Indicator of the most recently opened zoom dialog; each zoomImageDlg call reassigns it, and
     * that call's Glide listener hides it.
     */
    public AVLoadingIndicatorView loading;

    public GallerySliderAdapter(Context context, List<String> imageItems) {
        this.context = context;
        this.imageItems = imageItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_slider_templete, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String model = imageItems.get(position);

        ImageView img = holder.itemView.findViewById(R.id.slider_img);
        AppCompatTextView title = holder.itemView.findViewById(R.id.slider_title);

        // The template has a title view, but this adapter only holds URLs, so the title is hidden
        // on every bind.
        title.setVisibility(View.GONE);

        Functions.loadImage(img, model, null);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and the item view's own context to open
                // the zoom dialog.
                zoomImageDlg(imageItems.get(position), holder.itemView.getContext());
            }
        });
    }

    /**
     * Builds and shows the zoom dialog for one URL. Every close path calls cancel and then dismiss
     * on the same dialog.
     */
    private void zoomImageDlg(String img_url, Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_zoom_layout);

        final AppCompatImageView cancel = dialog.findViewById(R.id.zoom_cancel);
        final AppCompatTextView error = dialog.findViewById(R.id.listError);
        final PhotoView photoView = dialog.findViewById(R.id.photo_view);
        // Stored in the adapter field so the Glide listener below can hide it.
        loading = dialog.findViewById(R.id.loading);

        ScrollView scrollView = dialog.findViewById(R.id.scrollView);


        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        RelativeLayout close = dialog.findViewById(R.id.main_zoom_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        // SIZE_ORIGINAL loads the image at full resolution rather than at the view's size, and
        // DiskCacheStrategy.NONE makes each opening fetch the image again instead of reading a
        // disk copy.
        RequestBuilder<Drawable> builder = Glide.with(mContext)
                .load(img_url).override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(null);

        // Both callbacks return false, so Glide still sets the image or the error on the PhotoView
        // itself; the listener only hides the indicator and, on failure, shows the error text.
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                Log.d("list_error", e.getMessage());
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                return false;
            }
        });
        builder.into(photoView);

        cancel.setOnClickListener(v -> {
            dialog.cancel();
            dialog.dismiss();
        });

        // Touching outside the dialog or pressing back also closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Keeps the keyboard hidden, stretches the window to fill the screen and clears the
        // default dialog background so the layout shows edge to edge.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    @Override
    public int getItemCount() {
        return imageItems.size();
    }

    /**
     * Plain holder; binding looks up the image and title views by ID on each bind.
     */
    public class SliderViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
