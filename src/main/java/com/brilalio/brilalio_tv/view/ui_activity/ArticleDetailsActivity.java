/*
 * Shows one article and the writer's other articles, both loaded over the network. onCreate gets
 * the article id and calls getArticleDetailsData, whose result fills the article views and stores
 * the writer fields. It then calls getWriterArticlesData for page 1, and that result fills the
 * bio, the social links and the paged list adapter. The adapter is created once and updated as
 * OnLoadMoreClickListener raises page. Tapping the writer image or name switches between the
 * description panel and the writer list, using the animator that is prepared once the panel is
 * first drawn.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.ArticlesOfAuthorAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.article_details.ArticleDetailsList;
import com.brilalio.brilalio_tv.api.article_details.ArticlesDetails;
import com.brilalio.brilalio_tv.api.article_writer_info.ArticleWriterList;
import com.brilalio.brilalio_tv.api.article_writer_info.ArticlesWriterInfo;
import com.brilalio.brilalio_tv.util.CustomDividerItemDecoration;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

public class ArticleDetailsActivity extends AppCompatActivity {

    private AVLoadingIndicatorView loadingView;
    private AppCompatTextView bio_of_author, writer_name, des_date_tv, description_of_article, listError;
    private AppCompatTextView des_title_tv, message_con;
    private ArticlesOfAuthorAdapter authorAdapter;
    private View description_layout, container, retry;
    /**
     * article_id is the article shown. writer_id is filled from the article response and reused
     * for every writer-list page. page starts at 1 and only OnLoadMoreClickListener raises it.
     */
    private int article_id, writer_id, page = 1;
    private View facebook_link, twitter_link;
    /**
     * These are filled by showArticleDetailsData; until then share_url and article_title are null,
     * and the share button passes whatever they hold at tap time.
     */
    private String share_url, writer, writer_img, article_date, article_title;
    /**
     * Becomes true when the writer-list adapter is created, so later pages update that adapter
     * instead of building a new one and adding another divider.
     */
    private Boolean isLoaded = false;
    public CircleImageView circleImageView;
    /**
     * The expand animator, from height 0 to the panel height. It is built in the first pre-draw
     * after article details arrive and reused by every expand.
     */
    private ValueAnimator mAnimator;
    private RecyclerView article_of_author_rv;
    private AppCompatImageView image_no_connection, image_no_content_place;
    private View no_con_layout, author_social_media;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);

        // check if calling activity is from notification
        boolean isFromNotification = getIntent().getBooleanExtra("from_notification", false);

        circleImageView = this.findViewById(R.id.author_image_id);
        container = this.findViewById(R.id.container);
        description_layout = this.findViewById(R.id.description_layout);
        article_of_author_rv = this.findViewById(R.id.article_of_author_rv);
        des_title_tv = this.findViewById(R.id.des_title_tv);
        author_social_media = this.findViewById(R.id.author_social_media);
        bio_of_author = this.findViewById(R.id.bio_of_author);
        writer_name = this.findViewById(R.id.writer_name);
        des_date_tv = this.findViewById(R.id.des_date_tv);
        description_of_article = this.findViewById(R.id.description_of_article);
        listError = this.findViewById(R.id.listError);
        loadingView = this.findViewById(R.id.loading);
        facebook_link = this.findViewById(R.id.facebook_link);
        twitter_link = this.findViewById(R.id.twitter_link);
        no_con_layout = this.findViewById(R.id.no_con_layout);

        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        // For custom Toolbar Layout
        LinearLayout article_toolbar = this.findViewById(R.id.article_toolbar);
        Toolbar toolbar = article_toolbar.findViewById(R.id.toolbar);
        TextView toolbar_title = article_toolbar.findViewById(R.id.toolbar_title);
        View toolbar_shadow = article_toolbar.findViewById(R.id.toolbar_shadow);
        View share_icon = article_toolbar.findViewById(R.id.share_icon);
        View back_icon = article_toolbar.findViewById(R.id.back_icon_layout);
        ImageView toolbar_icon = article_toolbar.findViewById(R.id.toolbar_icon);

        setSupportActionBar(toolbar);

        if (!isFromNotification) {
            // get data from calling activity
            article_id = getIntent().getIntExtra("article_id", 0);
        } else {
            // from notification
            String aid = getIntent().getStringExtra("id");
            // Notification payloads carry the id as a string, so it has to be present and numeric;
            // otherwise requireNonNull or parseInt throws here and onCreate fails.
            article_id = Integer.parseInt(Objects.requireNonNull(aid));
        }

        toolbar_icon.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(this.getResources().getString(R.string.str_articles));
        toolbar_shadow.setVisibility(View.VISIBLE);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Functions.shareLink(v.getContext(), article_title, share_url);
            }
        });

        // The image and the name share one toggle: a GONE panel counts as collapsed, so the tap
        // expands it, and any other state collapses it.
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (description_layout.getVisibility() == View.GONE) {
                    expand();
                } else {
                    collapse();
                }
            }
        });

        writer_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (description_layout.getVisibility() == View.GONE) {
                    expand();
                } else {
                    collapse();
                }
            }
        });

        // Retry checks connectivity first. Only when online does it hide the error view, show the
        // spinner and refetch the article, which in turn refetches the writer list.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Functions.isNetworkAvailable(ArticleDetailsActivity.this)) {
                    no_con_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    getArticleDetailsData(article_id);
                } else {
                    showSnackBar();
                }
            }
        });

        // The first load runs straight from onCreate, and the loading view's visibility is left
        // unchanged here.
        getArticleDetailsData(article_id);

    }


    /**
     * Shows the panel, hides the writer list and the bio, folds the social row with the shared
     * helper, then plays the prepared animator. It depends on mAnimator having been built by the
     * pre-draw listener in showArticleDetailsData.
     */
    private void expand() {
        //set Visible
        description_layout.setVisibility(View.VISIBLE);
        article_of_author_rv.setVisibility(View.GONE);
        Functions.collapse(author_social_media);
        bio_of_author.setVisibility(View.GONE);

        mAnimator.start();
    }

    /**
     * Slides the panel from its current on-screen height down to 0 with a new local animator and
     * leaves the field alone. Only at the end does it set the panel GONE, show the writer list
     * again, fade the bio in over 500 ms and unfold the social row. Because of that order, a tap
     * during the 350 ms slide still sees the panel as visible.
     */
    private void collapse() {
        int finalHeight = description_layout.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                description_layout.setVisibility(View.GONE);
                article_of_author_rv.setVisibility(View.VISIBLE);
                Animation fadeIn = AnimationUtils.loadAnimation(ArticleDetailsActivity.this, R.anim.fade_in);
                bio_of_author.setVisibility(View.VISIBLE);
                fadeIn.setDuration(500);
                bio_of_author.setAnimation(fadeIn);
                fadeIn.start();
                Functions.expand(author_social_media);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
    }

    /**
     * Builds a 350 ms int animator that writes each frame's value into the panel's layout height,
     * so the panel resizes from start to end pixels. For example, 0 to 480 expands it and 480 to 0
     * collapses it. The caller starts the animator.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (int) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = description_layout.getLayoutParams();
                layoutParams.height = value;
                description_layout.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(350);
        return animator;
    }

    /**
     * When online, hides the container and observes the LiveData the client returns for this id. A
     * null response or a null details list shows the no-connection view; otherwise
     * showArticleDetailsData fills the screen. The spinner is hidden in both cases. When offline,
     * no request is made and the no-connection view appears at once.
     */
    private void getArticleDetailsData(int article_id) {
        if (Functions.isNetworkAvailable(ArticleDetailsActivity.this)) {
            container.setVisibility(View.GONE);
            BrilalioServiceClient client = new BrilalioServiceClient();
            LiveData<ArticlesDetails> call = client.getArticleDetails(article_id);
            call.observe(this, new Observer<ArticlesDetails>() {
                @Override
                public void onChanged(ArticlesDetails articlesDetails) {
                    if (articlesDetails != null && articlesDetails.getArticleDetailsList() != null) {
                        container.setVisibility(View.GONE);
                        showArticleDetailsData(articlesDetails);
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


    /**
     * Uses the same pattern for one page of the writer's articles, turning the spinner on for the
     * request. A response with a success part goes to showWriterArticleData, and anything else
     * shows the no-connection view. The article result calls it with page 1, and
     * OnLoadMoreClickListener calls it for later pages.
     */
    private void getWriterArticlesData(int writerId, int page) {
        if (Functions.isNetworkAvailable(ArticleDetailsActivity.this)) {
            loadingView.setVisibility(View.VISIBLE);
            BrilalioServiceClient client = new BrilalioServiceClient();
            LiveData<ArticlesWriterInfo> call = client.getWriterArticleDetails(writerId, page);
            call.observe(this, new Observer<ArticlesWriterInfo>() {
                @Override
                public void onChanged(ArticlesWriterInfo articlesWriterInfo) {
                    if (articlesWriterInfo != null && articlesWriterInfo.getArticleWriterSuccess() != null) {
                        container.setVisibility(View.GONE);
                        showWriterArticleData(articlesWriterInfo);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        no_con_layout.setVisibility(View.VISIBLE);
                    }

                    loadingView.setVisibility(View.GONE);
                }
            });

        } else {
            container.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks connectivity again before drawing. With a success part present, it fills the name,
     * bio and social links, then either creates the list adapter or passes the new page to it.
     */
    private void showWriterArticleData(ArticlesWriterInfo articlesWriterInfo) {
        if (Functions.isNetworkAvailable(ArticleDetailsActivity.this)) {
            container.setVisibility(View.VISIBLE);
            if (articlesWriterInfo.getArticleWriterSuccess() != null) {
                // Fill author information data
                writer_name.setText(articlesWriterInfo.getArticleWriterSuccess().getWriterName());
                bio_of_author.setText(articlesWriterInfo.getArticleWriterSuccess().getWriterInformation());

                // An empty link hides its button, while a non-empty one opens the stored string as
                // a URI with ACTION_VIEW on tap. isEmpty is called directly on these strings, so
                // they must not be null.
                if (!articlesWriterInfo.getArticleWriterSuccess().getWriterFacebook().isEmpty()) {
                    facebook_link.setOnClickListener(v -> {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse(articlesWriterInfo.getArticleWriterSuccess().getWriterFacebook()));
                        startActivity(viewIntent);

                    });
                } else
                    facebook_link.setVisibility(View.GONE);

                if (!articlesWriterInfo.getArticleWriterSuccess().getWriterTwitter().isEmpty()) {
                    twitter_link.setOnClickListener(v -> {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse(articlesWriterInfo.getArticleWriterSuccess().getWriterTwitter()));
                        startActivity(viewIntent);

                    });
                } else
                    twitter_link.setVisibility(View.GONE);

                List<ArticleWriterList> listOfArticlesDetails = articlesWriterInfo.getArticleWriterSuccess().getLists();
                int maxPage = articlesWriterInfo.getArticleWriterSuccess().getMaxPage();
                // On the first page, builds the adapter from the writer fields stored by
                // showArticleDetailsData. It also sets 18 px horizontal padding, a vertical layout
                // manager and the divider, and turns off the list's own nested scrolling. After
                // isLoaded is set, later pages go to updateAuthorArticleList with the new page and
                // maxPage.
                if (!isLoaded) {
                    authorAdapter = new ArticlesOfAuthorAdapter(listOfArticlesDetails, this, page, maxPage, writer_id, writer_img, writer);
                    article_of_author_rv.setPadding(18, 0, 18, 0);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    article_of_author_rv.setLayoutManager(layoutManager);
                    CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(article_of_author_rv.getContext());
                    article_of_author_rv.addItemDecoration(itemDecoration);
                    article_of_author_rv.setNestedScrollingEnabled(false);
                    article_of_author_rv.setAdapter(authorAdapter);
                    isLoaded = true;
                } else {
                    authorAdapter.updateAuthorArticleList(listOfArticlesDetails, page, maxPage);
                }

            } else {
                // Shows the no-content version of the error view: retry is hidden, the no-content
                // image replaces the connection image, and a fixed message is set.
                container.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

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

    /**
     * Stores the share URL, writer id, name, image, date and title for the share button, the
     * writer request and the adapter, and shows them. It then immediately requests the current
     * page of the writer's articles.
     */
    private void showArticleDetailsData(ArticlesDetails articlesDetails) {
        container.setVisibility(View.VISIBLE);
        if (articlesDetails.getArticleDetailsList() != null) {
            ArticleDetailsList articleDetailsList = articlesDetails.getArticleDetailsList();

            description_of_article.setVisibility(View.VISIBLE);
            description_of_article.setText(articleDetailsList.getContent());

            share_url = articleDetailsList.getShareUrl();
            writer_id = articleDetailsList.getWriterId();
            writer = articleDetailsList.getWriterName();
            writer_img = articleDetailsList.getWriterImage();
            article_date = articleDetailsList.getDate();
            article_title = articleDetailsList.getTitle();

            Functions.loadImage(circleImageView, writer_img, null);

            des_title_tv.setText(article_title);
            des_date_tv.setText(article_date);
            writer_name.setText(writer);

            //get writer article data
            getWriterArticlesData(writer_id, page);

            // Waits for the first pre-draw so the panel has a real width, then removes itself so
            // it runs only once. It makes the panel visible and measures it at that exact width
            // with unbounded height. It then builds the expand animator, ending at
            // description_layout.getHeight().
            description_layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {

                    description_layout.getViewTreeObserver().removeOnPreDrawListener(this);
                    description_layout.setVisibility(View.VISIBLE);

                    final int widthSpec = View.MeasureSpec.makeMeasureSpec(description_layout.getWidth(), View.MeasureSpec.EXACTLY);
                    final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    description_layout.measure(widthSpec, heightSpec);

                    mAnimator = slideAnimator(0, description_layout.getHeight());

                    // Returning true lets this frame draw.
                    return true;
                }
            });
        } else
            loadingView.setVisibility(View.GONE);

    }

    /**
     * Moves to the next page and requests it; after page 1, for example, the next call fetches
     * page 2. The adapter then gets the new page number and list through updateAuthorArticleList.
     */
    public void OnLoadMoreClickListener() {
        page = ++page;
        getWriterArticlesData(writer_id, page);
    }


    /**
     * Shows a short no-connection snackbar on the root decor view, laid out right to left, with
     * its text in the bundled bold font. The font is loaded from assets on each call.
     */
    private void showSnackBar() {
        //Show no internet Snackbar
        final Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(),
                this.getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/tajawal_bold.ttf"));
        snackbar.show();
    }
}
