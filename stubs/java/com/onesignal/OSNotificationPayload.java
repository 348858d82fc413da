/*
 * Stand-in for the OneSignal 3 SDK's OSNotificationPayload, which no registry here serves.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public String launchURL;
    public JSONObject additionalData;
}
