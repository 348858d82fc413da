/*
 * Application subclass that starts analytics and push notifications at launch, tracks whether the
 * app is in the foreground, in the background or stopped, and routes tapped notifications to a
 * dialog or a popup activity. onCreate stores the singleton and registers an AppLifecycleHandler
 * that calls back into the onApp* methods. It then builds and starts OneSignal with two inner
 * handlers. The opened handler copies the launch URL, title and body into public fields. It then
 * reads the shared appInForeground and appStopped flags, which those callbacks set, to choose
 * between NotificationDialog and NotificationPopUp.
 */
package com.brilalio.brilalio_tv;

import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.brilalio.brilalio_tv.interfaces.LifecycleDelegate;
import com.brilalio.brilalio_tv.model.AppLifecycleHandler;
import com.brilalio.brilalio_tv.view.ui_activity.NotificationDialog;
import com.brilalio.brilalio_tv.view.ui_activity.NotificationPopUp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApp extends MultiDexApplication implements LifecycleDelegate {
    /**
     * Set in onCreate and read through getInstance; it stays null until the application object has
     * been created.
     */
    public static MyApp mInstance;
    /**
     * Overwritten from the payload each time a notification is opened, so these hold the values of
     * the most recently opened notification.
     */
    public String launchUrl, title, body;
    /**
     * Both flags start false, and the opened handler treats that the same as foreground, so a
     * notification opened before any lifecycle callback shows the in-app dialog.
     */
    public boolean appInForeground = false;
    public boolean appStopped = false;
    public AppLifecycleHandler lifecycleHandler;

    static {
        // Runs once when the class loads, before onCreate, so AppCompat views in every activity
        // can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that code reached from the initializations below can
        // already use getInstance.
        mInstance = this;

        FirebaseAnalytics.getInstance(this);

        // The handler receives this object as its LifecycleDelegate, so its activity and component
        // callbacks end up in onAppBackground, onAppForeground, onAppStopped and onAppTerminated.
        lifecycleHandler = new AppLifecycleHandler(this);
        registerLifecycleHandler(lifecycleHandler);

        // OneSignal Initialization
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // The handlers and options must be set on the builder before init(), which starts the SDK
        // with them.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationReceivedHandler(new BrilalioNotificationReceivedHandler());
        builder.setNotificationOpenedHandler(new BrilalioNotificationOpenedHandler());
        // Notifications that arrive while the app is in focus are shown as system notifications
        // rather than in-app alerts.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        // The device is unsubscribed from pushes while the user has notifications turned off for
        // the app.
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }

    /**
     * Returns the instance stored in onCreate, or null if called before it.
     */
    public static synchronized MyApp getInstance() {
        return mInstance;
    }

    @Override
    public void onAppBackground() {
        Log.d("MyApp", "App is background");
        // Background leaves appStopped false, so the opened handler still treats this state like
        // foreground and shows the dialog.
        appInForeground = false;
        appStopped = false;
    }

    @Override
    public void onAppForeground() {
        Log.d("MyApp", "App is opened");
        appInForeground = true;
        appStopped = false;
    }

    @Override
    public void onAppStopped() {
        Log.d("MyApp", "App is stopped");
        appInForeground = false;
        // This is the only state (stopped and not in the foreground) that makes the opened handler
        // choose NotificationPopUp.
        appStopped = true;
    }

    @Override
    public void onAppTerminated() {
        // Only logs; both flags keep their last values.
        Log.d("MyApp", "App is terminated");
    }

    /**
     * Registers the same handler for both activity lifecycle callbacks and component
     * (configuration and memory) callbacks, so it must implement both interfaces.
     */
    public final void registerLifecycleHandler(AppLifecycleHandler lifecycleHandler) {
        registerActivityLifecycleCallbacks(lifecycleHandler);
        registerComponentCallbacks(lifecycleHandler);
    }

    //===========================================================================//
    // One Signal NotificationReceivedHandler Class
    //===========================================================================//
    public class BrilalioNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        /**
         * With a private constructor, only MyApp's own code creates instances, as onCreate does.
         */
        private BrilalioNotificationReceivedHandler() {}

        // This fires whenever a notification is received while your app is in focus.
        @Override
        public void notificationReceived(OSNotification notification) {
            // Reads the payload fields into local variables; no state of MyApp is changed when a
            // notification is received.
            OSNotificationPayload payload = notification.payload;
            JSONObject additionalData = payload.additionalData;
            String message = payload.notificationID;
            String title = payload.title;
            String content = payload.body;
        }
    }

    //===========================================================================//
    // One Signal NotificationOpenedHandler Class
    //===========================================================================//
    public class BrilalioNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        private BrilalioNotificationOpenedHandler() {}

        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // launchUrl, title and body are stored in the enclosing MyApp fields rather than in
            // locals, so they stay readable after this handler returns.
            OSNotificationAction.ActionType actionType = result.action.type;
            OSNotificationPayload resultPayload = result.notification.payload;
            JSONObject additionalData = resultPayload.additionalData;
            launchUrl = resultPayload.launchURL;
            title = result.notification.payload.title;
            body = result.notification.payload.body;

            // ====================== If NOT Open Any [URL OR ACTIVITY] =====================//
            if (additionalData != null && launchUrl == null) {
                // optString returns an empty string for a missing key, so id, type and share are
                // never null in the Intent.
                String id = additionalData.optString("id");
                String type = additionalData.optString("type");
                String share = additionalData.optString("share_url");

                // Check if Application in Foreground
                if (appInForeground || !appStopped) {
                    Intent openNewsNormalDialog = new Intent(getApplicationContext(), NotificationDialog.class);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application
                    // context. REORDER_TO_FRONT brings an existing instance of the target activity
                    // to the top instead of stacking a new one.
                    openNewsNormalDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    openNewsNormalDialog.putExtra("id", id);
                    openNewsNormalDialog.putExtra("type", type);
                    openNewsNormalDialog.putExtra("share_url", share);
                    // category tells the target activity which branch built the Intent. newsOut
                    // false marks the in-app case, and btn1 and btn2 carry the button labels.
                    openNewsNormalDialog.putExtra("category", 3);
                    openNewsNormalDialog.putExtra("newsOut", false);
                    openNewsNormalDialog.putExtra("fromNewsNotification", true);
                    openNewsNormalDialog.putExtra("notification_title", title);
                    openNewsNormalDialog.putExtra("notification_body", body);
                    openNewsNormalDialog.putExtra("btn1", "استعراض");
                    openNewsNormalDialog.putExtra("btn2", "موافق");
                    startActivity(openNewsNormalDialog);
                } else {
                    Intent openNews = new Intent(getApplicationContext(), NotificationPopUp.class);
                    openNews.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    openNews.putExtra("id", id);
                    openNews.putExtra("type", type);
                    openNews.putExtra("share_url", share);
                    openNews.putExtra("category", 3);
                    // newsOut true and the added color extra mark the popup shown when the app was
                    // stopped; its second button label also differs from the dialog's.
                    openNews.putExtra("newsOut", true);
                    openNews.putExtra("fromNewsNotification", true);
                    openNews.putExtra("notification_title", title);
                    openNews.putExtra("notification_body", body);
                    openNews.putExtra("btn1", "استعراض");
                    openNews.putExtra("btn2", "الرئيسية");
                    openNews.putExtra("color", "blue");
                    startActivity(openNews);
                }

            } else if (launchUrl != null) {
                // ====================== If Open [URL] =====================//

                // Check if Application in Foreground
                if (appInForeground || !appStopped) {
                    Intent openLinkNormalDialog = new Intent(getApplicationContext(), NotificationDialog.class);
                    openLinkNormalDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // The URL branch sends url instead of id, type and share_url, with urlOut and
                    // fromUrl as its flags.
                    openLinkNormalDialog.putExtra("url", launchUrl);
                    openLinkNormalDialog.putExtra("category", 2);
                    openLinkNormalDialog.putExtra("urlOut", false);
                    openLinkNormalDialog.putExtra("fromUrl", true);
                    openLinkNormalDialog.putExtra("notification_title", title);
                    openLinkNormalDialog.putExtra("notification_body", body);
                    openLinkNormalDialog.putExtra("btn1", "فتح في المتصفح");
                    openLinkNormalDialog.putExtra("btn2", "موافق");
                    startActivity(openLinkNormalDialog);
                } else {
                    Intent openLink = new Intent(getApplicationContext(), NotificationPopUp.class);
                    openLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    openLink.putExtra("url", launchUrl);
                    openLink.putExtra("category", 2);
                    openLink.putExtra("urlOut", true);
                    openLink.putExtra("fromUrl", true);
                    openLink.putExtra("notification_title", title);
                    openLink.putExtra("notification_body", body);
                    openLink.putExtra("btn1", "فتح في المتصفح");
                    openLink.putExtra("btn2", "الرئيسية");
                    openLink.putExtra("color", "blue");
                    startActivity(openLink);
                }
            } else {
                // ====================== If Open [Normal Notification] =====================//

                // Check if Application in Foreground
                if (appInForeground || !appStopped) {
                    Intent fromNotification = new Intent(getApplicationContext(), NotificationDialog.class);
                    fromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // The plain branch carries only the title, the body and a single button label,
                    // flagged by normalOut and fromNotification.
                    fromNotification.putExtra("category", 1);
                    fromNotification.putExtra("normalOut", false);
                    fromNotification.putExtra("fromNotification", true);
                    fromNotification.putExtra("notification_title", title);
                    fromNotification.putExtra("notification_body", body);
                    fromNotification.putExtra("btn1", "موافق");
                    startActivity(fromNotification);
                } else {
                    Intent openPage = new Intent(getApplicationContext(), NotificationPopUp.class);
                    openPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    openPage.putExtra("category", 1);
                    openPage.putExtra("normalOut", true);
                    openPage.putExtra("fromNotification", true);
                    openPage.putExtra("notification_title", title);
                    openPage.putExtra("notification_body", body);
                    openPage.putExtra("btn1", "موافق");
                    openPage.putExtra("color", "blue");
                    // Logs appStopped directly followed by appInForeground, for example truefalse
                    // in the stopped state.
                    Log.d("MyApp", appStopped + String.valueOf(appInForeground));
                    startActivity(openPage);
                }
            }
        }
    }
}
