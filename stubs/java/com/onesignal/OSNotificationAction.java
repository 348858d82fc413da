/*
 * Stand-in for the OneSignal 3 SDK's OSNotificationAction, which no registry here serves.
 */
package com.onesignal;

public class OSNotificationAction {

    /**
     * Only Opened here; OneSignal 3 also has ActionTaken.
     */
    public enum ActionType {
        Opened
    }

    public ActionType type;
}
