/*
 * Stand-in for the OneSignal 3 SDK's OSNotification, which no registry here serves.
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
