/*
 * Robolectric tests for the drawer menu screens of MainActivity and for the live stream screen
 * opened from the toolbar. startConfigured waits until the configuration from StubServer has been
 * applied, and open taps a row of the drawer's menu list and returns the view of the fragment the
 * nav host then shows. Playback goes through ShadowMediaPlayer: stream info is registered and
 * created players are captured before a screen opens. Started screens are read from the recorded
 * intents and replayed with launch, and connectivity is switched on the shadow
 * ConnectivityManager.
 */
package com.brilalio.brilalio_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilalio.brilalio_tv.view.MainActivity;
import com.brilalio.brilalio_tv.view.ui_activity.AboutDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.LiveStreamActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.HomePagerFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Drawer screens (schedule, radio, about, contact us) and the toolbar's live stream, from the app's start. */
public class DrawerScreensTest extends AppTestCase {
    /**
     * The streams the tests expect from the configuration; ShadowMediaPlayer needs media info
     * registered for these exact data sources.
     */
    private static final String RADIO = "http://tvchannel.example/radio/stream.mp3";
    private static final String LIVE = "http://tvchannel.example/live/stream.m3u8";
    /**
     * Positions in the drawer's menu list; position 0 is opened to leave the radio screen.
     */
    private static final int SCHEDULE = 1, RADIO_ITEM = 2, ABOUT = 3, CONTACT = 4;

    private static MainActivity startConfigured() {
        MainActivity main = startApp();
        // The social media layout becoming visible is the sign used here that the configuration
        // has arrived.
        waitFor("the configuration", () -> main.social_media_layout.getVisibility() == View.VISIBLE);
        return main;
    }

    private static View open(MainActivity main, int item) {
        ListView menu = main.findViewById(R.id.menu_list);
        // performItemClick needs a row view, so the adapter builds a fresh one for the position;
        // the position also serves as the row id.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        // Runs the fragment change posted by the click before the nav host is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView();
    }

    private static View day(View schedule, int index) {
        ViewPager pager = schedule.findViewById(R.id.timeline_vp);
        // Day index 0 is Sunday, the same order as the tabs checked in the schedule test.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The text of the snackbar shown now, or null; lets it time out afterwards. */
    private static String snackbar(Activity activity) {
        // The first idle shows the snackbar; the 3-second advance then lets it time out, so a
        // later call does not find the old one.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return text == null ? null : text.getText().toString();
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void scheduleShowsSevenDaysTodaySelectedEachDayLoadedFridayEmpty() {
        // getValue runs from 1 for Monday to 7 for Sunday; modulo 7 maps Sunday 7 to 0 and leaves
        // Saturday at 6, matching the tabs, which start with Sunday.
        int today = LocalDate.now().getDayOfWeek().getValue() % 7; // Sunday 0 .. Saturday 6
        MainActivity main = startConfigured();
        View schedule = open(main, SCHEDULE);
        TabLayout tabs = schedule.findViewById(R.id.timeline_tab);
        int[] names = {R.string.str_sunday, R.string.str_monday, R.string.str_tuesday, R.string.str_wednesday,
                R.string.str_thursday, R.string.str_friday, R.string.str_saturday};
        assertEquals(7, tabs.getTabCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(main.getString(names[i]), String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(today, tabs.getSelectedTabPosition());
        assertEquals(today, ((ViewPager) schedule.findViewById(R.id.timeline_vp)).getCurrentItem());

        // Each day counts as loaded once its loading view is GONE; all seven fragments are
        // checked, not only the one shown.
        waitFor("every day's schedule", () -> {
            for (int i = 0; i < 7; i++) {
                if (day(schedule, i).findViewById(R.id.loading).getVisibility() != View.GONE) return false;
            }
            return true;
        });
        // Expected rows from Sunday to Saturday; Friday, index 5, has none, and a list without an
        // adapter counts as 0.
        int[] counts = {4, 3, 3, 3, 4, 0, 3};
        for (int i = 0; i < 7; i++) {
            RecyclerView list = day(schedule, i).findViewById(R.id.timeline_rv);
            assertEquals("day " + (i + 1), counts[i], list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
        }
        RecyclerView sunday = day(schedule, 0).findViewById(R.id.timeline_rv);
        // measure with 0 passes UNSPECIFIED specs; the explicit layout to 800 by 2000 makes the
        // list create its rows, so child 0 exists.
        sunday.measure(0, 0);
        sunday.layout(0, 0, 800, 2000);
        // containsAll ignores order and any other texts in the row.
        assertTrue(texts(sunday.getChildAt(0)).containsAll(List.of("بث مباشر", "08:00", "صباح الخير")));

        // Friday shows the empty-content message with the retry button hidden, while Sunday shows
        // no such layout.
        View friday = day(schedule, 5).findViewById(R.id.no_con_layout);
        assertEquals(View.VISIBLE, friday.getVisibility());
        assertEquals("لا يوجد محتوى!", ((TextView) friday.findViewById(R.id.message_place)).getText().toString());
        assertEquals(View.GONE, friday.findViewById(R.id.retry_btn).getVisibility());
        assertEquals(View.GONE, day(schedule, 0).findViewById(R.id.no_con_layout).getVisibility());
    }

    @Test
    public void radioPlaysTheConfiguredStreamAndReleasesItWhenLeft() {
        // Media info is keyed by data source and registered before the screen creates its player;
        // the second argument is the preparation delay, zero here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created, so the test can require exactly one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = startConfigured();
        open(main, RADIO_ITEM);
        waitFor("the radio to play", () -> players.size() == 1 && players.get(0).getState() == State.STARTED);
        assertEquals(DataSource.toDataSource(RADIO), players.get(0).getDataSource());

        open(main, 0);
        // END is the state a released player reaches, so leaving the screen must release the
        // player.
        assertEquals(State.END, players.get(0).getState());
    }

    @Test
    public void radioStreamThatFailsWhilePreparingShowsNoContent() {
        // A 10-second preparation delay keeps the player in PREPARING long enough for the error
        // below to be injected.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new ShadowMediaPlayer.MediaInfo(60000, 10000));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View radio = open(startConfigured(), RADIO_ITEM);
        waitFor("the stream to prepare", () -> players.size() == 1 && players.get(0).getState() == State.PREPARING);
        // Reports a failure through the player's error listener; the screen must then hide its
        // loading view and show the empty-content message.
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(View.GONE, radio.findViewById(R.id.loading).getVisibility());
        assertEquals("لا يوجد محتوى!", ((TextView) radio.findViewById(R.id.message_place)).getText().toString());
    }

    @Test
    public void scheduleOpenWhenTheScreenIsRecreated() {
        // Launching MainActivity directly skips the splash screen.
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent());
        open(controller.get(), SCHEDULE);
        // The activity is rebuilt, and afterwards the nav host must hold the home pager fragment.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                instanceof HomePagerFragment);
    }

    @Test
    public void liveIconPlaysTheLiveStreamSharesAndGoesBack() throws Exception {
        MainActivity main = startConfigured();
        main.findViewById(R.id.pulsator).performClick();
        Intent intent = nextStarted();
        assertEquals(LiveStreamActivity.class.getName(), intent.getComponent().getClassName());
        LiveStreamActivity live = launch(LiveStreamActivity.class, intent).get();

        ShadowVideoView video = shadowOf((VideoView) live.findViewById(R.id.video_view));
        // The video view must be given the configured live stream.
        assertEquals(LIVE, video.getVideoURIString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LIVE), new ShadowMediaPlayer.MediaInfo(-1, 0));
        MediaPlayer player = new MediaPlayer();
        // ShadowVideoView prepares nothing on its own, so a player is prepared here with
        // registered info and handed to the video's prepared listener.
        player.setDataSource(LIVE);
        player.prepare();
        video.getOnPreparedListener().onPrepared(player); // the device's answer once the stream is ready
        // START shows that the activity's prepared listener begins playback.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        live.findViewById(R.id.share_icon).performClick();
        Intent share = shadowOf(live).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the shared text is fixed: the live stream's share link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://tvchannel.example/live"));

        live.findViewById(R.id.back_icon_layout).performClick();
        // The back control must finish the activity.
        assertTrue(live.isFinishing());
    }

    @Test
    public void aboutShowsItemsGridAndVersionAndOpensAnItem() {
        MainActivity main = startConfigured();
        View about = open(main, ABOUT);
        RecyclerView grid = about.findViewById(R.id.about_recycler_view);
        waitFor("the about items", () -> grid.getAdapter() != null);
        // The about screen lists 3 items, and the version text appears with its label.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("الإصدار: 1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());

        // Same forced layout as in the schedule test, so the first item's holder exists before it
        // is clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(AboutDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The expected icon URL comes from the server's base URL with its API path replaced by the
        // media path, so it follows whatever port the server uses.
        assertEquals(server.baseUrl().replace("connect/v1/", "media/about-us.png"), intent.getStringExtra("icon"));
        AboutDetailsActivity details = launch(AboutDetailsActivity.class, intent).get();
        assertEquals("من نحن", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.description)).getText().toString().startsWith("قناة تلفزيونية"));
    }

    @Test
    public void contactUsComposesMailToConfiguredAddressAndClearsFormOnReturn() {
        MainActivity main = startConfigured();
        View form = open(main, CONTACT);
        ((EditText) form.findViewById(R.id.user_name_et)).setText("سالم");
        ((EditText) form.findViewById(R.id.subject_et)).setText("اقتراح");
        ((EditText) form.findViewById(R.id.message_et)).setText("برنامج جديد");
        form.findViewById(R.id.send_btn).performClick();

        // The form starts a chooser for a result, wrapping an ACTION_SENDTO mail intent.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // MailTo.parse splits the mailto URI into recipient, subject and body; the body only needs
        // to contain the name and the message.
        MailTo mailTo = MailTo.parse(mail.getData().toString());
        assertEquals("info@tvchannel.example", mailTo.getTo());
        assertEquals("اقتراح", mailTo.getSubject());
        assertTrue(mailTo.getBody().contains("سالم") && mailTo.getBody().contains("برنامج جديد"));

        // Delivering a cancelled result to the activity must clear all three fields.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", ((EditText) form.findViewById(R.id.user_name_et)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.subject_et)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.message_et)).getText().toString());
    }

    @Test
    public void contactFormChecksNameThenMessageThenConnection() {
        MainActivity main = startConfigured();
        View form = open(main, CONTACT);
        // The checks run in order: name first, then message, then connection; the subject stays
        // empty throughout and triggers no message.
        form.findViewById(R.id.send_btn).performClick();
        assertEquals("أدخل الاسم", snackbar(main));
        ((EditText) form.findViewById(R.id.user_name_et)).setText("سالم");
        form.findViewById(R.id.send_btn).performClick();
        assertEquals("أدخل الرسالة أولاً", snackbar(main));
        ((EditText) form.findViewById(R.id.message_et)).setText("برنامج جديد");
        setOffline();
        form.findViewById(R.id.send_btn).performClick();
        assertEquals(main.getString(R.string.str_no_connection), snackbar(main));
        ShadowActivity.IntentForResult last = shadowOf(main).getNextStartedActivityForResult();
        // Passes when nothing was started or when what was started is not a chooser.
        assertTrue("no mail composed", last == null || !Intent.ACTION_CHOOSER.equals(last.intent.getAction()));
    }

    @Test
    public void offlineScheduleAndRadioShowNoConnectionAndRetryReloads() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = startConfigured();
        // Saved before going offline so it can be restored below.
        NetworkInfo online = connectivity(main).getActiveNetworkInfo();
        setOffline();
        View sunday = day(open(main, SCHEDULE), 0);
        View noConnection = sunday.findViewById(R.id.no_con_layout);
        assertEquals(View.VISIBLE, noConnection.getVisibility());
        // Retrying while still offline shows the no-connection snackbar and leaves the layout in
        // place.
        noConnection.findViewById(R.id.retry_btn).performClick();
        assertEquals(main.getString(R.string.str_no_connection), snackbar(main));

        shadowOf(connectivity(main)).setActiveNetworkInfo(online);
        // Back online, a retry loads Sunday's list and hides the no-connection layout.
        noConnection.findViewById(R.id.retry_btn).performClick();
        RecyclerView list = sunday.findViewById(R.id.timeline_rv);
        waitFor("the schedule after retry", () -> list.getAdapter() != null);
        assertEquals(View.GONE, noConnection.getVisibility());

        setOffline();
        View radio = open(main, RADIO_ITEM);
        assertEquals(View.VISIBLE, radio.findViewById(R.id.no_con_layout).getVisibility());
        // Offline, the radio screen shows no-connection without creating any MediaPlayer.
        assertTrue(players.isEmpty());
    }
}
