/*
 * Callbacks an implementer receives for app-wide lifecycle changes.
 */
package com.brilalio.brilalio_tv.interfaces;

public interface LifecycleDelegate {
    void onAppBackground();

    void onAppForeground();

    void onAppStopped();

    void onAppTerminated();
}
