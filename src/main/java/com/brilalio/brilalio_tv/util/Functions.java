/*
 * Static helpers used by the activities: keyboard and network checks, share intents, Glide loading
 * with a spinning placeholder, and height animations for expanding and collapsing views. There are
 * also tab fonts, date values, a self-repeating ViewPager2 auto-advance and margin updates.
 * Nothing is kept between calls; each helper acts only on the views or context it is given.
 */
package com.brilalio.brilalio_tv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Functions {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, a fresh one stands in so the call below has a view to take a token
        // from. A view that is not attached gives a null token.
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when no network is active, or when one exists but is not connected yet.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void shareFromApp(Activity activity, String text, String androidLink, String iosLink) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is the message, then the Android link, then the iOS link, separated by
        // blank lines.
        share.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + androidLink + "\n\n" + iosLink);
        activity.startActivity(Intent.createChooser(share, "مشاركة التطبيق"));
    }

    public static void shareLink(Context context, String title, String url) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        Intent chooser = Intent.createChooser(share, "مشاركة عبر");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws. An Activity context keeps the chooser in its own task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void loadImage(ImageView imageView, String url, CircularProgressDrawable progressDrawable) {
        // DiskCacheStrategy.ALL caches both the downloaded original and the resized result on
        // disk, so a repeat load can skip the network.
        RequestOptions options = new RequestOptions()
                .placeholder(progressDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadIcons(ImageView imageView, String url, CircularProgressDrawable progressDrawable) {
        // Unlike loadImage, this keeps Glide's default disk caching and scales the icon to fit
        // inside the view without cropping.
        RequestOptions options = new RequestOptions()
                .placeholder(progressDrawable)
                .fitCenter();
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadImageWithProgress(ImageView imageView, String url, CircularProgressDrawable progressDrawable) {
        loadImage(imageView, url, progressDrawable);
    }

    public static CircularProgressDrawable getProgressDrawable(Context context) {
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setCenterRadius(30f);
        // The drawable is started here so the placeholder spins as soon as Glide shows it. Stroke
        // width and radius are in pixels.
        progressDrawable.start();
        return progressDrawable;
    }

    public static void expand(final View v) {
        // Measuring at the parent's exact width with unbounded height gives the view's natural
        // height. The parent must already be laid out and must be a View; otherwise the width is 0
        // or the cast fails.
        int matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        int wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(matchParentMeasureSpec, wrapContentMeasureSpec);
        final int targetHeight = v.getMeasuredHeight();

        // older versions of android (pre API 21) cancel animations for views with a height of 0
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly; for example, target 300 at time 0.5 gives 150. At the end
                // it becomes WRAP_CONTENT, so later content changes still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // With the duration set just above, 300 px at density 2 runs for 150 ms.
        v.startAnimation(animation);
    }

    public static void collapse(final View v) {
        // Starts from the current measured height. A view that was never measured or is already 0
        // tall is hidden at once, with no animation.
        final int initialHeight = v.getMeasuredHeight();
        if (initialHeight == 0) {
            v.setVisibility(View.GONE);
            return;
        }

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end only visibility changes, and the height keeps its last frame's value.
                // expand overwrites that height before it animates. For example, 200 px at time
                // 0.25 was set to 200 - 50 = 150.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    public static void fontStyle(TabLayout tabLayout, Context context) {
        // The font is read from assets on every call. The tabs must already exist, because this
        // walks the TabLayout's first child and expects one ViewGroup per tab.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/tajawal_bold.ttf");
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        for (int j = 0; j < tabs.getChildCount(); j++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(j);
            for (int i = 0; i < tab.getChildCount(); i++) {
                View tabViewChild = tab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    public static String getFormattedDate(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Returns the current local time as yyyy-MM-dd HH:mm:ss. The English locale keeps the
        // digits Latin whatever the device language is.
        return dateFormat.format(new Date());
    }

    public static void runnable(final ViewPager2 pager, final int size, final int position) {
        // posted through the pager: it waits while the pager is detached and goes with it
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wraps to the first page after the last; with size 3 the pages go 0, 1, 2, 0. The
                // current item is read at each tick, so a manual swipe moves the start point. size
                // must be positive, because 0 makes the modulo throw ArithmeticException.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % size);
                // Re-posting this same Runnable repeats the advance every 5 seconds.
                pager.postDelayed(this, 5000);
            }
        }, 5000);
    }

    public static int getDay(Context context) {
        // Calendar.DAY_OF_WEEK in the default time zone, where 1 is Sunday and 7 is Saturday.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged. The values are in pixels.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
