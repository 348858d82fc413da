/*
 * Drives MainActivity's home tab, the news tab and the screens they open under Robolectric, and
 * checks which intent each tap starts and what each screen shows. Home content is read from and
 * written to the Room rows under key 2. The update time saved in SharedPreferenceHelper decides
 * whether a start reads that row or fetches again. Most tests begin with startApp() and then wait
 * on the first section title, which is read only while home_container is visible. Taps are checked
 * by reading the intent back with nextStarted() instead of launching the screen.
 */
package com.brilalio.brilalio_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.cache.BrilalioRoomDatabase;
import com.brilalio.brilalio_tv.cache.Response;
import com.brilalio.brilalio_tv.cache.ResponseDao;
import com.brilalio.brilalio_tv.util.SharedPreferenceHelper;
import com.brilalio.brilalio_tv.view.MainActivity;
import com.brilalio.brilalio_tv.view.ui_activity.NewsDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.ProgramDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.VideoDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.WebViewActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.HomeFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.NewsFragment;
import com.brilalio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;

/** The home tab, its cache, the news tab, NewsDetailsActivity and WebViewActivity. */
public class HomeNewsTest extends AppTestCase {
    /**
     * NO_CONTENT is the message expected in message_place when a screen has nothing to list.
     * LATEST is the first home section's title in the fetched data, so seeing it means fetched
     * content is on screen.
     */
    private static final String NO_CONTENT = "لا يوجد محتوى!", LATEST = "آخر الأخبار";

    /** A tab of the home pager of the running MainActivity. */
    private static Fragment tab(MainActivity main, Class<?> type) {
        // The nav host holds the pager fragment, and the home tabs are that fragment's children,
        // not the activity's.
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // get() throws NoSuchElementException when no child of that class is attached.
        return pager.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static View homeView(MainActivity main) {
        return tab(main, HomeFragment.class).getView();
    }

    private static String text(View root, int id) {
        // The view is cast without a check, so id must name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String newsTitle(View root) {
        // Returns "" while home_container is hidden, so a wait on a title cannot pass on text in a
        // layout that is not yet shown.
        return shown(root, R.id.home_container) ? text(root, R.id.first_section_title) : "";
    }

    private static View item(RecyclerView list, int position) {
        // A RecyclerView binds holders only for rows it has laid out, so scrolling first gives an
        // off-screen position a holder; the wait lets the layout pass run.
        list.scrollToPosition(position);
        waitFor("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a list's item; returns the intent it started. */
    private static Intent click(RecyclerView list, int position) {
        item(list, position).performClick();
        return nextStarted();
    }

    private static void assertOpens(Intent intent, Class<?> screen, Object... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // extras holds key and value pairs: even indexes are keys and odd indexes the expected
        // values, so an odd count throws ArrayIndexOutOfBoundsException. The key doubles as the
        // assertion message, so a failure names the extra that differs.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals((String) extras[i], extras[i + 1], intent.getExtras().get((String) extras[i]));
        }
    }

    private static ResponseDao dao() {
        return BrilalioRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).responseDao();
    }

    private static void cacheHome(String json) {
        // Deleting first leaves a single home row for the app to read back. The quote swap lets
        // tests write JSON with single quotes inside Java strings.
        dao().deleteContent(2);
        dao().insert(new Response(0, 2, "", json.replace('\'', '"')));
    }

    private static MainActivity startHome(String newsTitle) {
        MainActivity main = startApp();
        // Waiting for a given title tells fetched content (LATEST) apart from cached content the
        // test rewrote.
        waitFor("home tab showing " + newsTitle, () -> newsTitle.equals(newsTitle(homeView(main))));
        return main;
    }

    private static Intent openSection(int position) {
        // Calls startApp() itself, so each call works on a fresh MainActivity.
        RecyclerView grid = tab(startApp(), NewsFragment.class).getView().findViewById(R.id.recycler_view_id);
        waitFor("the news sections", () -> grid.getAdapter() != null);
        // The served data has three news sections; the later tests open them by positions 0 and 1.
        assertEquals(3, grid.getAdapter().getItemCount());
        return click(grid, position);
    }

    @Test
    public void homeTabShowsSliderAndSectionsAndOpensItems() {
        MainActivity main = startHome(LATEST);
        View home = homeView(main); // sections titled from the data
        assertEquals("البرامج", text(home, R.id.second_section_title));
        assertEquals("الفيديو", text(home, R.id.third_section_title));
        RecyclerView news = home.findViewById(R.id.latest_news_recycle_view);
        RecyclerView programs = home.findViewById(R.id.latest_program_recycler_view);
        RecyclerView videos = home.findViewById(R.id.latest_video_recycler_view);
        assertEquals(4, news.getAdapter().getItemCount());
        ViewPager2 slider = home.findViewById(R.id.main_slider);
        assertEquals(3, slider.getAdapter().getItemCount());
        // After five seconds of main-looper time the slider must have moved exactly one page, from
        // 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("the slider advances by itself", 1, slider.getCurrentItem());

        String base = BrilalioServiceClient.BASE_URL;
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so clicking that list's
        // position 1 taps the second slide.
        assertOpens(click((RecyclerView) slider.getChildAt(0), 1), WebViewActivity.class,
                "news_url", base + "news_view.php?id=8", "share_url", "https://tvchannel.example/news/8");
        assertOpens(click(news, 0), WebViewActivity.class, "title", "الأخبار",
                "news_url", base + "news_view.php?id=12", "share_url", "https://tvchannel.example/news/12",
                "news_title", "انطلاق ماراثون المدينة بمشاركة آلاف العدائين");
        assertOpens(click(videos, 0), VideoDetailsActivity.class, "id", 7, "video_id", "rs-6ILi8IHn",
                "date", "2021-03-07", "title", "حوار مفتوح حول التعليم عن بعد");
        assertOpens(click(programs, 0), ProgramDetailsActivity.class, "id", 6, "date", "2021-02-20",
                "image", base.replace("connect/v1/", "media/program-6.png"), "title", "عالم التقنية");

        // The "more" links switch the outer pager of the home tab's parent fragment, and each maps
        // to a fixed tab: news 1, programs 4, videos 2.
        ViewPager tabs = tab(main, HomeFragment.class).getParentFragment().getView().findViewById(R.id.view_pager);
        home.findViewById(R.id.more_news).performClick();
        assertEquals(1, tabs.getCurrentItem());
        home.findViewById(R.id.more_programs).performClick();
        assertEquals(4, tabs.getCurrentItem());
        home.findViewById(R.id.more_videos).performClick();
        assertEquals(2, tabs.getCurrentItem());
    }

    @Test
    public void homeHidesEmptySectionsAndShowsNoContentWithoutSections() {
        // Offline, the start must read the cached row, so the section titles come from the JSON
        // below.
        setOffline();
        // The news section has no lists array, while programs and videos each hold one item, so
        // only the first section container should hide.
        cacheHome("{'success':{'slider':[],'sections':[{'type':1,'title':'news'},"
                + "{'type':2,'title':'programs','lists':[{'id':1}]},{'type':3,'title':'videos','lists':[{'id':2}]}]}}");
        View home = homeView(startApp());
        waitFor("the cached home tab", () -> "programs".equals(text(home, R.id.second_section_title)));
        assertFalse(shown(home, R.id.first_section_container));
        assertTrue(shown(home, R.id.third_section_container));

        // With no sections at all the home tab shows the no-content view, and unlike the error
        // views it offers no retry button.
        cacheHome("{'success':{'slider':[],'sections':[]}}");
        View empty = homeView(startApp());
        waitFor("the no-content view", () -> shown(empty, R.id.no_con_layout));
        assertEquals(NO_CONTENT, text(empty, R.id.message_place));
        assertFalse(shown(empty, R.id.retry_btn));
    }

    @Test
    public void homeCacheReadsRoomWithinTheWindowAndFetchesAfterOrOnPull() throws Exception {
        startHome(LATEST);
        // The first start fetched and stored exactly one home row and set the update time.
        assertEquals(1, (int) dao().getCount(2));
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getUpdateTime() != 0);

        // Rewrites the stored row with a different first title. A start inside the cache window
        // then shows that title, which proves it read Room and did not fetch.
        String cached = dao().getContent(2).replace(LATEST, "أخبار محفوظة");
        cacheHome(cached);
        View home = homeView(startHome("أخبار محفوظة"));
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a swipe down calls
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(home.findViewById(R.id.refresh_content_id))).onRefresh();
        // A pull fetches regardless of the window, so LATEST replaces the rewritten title.
        waitFor("the fetched home tab", () -> LATEST.equals(newsTitle(home)));

        cacheHome(cached);
        prefs.saveUpdateTime(System.currentTimeMillis() - 301_000L); // by the clock, which a reboot keeps
        // With the update time 301 seconds old, the start must treat the row as stale and fetch,
        // so LATEST shows instead of the rewritten title.
        startHome(LATEST);
    }

    @Test
    public void homePullWhenTheServerFailsStopsAndShowsTheErrorView() throws Exception {
        View home = homeView(startHome(LATEST));
        // A server that is started and then stopped leaves a base URL with nothing listening, so
        // the pull's request fails.
        StubServer down = StubServer.start();
        down.stop();
        BrilalioServiceClient.BASE_URL = down.baseUrl();
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_content_id);
        // The spinner is switched on first, so the check below proves the failure path turns it
        // off.
        refresh.setRefreshing(true);
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
        waitFor("the error view", () -> shown(home, R.id.no_con_layout));
        assertFalse(refresh.isRefreshing());
        assertTrue(shown(home, R.id.retry_btn));
    }

    @Test
    public void homeSliderStopsPagingOnceTheScreenIsLeft() {
        MainActivity main = startHome(LATEST);
        ViewPager2 slider = homeView(main).findViewById(R.id.main_slider);
        ListView menu = main.findViewById(R.id.menu_list);
        // Menu item 3 replaces the home pager with another screen; the slider reference is kept
        // only to read its page afterwards.
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // a page change already due may still come
        int shown = slider.getCurrentItem();
        // Twelve seconds is more than twice the five that were enough for one automatic change in
        // the first test, so a still-running timer would move the page.
        for (int second = 0; second < 12; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(shown, slider.getCurrentItem());
        }
    }

    @Test
    public void homeOfflineWithEmptyRoomShowsNoConnectionUntilRetry() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before going offline so the same connection can be restored for the retry.
        NetworkInfo online = manager.getActiveNetworkInfo();
        setOffline();
        View home = homeView(startApp());
        waitFor("the no-connection view", () -> shown(home, R.id.no_con_layout));
        assertTrue(shown(home, R.id.retry_btn));
        assertFalse(shown(home, R.id.home_container));

        // Only after the network is restored can the retry click fetch the home content.
        shadowOf(manager).setActiveNetworkInfo(online);
        home.findViewById(R.id.retry_btn).performClick();
        waitFor("the home tab after retry", () -> LATEST.equals(newsTitle(home)));
        assertFalse(shown(home, R.id.no_con_layout));
    }

    @Test
    public void newsDetailsLoadsMoreAndOpensNews() {
        Intent section = openSection(0);
        // The section icon URL uses the same API-path-to-media-path swap as program images.
        assertOpens(section, NewsDetailsActivity.class, "id", 1, "name", "أخبار محلية",
                "icon", BrilalioServiceClient.BASE_URL.replace("connect/v1/", "media/section-local.png"));
        // Launches with the intent the grid started, so the activity reads the same extras the app
        // passed.
        NewsDetailsActivity details = launch(NewsDetailsActivity.class, section).get();
        assertEquals("أخبار محلية", text(details.findViewById(android.R.id.content), R.id.title_id));
        RecyclerView list = details.findViewById(R.id.news_list_rv);
        waitFor("the first page", () -> list.getAdapter() != null);
        assertEquals("5 news + footer", 6, list.getAdapter().getItemCount());
        // Position 5 is the footer row after the first page's five items, and its loading_more
        // view requests the next page.
        item(list, 5).findViewById(R.id.loading_more).performClick();
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 8);

        // Position 6 lies past the first page's news at 0 to 4, so it opens an item of the second
        // page, news 7, titled with the section name.
        assertOpens(click(list, 6), WebViewActivity.class, "title", "أخبار محلية",
                "news_url", BrilalioServiceClient.BASE_URL + "news_view.php?id=7",
                "share_url", "https://tvchannel.example/news/7");
    }

    @Test
    public void newsDetailsFooterOnlyWhilePagesRemainAndEmptySectionShowsNoContent() {
        // Section 1 fits in one page, so no footer row follows its three items.
        RecyclerView list = launch(NewsDetailsActivity.class, openSection(1)).get().findViewById(R.id.news_list_rv);
        waitFor("the news of a one-page section", () -> list.getAdapter() != null);
        assertEquals("3 news, no footer", 3, list.getAdapter().getItemCount());

        // Only the id extra is passed. Section 4 has no news, so the screen shows the no-content
        // view and hides the list.
        View root = launch(NewsDetailsActivity.class, new Intent().putExtra("id", 4)).get()
                .findViewById(android.R.id.content);
        waitFor("the no-content view", () -> shown(root, R.id.no_con_layout));
        assertEquals(NO_CONTENT, text(root, R.id.message_place));
        assertFalse(shown(root, R.id.news_list_rv));
    }

    @Test
    public void webViewLoadsSharesAndGoesBackThroughHistory() {
        View home = homeView(startHome(LATEST));
        Intent opened = click(home.findViewById(R.id.latest_news_recycle_view), 0);
        WebViewActivity page = launch(WebViewActivity.class, opened).get();
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        String url = BrilalioServiceClient.BASE_URL + "news_view.php?id=12";
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("الأخبار", text(page.findViewById(R.id.web_view_toolbar), R.id.toolbar_title));

        // The page-finished callback is called by hand before sharing, because the share text
        // starts with the page title.
        shadow.getWebViewClient().onPageFinished(web, url);
        page.findViewById(R.id.share_icon).performClick();
        // The share icon starts a chooser, and the send intent it wraps is its EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(web.getTitle() + "\nhttps://tvchannel.example/news/12", share.getStringExtra(Intent.EXTRA_TEXT));

        // Two history entries make canGoBack true, so the first back steps back in the page
        // history and keeps the activity; with one entry left, the second back finishes it.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(BrilalioServiceClient.BASE_URL + "news_view.php?id=8");
        page.findViewById(R.id.back_icon_layout).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.back_icon_layout).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webViewAddsTheMissingSchemeAndOpensOtherLinksInTheirApps() {
        WebViewActivity page = launch(WebViewActivity.class, new Intent()
                .putExtra("news_url", "tvchannel.example/news/1").putExtra("title", "الأخبار")).get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://tvchannel.example/news/1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tvchannel.example/news/2");
        assertEquals("http://tvchannel.example/news/2", shadowOf(web).getLastLoadedUrl());

        // A mailto link is not loaded in the WebView, since the last URL stays the same; it is
        // handed to an ACTION_VIEW intent instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@tvchannel.example");
        assertEquals("http://tvchannel.example/news/2", shadowOf(web).getLastLoadedUrl());
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:info@tvchannel.example", mail.getDataString());
    }
}
