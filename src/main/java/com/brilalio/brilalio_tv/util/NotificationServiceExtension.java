/*
 * Handles each push notification that OneSignal hands to the app. On the first notification in the
 * process it creates one AppLifecycleCallbacks and registers it with the application for activity
 * and component callbacks. For every notification it reads the additional data, title and body,
 * attaches a NotificationExtender built from the event, and replaces the single click listener
 * with one holding these values. The two static fields are shared by every instance, so later
 * notifications reuse the handler state set up by earlier ones.
 */
package com.brilalio.brilalio_tv.util;

import android.content.Intent;

import com.brilalio.brilalio_tv.MyApp;
import com.onesignal.OneSignal;
import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;
import com.onesignal.notifications.internal.NotificationReceivedEvent;

import extenders.NotificationExtender;

import handlers.AppLifecycleCallbacks;
import handlers.NotificationClickHandler;

import org.json.JSONObject;

public class NotificationServiceExtension implements INotificationServiceExtension
{
    public boolean notificationShown;
    public boolean notificationsEnabled;
    public Intent intent;
    public MyApp app;
    // registered once for the process; the click listener of the latest notification replaces the one before
    private static AppLifecycleCallbacks lifecycleHandler;
    private static NotificationClickHandler clickHandler;

    @Override
    public void onNotificationReceived(INotificationReceivedEvent event) {

        // Refreshed on every notification, so the field always points at the current application
        // instance.
        this.app = MyApp.getInstance();
        if (lifecycleHandler == null) {
            lifecycleHandler = new AppLifecycleCallbacks(this);
            MyApp.getInstance()
                    .registerActivityLifecycleCallbacks(lifecycleHandler);
            MyApp.getInstance()
                    .registerComponentCallbacks(lifecycleHandler);
        }
        // NotificationExtender takes the concrete event class, so this cast depends on OneSignal
        // passing its own NotificationReceivedEvent implementation.
        final NotificationReceivedEvent notificationReceivedEvent = (NotificationReceivedEvent) event;
        final IDisplayableMutableNotification notification = event.getNotification();

        final JSONObject data = notification.getAdditionalData();
        final String title = notification.getTitle();
        final String body = notification.getBody();

        notification.setExtender(new NotificationExtender(28, notificationReceivedEvent));

        // The old listener must be removed first, or each earlier notification's handler would
        // stay registered and also run on every click.
        if (clickHandler != null) {
            OneSignal.getNotifications()
                    .removeClickListener(clickHandler);
        }
        // The new listener holds the data, title and body read above, so a click is handled with
        // the latest notification's values.
        clickHandler = new NotificationClickHandler(this, data, title, body);
        OneSignal.getNotifications()
                .addClickListener(clickHandler);
    }
}
