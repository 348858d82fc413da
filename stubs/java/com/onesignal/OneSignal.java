/*
 * Stand-in for the OneSignal 3 SDK (com.onesignal:OneSignal 3.x), which no registry here serves.
 * Only what MyApp calls, plus handleNotificationOpened, which delivers an opened notification
 * to the handler that init() registered, as the OneSignal service would.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler openedHandler;

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Delivers an opened notification to the handler registered by init(), as the service does
     * when the user taps a notification. launchUrl and additionalData may be null.
     * Returns false when no opened handler is registered.
     */
    public static boolean handleNotificationOpened(String title, String body, String launchUrl,
                                                   JSONObject additionalData) {
        if (openedHandler == null) {
            return false;
        }
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification(title, body, launchUrl, additionalData);
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        openedHandler.notificationOpened(result);
        return true;
    }

    private static OSNotification notification(String title, String body, String launchUrl,
                                                JSONObject additionalData) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = title;
        payload.body = body;
        payload.launchURL = launchUrl;
        payload.additionalData = additionalData;
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        return notification;
    }

    public static class Builder {
        private NotificationOpenedHandler openedHandler;

        private Builder() {
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            OneSignal.openedHandler = openedHandler;
        }
    }
}
