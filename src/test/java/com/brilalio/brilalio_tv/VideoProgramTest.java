/*
 * Robolectric tests that drive the home screen's videos and programs tabs through the real app
 * against a local StubServer, then follow clicks into the video and program details screens. Each
 * test starts from startApp() or launch(), picks a tab with tab(), reaches its list with list()
 * and a row with row(), and blocks on waitFor until asynchronous loads settle. Two tests copy
 * stubs/data into a temporary folder, edit one JSON file, start their own server on it, and point
 * BrilalioServiceClient's static URL at it. The helpers at the end share one order: select, idle
 * the main looper, then wait for an adapter, then scroll to a row.
 */
package com.brilalio.brilalio_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.view.MainActivity;
import com.brilalio.brilalio_tv.view.ui_activity.ProgramDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.VideoDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.AboutProgramFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.SeriesOfProgramFragment;
import com.brilalio.stubserver.StubServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Videos tab, video details, programs tab, program details and episodes. */
public class VideoProgramTest extends AppTestCase {
    /**
     * Indexes into the home TabLayout and the pager adapter; tab() passes them to both getTabAt
     * and getItem, so they must match the tab order.
     */
    private static final int VIDEOS = 2, PROGRAMS = 4;

    /**
     * Gives each test a fresh directory for its edited copy of the server data, deleted after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void videosTabPagesWhilePageAtMostMaxPageAndRefreshesToPageOne() throws Exception {
        // The first adapter is kept because a refresh installs a new adapter object, while loading
        // more appends to this one.
        RecyclerView list = list(tab(startApp(), VIDEOS));
        RecyclerView.Adapter<?> first = list.getAdapter();
        // Five video rows plus one footer row make 6, so position 5 is the footer holding
        // loading_more.
        assertEquals("page 1 of 2: five videos and the footer", 6, first.getItemCount());
        View row = row(list, 0);
        assertEquals(List.of("31:00", "حوار مفتوح حول التعليم عن بعد", "2021-03-07"), texts(row));
        ImageView thumbnail = row.findViewById(R.id.video_thumbnail);
        waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);

        row(list, 5).findViewById(R.id.loading_more).performClick();
        // Page 2 grows the same adapter from 6 to 8 items, with the footer still last at position
        // 7.
        waitFor("page 2", () -> first.getItemCount() == 8);
        assertEquals("page 2 of 2 keeps the footer", 2, first.getItemViewType(7));
        assertEquals("تقرير: أسواق رمضان تستعد لاستقبال الشهر الكريم", texts(row(list, 6)).get(1));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // calls onRefresh directly instead of simulating a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits on adapter identity, because the refreshed page 1 again has 6 items and a count
        // check could not tell it apart.
        waitFor("page 1 again", () -> list.getAdapter() != first);
        assertEquals(6, list.getAdapter().getItemCount());
        // Reaching 8 items again shows the refresh reset paging, so the next request is page 2
        // rather than page 3.
        row(list, 5).findViewById(R.id.loading_more).performClick();
        waitFor("page 2 after the refresh", () -> list.getAdapter().getItemCount() == 8);
    }

    @Test
    public void videosTabShowsNoConnectionThenRetriesIntoNoContent() throws Exception {
        // Every data file is copied so the server has a complete set, then videos.json alone is
        // overwritten with an empty array.
        File data = folder.newFolder();
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        Files.write(new File(data, "videos.json").toPath(), "[]".getBytes());
        StubServer empty = StubServer.start(data.toPath());
        try {
            // The static base URL must be set before startApp(), since the app reads it when it
            // first loads.
            BrilalioServiceClient.BASE_URL = empty.baseUrl();
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The current network info is saved here so the same object can be restored before the
            // retry.
            NetworkInfo online = manager.getActiveNetworkInfo();
            // The device is taken offline before the app starts, so the first videos request shows
            // the no-connection layout with its retry button.
            setOffline();
            View noCon = tab(startApp(), VIDEOS).getView().findViewById(R.id.no_con_layout);
            View retry = noCon.findViewById(R.id.retry_btn);
            assertTrue(noCon.getVisibility() == View.VISIBLE && retry.getVisibility() == View.VISIBLE);

            shadowOf(manager).setActiveNetworkInfo(online);
            retry.performClick();
            TextView message = noCon.findViewById(R.id.message_place);
            // Once back online, the retry gets an empty list and the same layout switches to the
            // no-content message with the retry button hidden.
            waitFor("the no-content view", () -> message.getText().toString().equals("لا يوجد محتوى!"));
            assertEquals(View.VISIBLE, noCon.getVisibility());
            assertEquals(View.GONE, retry.getVisibility());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            empty.stop();
        }
    }

    @Test
    public void videoDetailsFromVideosTabShowsAndPlays() {
        row(list(tab(startApp(), VIDEOS)), 0).performClick();
        VideoDetailsActivity details = launch(VideoDetailsActivity.class, nextStarted()).get();
        // The first video's id must reach the player as a YouTube embed URL.
        assertVideo(details, "حوار مفتوح حول التعليم عن بعد", "2021-03-07", "rs-6ILi8IHn");
    }

    @Test
    public void programsTabPagesItsGridAndOpensAProgram() {
        RecyclerView grid = list(tab(startApp(), PROGRAMS));
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // Five programs plus the footer make 6; the span lookup gives the footer 2 spans so it
        // fills a whole grid row.
        assertEquals("five programs and the footer", 6, adapter.getItemCount());
        assertEquals("the footer spans the row", 2,
                ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(5));
        assertEquals(List.of("عالم التقنية"), texts(row(grid, 0)));

        row(grid, 5).findViewById(R.id.loading_more).performClick();
        waitFor("page 2", () -> adapter.getItemCount() == 7);
        // After page 2, position 5 holds a program row, and the intent it starts must carry that
        // program's id 1 under the key "id".
        row(grid, 5).performClick();
        Intent intent = nextStarted();
        assertEquals(ProgramDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", 0));
    }

    @Test
    public void programDetailsShowsAboutWithEmptyLinksHiddenAndEpisodesTab() {
        // Position 2 of the first programs page is the program titled مطبخنا.
        row(list(tab(startApp(), PROGRAMS)), 2).performClick();
        ProgramDetailsActivity details = launch(ProgramDetailsActivity.class, nextStarted()).get();
        FragmentPagerAdapter tabs = tabs(details);
        assertEquals("مطبخنا", ((TextView) details.findViewById(R.id.program_title)).getText().toString());
        ImageView image = details.findViewById(R.id.program_image);
        waitFor("the image", () -> image.getDrawable() != null);
        assertEquals("عن البرنامج", tabs.getPageTitle(0));
        assertEquals("الحلقات", tabs.getPageTitle(1));

        View about = tabs.getItem(0).getView();
        assertTrue(texts(about).contains("كل اثنين وخميس الساعة 1:00 ظهراً"));
        // The Twitter and YouTube links are hidden when the program has no such link; the Facebook
        // link stays visible and starts an intent carrying its URL.
        assertEquals(View.GONE, about.findViewById(R.id.twitter_link).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.youtube_link).getVisibility());
        about.findViewById(R.id.facebook_link).performClick();
        assertEquals("https://www.facebook.com/tvchannel.example.matbakhna", nextStarted().getDataString());
    }

    @Test
    public void episodesLoadTheNextPageByTokenWithoutFooterAtTheEndAndOpenTheVideo() {
        RecyclerView grid = list(tab(startApp(), PROGRAMS));
        row(grid, 5).findViewById(R.id.loading_more).performClick();
        waitFor("page 2", () -> grid.getAdapter().getItemCount() == 7);
        row(grid, 5).performClick();
        RecyclerView episodes = list(tabs(launch(ProgramDetailsActivity.class, nextStarted()).get()).getItem(1));
        RecyclerView.Adapter<?> adapter = episodes.getAdapter();
        // Sixteen episodes plus the footer make 17, so position 16 is the footer.
        assertEquals("16 episodes and the footer", 17, adapter.getItemCount());

        row(episodes, 16).findViewById(R.id.loading_more).performClick();
        waitFor("the last page", () -> adapter.getItemCount() == 20);
        // After the last page the count is 20; view type 1 at position 19 is an episode, so no
        // footer (type 2) follows it.
        assertEquals("no footer on the last page", 1, adapter.getItemViewType(19));
        // Position 16 is now an episode, episode 17, whose intent must be flagged from_playlist.
        row(episodes, 16).performClick();
        Intent intent = nextStarted();
        assertTrue(intent.getBooleanExtra("from_playlist", false));
        assertVideo(launch(VideoDetailsActivity.class, intent).get(), "صباح الخير - الحلقة 17",
                "2021-01-17T08:00:00Z", "HfYjFM5DI4p");
    }

    @Test
    public void programDetailsKeepsAboutAndEpisodesWhenRecreated() {
        // The activity is launched directly with id 4 rather than reached through the programs
        // tab.
        ActivityController<ProgramDetailsActivity> controller = launch(ProgramDetailsActivity.class,
                new Intent().putExtra("id", 4));
        tabs(controller.get());
        controller.recreate();
        tabs(controller.get());
        // After recreate the fragments are looked up in the fragment manager, where the restored
        // about and episodes fragments live, instead of through the pager adapter.
        List<Fragment> shown = controller.get().getSupportFragmentManager().getFragments();
        Fragment about = shown.stream().filter(AboutProgramFragment.class::isInstance).findFirst().get();
        Fragment episodes = shown.stream().filter(SeriesOfProgramFragment.class::isInstance).findFirst().get();
        assertTrue(texts(about.getView()).contains("كل اثنين وخميس الساعة 1:00 ظهراً"));
        // Program 4's playlist yields four items once the restored episodes fragment has loaded.
        waitFor("the episodes", () -> list(episodes).getAdapter().getItemCount() == 4);
    }

    @Test
    public void episodeWhoseDateCannotBeReadShowsItAsItCame() throws Exception {
        File data = folder.newFolder();
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        Path playlists = new File(data, "playlists.json").toPath();
        // The second episode's published date is replaced with text that is not a date, to check
        // that the row shows that text as it came.
        Files.writeString(playlists, Files.readString(playlists).replace("2021-02-16T19:00:00Z", "قريباً"));
        StubServer changed = StubServer.start(data.toPath());
        try {
            // Only the YouTube playlist URL is redirected; program details still come from the
            // default server.
            BrilalioServiceClient.YOUTUBE_API_URL = changed.youtubeUrl();
            RecyclerView episodes = list(tabs(launch(ProgramDetailsActivity.class,
                    new Intent().putExtra("id", 3)).get()).getItem(1));
            assertEquals(List.of("ملاعب - الحلقة 2", "قريباً"), texts(row(episodes, 1)));
        } finally {
            changed.stop();
        }
    }

    /**
     * The wait on the title covers the asynchronous load; date and description are then read once,
     * and the player WebView's last loaded URL must be the embed URL for videoId.
     */
    private static void assertVideo(VideoDetailsActivity details, String title, String date, String videoId) {
        TextView titleView = details.findViewById(R.id.video_title);
        waitFor(title, () -> titleView.getText().toString().equals(title));
        assertEquals(date, ((TextView) details.findViewById(R.id.video_date)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.video_description)).getText().length() > 0);
        assertEquals("https://www.youtube.com/embed/" + videoId,
                shadowOf((WebView) details.findViewById(R.id.player_view)).getLastLoadedUrl());
    }

    /** Selects a tab of the home pager as the user does and returns its fragment. */
    private static Fragment tab(MainActivity main, int index) {
        // The nav host fragment's view holds both the TabLayout and the ViewPager of the home
        // screen.
        View pager = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView();
        ((TabLayout) pager.findViewById(R.id.tablayout)).getTabAt(index).select();
        // Idling the main looper runs the posted tab change, so the pager's fragment has a view
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        // The pager adapter is asked for the fragment at the same index that was just selected.
        return ((FragmentPagerAdapter) ((ViewPager) pager.findViewById(R.id.view_pager)).getAdapter()).getItem(index);
    }

    /** The "about" / "episodes" tabs, once get_one has answered. */
    private static FragmentPagerAdapter tabs(ProgramDetailsActivity details) {
        ViewPager pager = details.findViewById(R.id.view_pager);
        // The pager has no adapter until the program details have loaded, so callers must not read
        // the tabs before this wait.
        waitFor("the tabs", () -> pager.getAdapter() != null);
        return (FragmentPagerAdapter) pager.getAdapter();
    }

    private static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view_id);
        // The fragment's view exists before its list is filled, so this waits until an adapter is
        // attached.
        waitFor("the list of " + fragment, () -> list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView only creates holders for laid-out positions, so the list scrolls first and
        // then waits until a holder exists for that position.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
