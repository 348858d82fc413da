/*
 * Stand-in for the OneSignal 3 SDK's OSNotificationOpenResult, which no registry here serves.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
