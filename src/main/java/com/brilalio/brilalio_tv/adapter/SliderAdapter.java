/*
 * A RecyclerView adapter for slider items, each showing a title and an image. Tapping an item
 * opens WebViewActivity with a news URL built from the service base URL and the item's web-view
 * path. zoomImageDlg builds a full-screen dialog that loads an image into a PhotoView with Glide.
 * It shows a loading indicator until the load ends and an error label if the load fails. The
 * indicator is stored in the shared loading field, which the Glide listener reads.
 */
package com.brilalio.brilalio_tv.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.main.Slider;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.WebViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Objects;

public class SliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public List<Slider> imageItems;
	public Context context;
	/**
	 * Holds the indicator of the zoom dialog built most recently; a later call to zoomImageDlg
	 * replaces it.
	 */
	public AVLoadingIndicatorView loading;

	/**
	 * The list is kept by reference and must not be null, because getItemCount calls size on it
	 * directly.
	 */
	public SliderAdapter(Context context, List<Slider> imageItems) {
		this.context = context;
		this.imageItems = imageItems;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// There is a single view type, so viewType is ignored.
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.custom_slider_templete, parent, false);
		return new SliderViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		Slider item = imageItems.get(position);

		ImageView slider_img = holder.itemView.findViewById(R.id.slider_img);
		AppCompatTextView slider_title = holder.itemView.findViewById(R.id.slider_title);

		slider_title.setText(item.getTitle());

		Functions.loadImage(slider_img, imageItems.get(position).getImage(), null);
		// The click reads the item again at the position bound here. The URL is BASE_URL followed
		// directly by the item's web-view value, with no separator added, so a value "news/5"
		// gives BASE_URL + "news/5".
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title",context.getResources().getString(R.string.str_news));
				intent.putExtra("news_url", BrilalioServiceClient.BASE_URL + imageItems.get(position).getWebView());
				intent.putExtra("news_title", imageItems.get(position).getTitle());
				intent.putExtra("share_url", imageItems.get(position).getShareUrl());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return imageItems.size();
	}

	public class SliderViewHolder extends RecyclerView.ViewHolder {

		/**
		 * This is the same view object that the superclass stores in its own itemView field.
		 */
		private View itemView;

		public SliderViewHolder(@NonNull View itemView) {
			super(itemView);
			this.itemView = itemView;
		}
	}

	/**
	 * Builds and shows a full-screen dialog that displays the image at imgUrl in a zoomable
	 * PhotoView.
	 */
	private void zoomImageDlg(String imgUrl, Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_zoom_layout);

		Objects.requireNonNull(dialog.getWindow()).getWindowManager().getDefaultDisplay();

		ImageView cancelBtn = dialog.findViewById(R.id.zoom_cancel);
		AppCompatTextView listError = dialog.findViewById(R.id.listError);
		final PhotoView photoView = dialog.findViewById(R.id.photo_view);
		loading = dialog.findViewById(R.id.loading);

		ScrollView scrollView = dialog.findViewById(R.id.scrollView);
		// Tapping the scroll area, the close layout, or the cancel button each cancels and then
		// dismisses the dialog.
		scrollView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		RelativeLayout zoomCloseBtn = dialog.findViewById(R.id.main_zoom_close);
		zoomCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		// SIZE_ORIGINAL loads the image at full resolution for zooming, and DiskCacheStrategy.NONE
		// makes it download again on each opening.
		RequestBuilder<Drawable> builder = Glide.with(context)
				.load(imgUrl)
				.override(Target.SIZE_ORIGINAL)
				.diskCacheStrategy(DiskCacheStrategy.NONE);
		builder.placeholder(null);
		// Both callbacks hide the indicator, and a failure also shows the error label and logs the
		// message. Returning false lets Glide apply its own default handling to the target.
		builder.listener(new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				loading.setVisibility(View.GONE);
				listError.setVisibility(View.VISIBLE);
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

		cancelBtn.setOnClickListener(v -> {
			dialog.cancel();
			dialog.dismiss();
		});

		// Touching outside does not close the dialog, but the back button still does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		// Keeps the keyboard hidden, stretches the window to the full screen, and clears the
		// window background so only the layout draws.
		Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.show();
	}
}
