/*
 * Opens push notifications through OneSignal.handleNotificationOpened, which reaches MyApp's
 * registered handler, and checks which screen it starts. The choice depends on MyApp's
 * appInForeground and appStopped flags: while the app is not stopped a NotificationDialog is
 * started, and after all activities have stopped a NotificationPopUp is. A data type picks the
 * item a content notification opens, and a launch URL makes it open a page. With neither, only a
 * closing button is offered. Activities are launched through show(), which records their
 * controllers in open so that leaveApp() can pause and stop them all.
 */
package com.brilalio.brilalio_tv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.view.MainActivity;
import com.brilalio.brilalio_tv.view.ui_activity.ArticleDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.GalleryDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.NotificationDialog;
import com.brilalio.brilalio_tv.view.ui_activity.NotificationPopUp;
import com.brilalio.brilalio_tv.view.ui_activity.ProgramDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.SplashActivity;
import com.brilalio.brilalio_tv.view.ui_activity.VideoDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.WebViewActivity;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Opened push notifications (OneSignal stand-in -> MyApp's handler) and the app's lifecycle state. */
public class NotificationTest extends AppTestCase {
    private static final String TITLE = "خبر عاجل";
    private static final String BODY = "تفاصيل الخبر";
    private static final String CLOSE = "إغلاق";
    /**
     * Controllers of activities still running. leaveApp() empties it, so it holds only the screens
     * launched since the user last left.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    /** startApp(), keeping the controllers: the splash finishes (pause, main resumes, stop, destroy). */
    private void start() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds of looper time let the splash start MainActivity before the splash is
        // paused.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        splash.pause();
        show(MainActivity.class, nextStarted());
        splash.stop().destroy();
    }

    /** Launches a started intent, checking it is for that screen. */
    private <T extends Activity> T show(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = launch(type, started);
        open.add(controller);
        return controller.get();
    }

    /** The user leaves the app: every open activity pauses and stops. */
    private void leaveApp() {
        for (ActivityController<?> controller : open) {
            controller.pause().stop();
        }
        // Clearing keeps already stopped controllers from being paused again on the next
        // leaveApp().
        open.clear();
    }

    /** Opens a notification through the OneSignal stand-in; returns the intent the app started. */
    private static Intent deliver(String launchUrl, JSONObject data) {
        // The call must return true for the handler to have run; the assertion message names the
        // expected cause when it does not.
        assertTrue("MyApp registered its opened handler", OneSignal.handleNotificationOpened(TITLE, BODY, launchUrl, data));
        return nextStarted();
    }

    private static JSONObject content(int type) throws Exception {
        // Every type uses item id 2, which assertShowsItem expects for each kind.
        return new JSONObject().put("id", "2").put("type", type).put("share_url", "https://tvchannel.example/x/2");
    }

    private static View button(Dialog dialog, int which) {
        // Any value other than 1 picks the second button.
        return dialog.findViewById(which == 1 ? R.id.notification_button_1 : R.id.notification_button_2);
    }

    private static List<String> texts(Dialog dialog) {
        // The dialog's texts are read from its window's decor view, in view order, which the tests
        // compare with fixed lists.
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void stateFollowsTheAppsActivities() {
        MyApp app = MyApp.getInstance();
        start();
        ActivityController<?> main = open.get(0);
        assertTrue("foreground once main resumes, splash stopping leaves it running", app.appInForeground && !app.appStopped);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertTrue("other trim levels change nothing", app.appInForeground);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue("background when the UI is hidden", !app.appInForeground && !app.appStopped);
        // appInForeground is false here but appStopped is not, so the dialog is still chosen; only
        // a stopped app gets the pop-up.
        assertEquals("background still shows the dialog", NotificationDialog.class.getName(),
                deliver(null, null).getComponent().getClassName());
        leaveApp();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue("stopped when the last activity stops, whatever trim follows", !app.appInForeground && app.appStopped);
        // Restarting and resuming main sets the foreground flag again and clears the stopped flag.
        main.restart().resume();
        assertTrue("foreground again", app.appInForeground && !app.appStopped);
    }

    @Test
    public void contentNotificationInForegroundShowsDialog() throws Exception {
        start();
        NotificationDialog host = show(NotificationDialog.class, deliver(null, content(2)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Title, close, body, then the button that opens the item and the closing button, in view
        // order.
        assertEquals(asList(TITLE, CLOSE, BODY, "استعراض", "موافق"), texts(dialog));
        button(dialog, 2).performClick();
        assertTrue("موافق closes it", host.isFinishing());
    }

    @Test
    public void contentNotificationWhenStoppedShowsBluePopUp() throws Exception {
        start();
        leaveApp();
        NotificationPopUp popUp = show(NotificationPopUp.class, deliver(null, content(3)));
        View background = popUp.findViewById(R.id.notify_bg);
        // The pop-up's background must be a plain ColorDrawable in the primary color; the cast
        // fails on any other drawable.
        assertEquals(popUp.getColor(R.color.colorPrimary), ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(asList(TITLE, CLOSE, BODY, "استعراض", "الرئيسية"), texts(background));
        popUp.button2.performClick();
        assertEquals("الرئيسية opens the app", SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void contentOpensItsItemByType() throws Exception {
        start();
        // Type 6 has no item kind and falls to the default branch of assertShowsItem.
        for (int type = 1; type <= 6; type++) {
            show(NotificationDialog.class, deliver(null, content(type)));
            button(ShadowDialog.getLatestDialog(), 1).performClick();
            Intent fromDialog = nextStarted();
            // Leaving stops the dialog, MainActivity and anything else open, so the same
            // notification next goes to the pop-up.
            leaveApp();
            NotificationPopUp popUp = show(NotificationPopUp.class, deliver(null, content(type)));
            popUp.button1.performClick();
            Intent fromPopUp = nextStarted();
            // The item screens are launched only here, after both intents are taken. Showing one
            // resumes an activity, so the next type's first delivery finds the app in the
            // foreground and gets the dialog.
            assertShowsItem(type, fromDialog);
            assertShowsItem(type, fromPopUp);
        }
    }

    /** Item 2 of each kind in stubs/data; 6 is any other type. */
    private void assertShowsItem(int type, Intent started) {
        switch (type) {
            case 1:
                // A news item opens in WebViewActivity as news_view.php with the item's id.
                WebView page = show(WebViewActivity.class, started).findViewById(R.id.web_view);
                assertEquals(BrilalioServiceClient.BASE_URL + "news_view.php?id=2", shadowOf(page).getLastLoadedUrl());
                break;
            case 2:
                waitForText(show(ProgramDetailsActivity.class, started), R.id.program_title, "حديث المساء");
                break;
            case 3:
                waitForText(show(VideoDetailsActivity.class, started), R.id.video_title, "لقاء خاص مع وزير الثقافة");
                break;
            case 4:
                waitForText(show(ArticleDetailsActivity.class, started), R.id.des_title_tv, "كيف نقرأ الخبر قبل أن نصدقه");
                break;
            case 5:
                ViewPager2 slider = show(GalleryDetailsActivity.class, started).findViewById(R.id.gallery_slider);
                // Album 2 holds three images, so the count is reached only once the gallery has
                // loaded.
                waitFor("album 2's 3 images", () -> slider.getAdapter() != null && slider.getAdapter().getItemCount() == 3);
                break;
            default:
                ViewPager2 home = show(MainActivity.class, started).findViewById(R.id.main_slider);
                waitFor("the home slider", () -> home.getAdapter() != null);
        }
    }

    private static void waitForText(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        // getText() returns a CharSequence, so contentEquals compares it with the expected string.
        waitFor(text, () -> text.contentEquals(view.getText()));
    }

    @Test
    public void urlNotificationInForegroundOpensThePage() {
        start();
        // The launch URL points at the test server, so the loaded page can be checked by URL.
        String url = server.baseUrl() + "news_view.php?id=3";
        show(NotificationDialog.class, deliver(url, null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(asList(TITLE, CLOSE, BODY, "فتح في المتصفح", "موافق"), texts(dialog));
        // In the dialog the first button opens the URL in WebViewActivity.
        button(dialog, 1).performClick();
        WebView page = show(WebViewActivity.class, nextStarted()).findViewById(R.id.web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void urlNotificationWhenStoppedOpensThePageOrTheApp() {
        start();
        leaveApp();
        String url = server.baseUrl() + "news_view.php?id=3";
        NotificationPopUp popUp = show(NotificationPopUp.class, deliver(url, null));
        assertEquals(asList(TITLE, CLOSE, BODY, "فتح في المتصفح", "الرئيسية"), texts(popUp.findViewById(R.id.notify_bg)));
        // The pop-up is still usable after its second button, so the first is tested on the same
        // instance.
        popUp.button2.performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        popUp.button1.performClick();
        WebView page = show(WebViewActivity.class, nextStarted()).findViewById(R.id.web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void plainNotificationInForegroundHasOneCloseButton() {
        start();
        NotificationDialog host = show(NotificationDialog.class, deliver(null, null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without data or a URL there is no item button, so button 1 is the closing button and
        // finishes the host.
        assertEquals(asList(TITLE, CLOSE, BODY, "موافق"), texts(dialog));
        button(dialog, 1).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void plainNotificationWhenStoppedHasOneCloseButton() {
        start();
        leaveApp();
        NotificationPopUp popUp = show(NotificationPopUp.class, deliver(null, null));
        assertEquals(asList(TITLE, CLOSE, BODY, "موافق"), texts(popUp.findViewById(R.id.notify_bg)));
        popUp.button1.performClick();
        assertTrue(popUp.isFinishing());
    }
}
