/*
 * Starts the app through startApp() and checks MainActivity's menu, the configuration fetched into
 * Room under key 1 and shown as social icons, the drawer's screen switching, sharing the app and
 * the back-press sequence. Tests that need the configuration first wait for social_media_layout to
 * become visible. Offline with no cached row, that layout stays hidden. content() runs pending
 * fragment transactions before reading the nav host. settle() finishes drawer slides before the
 * drawer's state is checked.
 */
package com.brilalio.brilalio_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brilalio.brilalio_tv.api.configuration.Configration;
import com.brilalio.brilalio_tv.cache.BrilalioRoomDatabase;
import com.brilalio.brilalio_tv.view.MainActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.AboutFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.ContactUsFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.HomePagerFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.ProgramsTimeLineFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.RadioFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The start, the channel configuration, the drawer menu, share app and back. */
public class StartTest extends AppTestCase {

    private static MainActivity startWithConfiguration() {
        MainActivity main = startApp();
        waitFor("the configuration", () -> main.social_media_layout.getVisibility() == View.VISIBLE);
        return main;
    }

    private static Fragment content(MainActivity main) {
        // A menu click may leave its fragment change pending; executing pending transactions first
        // makes the lookup see the new fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Lets the drawer's slide run to its end, as the frames after it would. */
    private static void settle(MainActivity main) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Calling computeScroll() after the animation time has passed moves the drawer to its
        // final position, and the last idle runs the callbacks that follow.
        main.drawer.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    private static void clickMenu(MainActivity main, int position) {
        ListView menu = main.findViewById(R.id.menu_list);
        // The row is built fresh by the adapter and passed only as the clicked view; the id
        // argument is the position itself.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    @Test
    public void startOpensMainWithMenuAndHomeTabs() {
        MainActivity main = startApp();

        ListView menu = main.findViewById(R.id.menu_list);
        // Six entries: five screens plus sharing the app at the end.
        assertEquals(6, menu.getAdapter().getCount());
        String[] titles = {"الرئيسية", "جدول البرامج", "الراديو", "عن القناة", "اتصل بنا", "شارك التطبيق"};
        for (int i = 0; i < titles.length; i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.menu_item_title)).getText().toString());
        }

        Fragment home = content(main);
        assertTrue(home instanceof HomePagerFragment);
        TabLayout tabs = home.getView().findViewById(R.id.tablayout);
        assertEquals(6, tabs.getTabCount());
        assertEquals("الرئيسية", tabs.getTabAt(0).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(0, ((ViewPager) home.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void configurationIsFetchedStoredAndShown() {
        MainActivity main = startWithConfiguration();
        // The fetched configuration is stored as JSON under key 1 and reads back into Configration
        // with Gson.
        String cached = BrilalioRoomDatabase.getDatabase(main).responseDao().getContent(1);
        Configration configuration = new Gson().fromJson(cached, Configration.class);
        assertEquals("https://www.facebook.com/tvchannel.example", configuration.getSuccess().getSiteFacebook());

        // icons and links are parallel arrays: each icon's click must start ACTION_VIEW for the
        // link at the same index.
        int[] icons = {R.id.facebook_icon, R.id.twitter_icon, R.id.instegram_icon, R.id.telegram_icon, R.id.youtube_icon};
        String[] links = {configuration.getSuccess().getSiteFacebook(), configuration.getSuccess().getSiteTwitter(),
                configuration.getSuccess().getSiteInstagram(), configuration.getSuccess().getSiteTelegram(),
                configuration.getSuccess().getSiteYoutube()};
        for (int i = 0; i < icons.length; i++) {
            View icon = main.findViewById(icons[i]);
            assertEquals(View.VISIBLE, icon.getVisibility());
            icon.performClick();
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }

        // a link the configuration leaves empty hides its icon
        configuration.getSuccess().setSiteTwitter("");
        // Calls showFetchedData directly, without a fetch, to apply the edited configuration.
        main.showFetchedData(configuration);
        assertEquals(View.GONE, main.findViewById(R.id.twitter_icon).getVisibility());
    }

    @Test
    public void offlineTheCachedConfigurationIsShownElseIconsStayHidden() {
        setOffline();
        MainActivity first = startApp();
        // One second lets any start-up fetch attempt finish before the hidden state is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, first.social_media_layout.getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.facebook_icon).getVisibility());
        // With no configuration, the social button shows the no-connection snackbar and starts
        // nothing, so nextStarted() yields null.
        first.mediaIcon.performClick();
        ShadowLooper.idleMainLooper();
        TextView snackbar = first.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(first.getString(R.string.str_no_connection), snackbar.getText().toString());
        assertNull(nextStarted());

        // Parsing and then serialising with Gson stores the row in the form Gson writes for
        // Configration.
        String json = new Gson().toJson(new Gson().fromJson(
                "{\"success\":{\"site_facebook\":\"https://fb.example/tv\",\"site_twitter\":\"\",\"site_instagram\":\"\","
                        + "\"site_telegram\":\"\",\"site_youtube\":\"\",\"site_email\":\"tv@example.com\",\"site_url\":\"\","
                        + "\"site_android_app\":\"\",\"site_ios_app\":\"\",\"site_url_arabic\":\"\","
                        + "\"site_radio_stream\":\"http://radio.example/live\"}}", Configration.class));
        BrilalioRoomDatabase.getDatabase(first).responseDao().insert(
                new com.brilalio.brilalio_tv.cache.Response(0, 1, "2026-01-01 00:00:00", json));
        MainActivity second = startApp();
        waitFor("the cached configuration", () -> second.social_media_layout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, second.findViewById(R.id.facebook_icon).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.twitter_icon).getVisibility());
        // The radio stream URL is taken from the cached configuration as well.
        assertEquals("http://radio.example/live", second.radio_stream_url);
    }

    @Test
    public void drawerItemsReplaceTheContentAndShareApp() {
        MainActivity main = startWithConfiguration();
        main.menu_icon_layout.performClick();
        settle(main);
        assertTrue(main.drawer.isDrawerOpen(Gravity.START));
        main.menu_icon_layout.performClick();
        settle(main);
        assertFalse(main.drawer.isDrawerOpen(Gravity.START));

        Class<?>[] screens = {HomePagerFragment.class, ProgramsTimeLineFragment.class, RadioFragment.class,
                AboutFragment.class, ContactUsFragment.class};
        // Runs from the last screen down to home, so each click changes the screen and the loop
        // ends on HomePagerFragment.
        for (int i = screens.length - 1; i >= 0; i--) {
            // Opened without animation, so no settle() is needed before the click.
            main.drawer.openDrawer(Gravity.START, false);
            clickMenu(main, i);
            assertEquals(screens[i], content(main).getClass());
            assertFalse(main.drawer.isDrawerOpen(Gravity.START));
            assertEquals(i, main.selectedListItem);
            ListView menu = main.findViewById(R.id.menu_list);
            View row = menu.getAdapter().getView(i, null, menu);
            // The selected row gets a background drawable.
            assertNotNull(row.findViewById(R.id.menu_item_container).getBackground());
        }

        // Position 5 shares the app: it starts a chooser and leaves both the selection and the
        // content on home.
        clickMenu(main, 5);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text must hold both android_link and ios_link from the configuration.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(main.android_link) && text.contains(main.ios_link));
        assertEquals(0, main.selectedListItem);
        assertTrue(content(main) instanceof HomePagerFragment);
    }

    @Test
    public void backClosesTheDrawerReturnsHomeThenExitsOnTheSecondPress() {
        MainActivity main = startWithConfiguration();
        main.drawer.openDrawer(Gravity.START, false);
        // With the drawer open, back only closes it.
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawer.isDrawerOpen(Gravity.START));

        clickMenu(main, 3);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // From another screen, back returns to home and resets the selection to 0.
        main.onBackPressed();
        assertTrue(content(main) instanceof HomePagerFragment);
        assertEquals(0, main.selectedListItem);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ListView menu = main.findViewById(R.id.menu_list);
        assertEquals("the menu highlights home again", Color.TRANSPARENT,
                ((ColorDrawable) menu.getChildAt(3).findViewById(R.id.menu_item_container).getBackground()).getColor());

        // On home, the first back only shows the press-again toast; the second, right after it,
        // finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.str_press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
