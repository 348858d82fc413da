/*
 * Robolectric tests for the articles tab (index 3) and the gallery tab (index 5) of MainActivity
 * and the detail screens they open, using the data served by StubServer. Helpers select a tab by
 * tapping it, wait until a list's adapter reports an exact row count, bind a row by scrolling to
 * it and start a refresh through the SwipeRefreshLayout's private listener. Screens opened by the
 * app are only recorded, so each test checks the recorded intent and, when it goes on, launches
 * that screen itself. Two tests reach detail screens through a notification and
 * NotificationDialog; the offline cases save the active NetworkInfo before calling setOffline and
 * restore it afterwards.
 */
package com.brilalio.brilalio_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.view.MainActivity;
import com.brilalio.brilalio_tv.view.ui_activity.ArticleDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.GalleryDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.NotificationDialog;
import com.brilalio.brilalio_tv.view.ui_fragment.ArticleFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.GalleryFragment;
import com.brilalio.stubserver.StubServer;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Articles tab, article details, gallery tab, album details. */
public class ArticleGalleryTest extends AppTestCase {

    /** The tab's fragment view once it is selected by tapping its tab. */
    private static View tab(MainActivity main, int position, Class<? extends Fragment> type) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // Clicking the tab's view takes the same path as a user's tap rather than selecting the
        // tab in code.
        tabs.getTabAt(position).view.performClick();
        settle();
        // The pager's fragments live in the nav host fragment's child manager; the first one of
        // the requested type is returned, so this expects one such fragment to be attached.
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs what is due on the main looper, animations and layout included. */
    private static void settle() {
        // Unlike idle, which runs only tasks already due, this moves the looper clock one second
        // ahead and runs everything due up to then, such as animations and layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static RecyclerView listLoaded(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        // The count must match exactly, not be at least that: for example 6 after a first load or
        // a refresh and 9 after the articles' load-more.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Gives the RecyclerView a layout pass after its adapter changed, so rows can be bound
        // afterwards.
        settle();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and the
        // dereference then throws, so the scroll and settle above must come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener is private in SwipeRefreshLayout; calling it directly starts a refresh
        // without simulating a drag, and depends on the library keeping that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String sharedText() {
        Intent chooser = nextStarted();
        // Fails unless the next recorded start is a chooser; the text comes from the share intent
        // wrapped inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The intent the notification dialog's "view" button starts for a content notification. */
    private static Intent fromNotification(String type, String id) throws Exception {
        // Builds the notification's data payload with the content type and id; the call below must
        // report true for the opening to count as handled.
        JSONObject data = new JSONObject().put("id", id).put("type", type).put("share_url", "");
        assertTrue(OneSignal.handleNotificationOpened("عنوان", "نص", null, data));
        // The notification's start is only recorded, so the dialog activity is launched here with
        // that intent and its dialog is then taken from ShadowDialog.
        launch(NotificationDialog.class, nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.notification_button_1).performClick();
        return nextStarted();
    }

    @Test
    public void articlesTabPagesRefreshesAndOpensAnArticle() throws Exception {
        // Per the tests below, the first page has 6 rows and the sixth row, position 5, holds the
        // load-more control.
        View tab = tab(startApp(), 3, ArticleFragment.class);
        RecyclerView list = listLoaded(tab, R.id.recycler_view_id, 6);
        View first = row(list, 0);
        assertEquals("[التعليم بين الشاشة والسبورة, ليلى حسن]", texts(first).toString());
        waitFor("the writer's image", () -> ((ImageView) first.findViewById(R.id.author_image)).getDrawable() != null);
        // Loading the next page grows the list from 6 to 9 rows, so position 7 belongs to the
        // second page.
        row(list, 5).findViewById(R.id.loading_more).performClick();
        listLoaded(tab, R.id.recycler_view_id, 9);
        assertEquals("القراءة في زمن السرعة", texts(row(list, 7)).get(0));

        pullToRefresh(tab.findViewById(R.id.refresh_content_id));
        // A refresh goes back to the first page of 6 rows, and the spinner must be stopped once it
        // has loaded.
        listLoaded(tab, R.id.recycler_view_id, 6);
        assertFalse(((SwipeRefreshLayout) tab.findViewById(R.id.refresh_content_id)).isRefreshing());
        // Loading more after the refresh again gives 9 rows, which shows paging restarted from the
        // first page.
        row(list, 5).findViewById(R.id.loading_more).performClick();
        listLoaded(tab, R.id.recycler_view_id, 9);

        row(list, 1).performClick();
        Intent article = nextStarted();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The default 0 makes a missing extra fail; row 1 of the first page is expected to carry
        // article 4.
        assertEquals(4, article.getIntExtra("article_id", 0));
    }

    @Test
    public void articlesTabShowsTheErrorViewWhenTheServerCannotBeReached() {
        // Starting and then stopping a server yields a base URL on which nothing listens, so every
        // request fails; pointAtStandIn restores the URL before the next test.
        StubServer down = StubServer.start();
        down.stop();
        BrilalioServiceClient.BASE_URL = down.baseUrl();
        View tab = tab(startApp(), 3, ArticleFragment.class);
        // Polled because the failure arrives from a network thread.
        waitFor("the error view", () -> tab.findViewById(R.id.no_con_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.retry_btn).getVisibility());
    }

    @Test
    public void articleDetailsShowsArticleWriterAndShares() {
        View tab = tab(startApp(), 3, ArticleFragment.class);
        row(listLoaded(tab, R.id.recycler_view_id, 6), 0).performClick();
        ArticleDetailsActivity details = launch(ArticleDetailsActivity.class, nextStarted()).get();
        // The other articles by the same writer sit in the activity's layout, searched from the
        // decor view; 2 rows are expected here.
        RecyclerView others = listLoaded(details.getWindow().getDecorView(), R.id.article_of_author_rv, 2);
        View description = details.findViewById(R.id.description_layout);
        List<String> shown = texts(details.findViewById(R.id.container));
        assertEquals("[ليلى حسن, التعليم بين الشاشة والسبورة, 2021-03-10]", shown.subList(0, 3).toString());
        // Exactly four texts: writer, title and date, then the body, of which only the start is
        // compared.
        assertTrue(shown.get(3).startsWith("لم تعد الشاشة بديلاً") && shown.size() == 4);
        waitFor("the writer's image", () -> details.circleImageView.getDrawable() != null);

        // Tapping the writer's name switches to the writer view: description hidden, the other
        // articles, biography and social links shown, with only the Facebook icon visible for this
        // writer.
        details.findViewById(R.id.writer_name).performClick();
        settle();
        assertEquals(View.GONE, description.getVisibility());
        assertEquals(View.VISIBLE, others.getVisibility());
        assertEquals("كاتبة وباحثة في قضايا التعليم والمجتمع.", ((TextView) details.findViewById(R.id.bio_of_author)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bio_of_author).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.author_social_media).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.twitter_link).getVisibility());
        details.findViewById(R.id.facebook_link).performClick();
        assertEquals("https://www.facebook.com/layla.hassan.writer", nextStarted().getDataString());

        // Tapping the writer's image switches back to the article's description and hides the
        // biography.
        details.circleImageView.performClick();
        settle();
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals(View.GONE, others.getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.bio_of_author).getVisibility());

        // The share icon is searched under the toolbar, which scopes the lookup to that toolbar's
        // icon.
        details.findViewById(R.id.article_toolbar).findViewById(R.id.share_icon).performClick();
        // The shared text is the title, a newline, then the share link.
        assertEquals("التعليم بين الشاشة والسبورة\nhttps://tvchannel.example/articles/6", sharedText());
    }

    @Test
    public void writerLinksAndArticlesPageFromANotification() throws Exception {
        // Content type 4 with id 4 opens ArticleDetailsActivity for article 4, whose writer has 6
        // rows in the first page of other articles.
        ArticleDetailsActivity details = launch(ArticleDetailsActivity.class, fromNotification("4", "4")).get();
        RecyclerView others = listLoaded(details.getWindow().getDecorView(), R.id.article_of_author_rv, 6);
        assertEquals("الرياضة مدرسة للأخلاق", ((TextView) details.findViewById(R.id.des_title_tv)).getText().toString());
        details.findViewById(R.id.writer_name).performClick();
        settle();
        assertEquals(View.VISIBLE, details.findViewById(R.id.facebook_link).getVisibility());
        details.findViewById(R.id.twitter_link).performClick();
        assertEquals("https://twitter.com/samer_alali", nextStarted().getDataString());

        // The load-more control at position 5 grows the list from 6 to 7 rows, after which
        // position 5 shows an article.
        row(others, 5).findViewById(R.id.loading_more).performClick();
        listLoaded(details.getWindow().getDecorView(), R.id.article_of_author_rv, 7);
        assertEquals("[القراءة في زمن السرعة, 2021-02-05]", texts(row(others, 5)).toString());
        row(others, 1).performClick();
        assertEquals(3, nextStarted().getIntExtra("article_id", 0));
    }

    @Test
    public void galleryTabPagesRefreshesAndOpensAnAlbum() throws Exception {
        View tab = tab(startApp(), 5, GalleryFragment.class);
        // The grid also starts with 6 rows; its load-more adds one, giving 7.
        RecyclerView grid = listLoaded(tab, R.id.recycler_view_id, 6);
        assertEquals("[ماراثون المدينة]", texts(row(grid, 0)).toString());
        row(grid, 5).findViewById(R.id.loading_more).performClick();
        listLoaded(tab, R.id.recycler_view_id, 7);

        pullToRefresh(tab.findViewById(R.id.refresh_content_id));
        listLoaded(tab, R.id.recycler_view_id, 6);
        row(grid, 5).findViewById(R.id.loading_more).performClick();
        listLoaded(tab, R.id.recycler_view_id, 7);
        // After refresh and load-more, position 5 shows an album, so the load-more control has
        // moved on to position 6.
        assertEquals("[كواليس برنامج صباح الخير]", texts(row(grid, 5)).toString());

        row(grid, 0).performClick();
        Intent album = nextStarted();
        assertEquals(GalleryDetailsActivity.class.getName(), album.getComponent().getClassName());
        // The four extras are joined with spaces so a single assertion reports id, title, date and
        // share link together.
        assertEquals("3 ماراثون المدينة 2021-03-14 https://tvchannel.example/gallery/3", album.getIntExtra("id", 0)
                + " " + album.getStringExtra("title") + " " + album.getStringExtra("date") + " " + album.getStringExtra("share_url"));
    }

    @Test
    public void galleryRetryAfterAnOfflineLoadMoreShowsTheFirstPageAgain() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before going offline so the same NetworkInfo can be restored later.
        NetworkInfo online = manager.getActiveNetworkInfo();
        View tab = tab(startApp(), 5, GalleryFragment.class);
        RecyclerView grid = listLoaded(tab, R.id.recycler_view_id, 6);
        row(grid, 5).findViewById(R.id.loading_more).performClick();
        listLoaded(tab, R.id.recycler_view_id, 7);
        // With 7 rows the load-more control is now at position 6.
        View loadMore = row(grid, 6).findViewById(R.id.loading_more);
        setOffline();
        loadMore.performClick();
        // No waiting: the offline check shows the error layout during the click itself.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_con_layout).getVisibility());

        shadowOf(manager).setActiveNetworkInfo(online);
        tab.findViewById(R.id.retry_btn).performClick();
        // Retrying reloads from the first page, so the grid holds 6 rows again, not 7.
        listLoaded(tab, R.id.recycler_view_id, 6);
        assertEquals("[ماراثون المدينة]", texts(row(grid, 0)).toString());
    }

    @Test
    public void albumDetailsShowsTheSliderAndShares() {
        View tab = tab(startApp(), 5, GalleryFragment.class);
        row(listLoaded(tab, R.id.recycler_view_id, 6), 1).performClick();
        GalleryDetailsActivity details = launch(GalleryDetailsActivity.class, nextStarted()).get();
        ViewPager2 slider = details.findViewById(R.id.gallery_slider);
        waitFor("the album's images", () -> slider.getAdapter() != null);
        // The album at row 1 has 4 images; the adapter is set only once they have loaded, hence
        // the wait above.
        assertEquals(4, slider.getAdapter().getItemCount());
        assertEquals("[افتتاح المعرض الدولي للكتاب, 2021-03-12]", texts(details.findViewById(R.id.container)).toString());
        details.findViewById(R.id.gallery_toolbar).findViewById(R.id.share_icon).performClick();
        assertEquals("افتتاح المعرض الدولي للكتاب\nhttps://tvchannel.example/gallery/1", sharedText());
    }

    @Test
    public void zoomDialogClosesOnItsButton() throws Exception {
        // Content type 5 with id 2 opens GalleryDetailsActivity for album 2, which has 3 images.
        GalleryDetailsActivity details = launch(GalleryDetailsActivity.class, fromNotification("5", "2")).get();
        ViewPager2 slider = details.findViewById(R.id.gallery_slider);
        waitFor("the album's images", () -> slider.getAdapter() != null);
        assertEquals(3, slider.getAdapter().getItemCount());
        settle();
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; settle above lays
        // out page 0 so its holder exists.
        View page = ((RecyclerView) slider.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView;

        page.performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        zoom.findViewById(R.id.zoom_cancel).performClick();
        // The dialog's cancel button must close it, checked right after the click.
        assertFalse(zoom.isShowing());
    }

    @Test
    public void offlineTabsShowNoConnectionAndRetryLoads() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // Going offline before the app starts makes the first load of both tabs fail.
        setOffline();
        MainActivity main = startApp();
        View articles = tab(main, 3, ArticleFragment.class);
        View gallery = tab(main, 5, GalleryFragment.class);
        for (View tab : new View[] {articles, gallery}) {
            assertEquals(View.VISIBLE, tab.findViewById(R.id.no_con_layout).getVisibility());
        }
        shadowOf(manager).setActiveNetworkInfo(online);
        // Each tab reloads only through its own retry button, back to 6 rows with the error layout
        // hidden.
        for (View tab : new View[] {articles, gallery}) {
            tab.findViewById(R.id.retry_btn).performClick();
            listLoaded(tab, R.id.recycler_view_id, 6);
            assertEquals(View.GONE, tab.findViewById(R.id.no_con_layout).getVisibility());
        }
    }
}
