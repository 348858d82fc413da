/*
 * Turns activity lifecycle and memory callbacks into app-level foreground, background and stopped
 * events for a LifecycleDelegate. A counter goes up in onActivityStarted and down in
 * onActivityStopped. For example, two started activities stopping in turn take it 2, 1, 0, and
 * only the step to 0 calls onAppStopped. onTrimMemory arrives only if the handler is also
 * registered as component callbacks.
 */
package com.brilalio.brilalio_tv.model;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brilalio.brilalio_tv.interfaces.LifecycleDelegate;

public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private final LifecycleDelegate lifecycleDelegate;
    // started activities; the count is 0 exactly when the last activity stops
    private int startedCount = 0;

    public AppLifecycleHandler(LifecycleDelegate lifecycleDelegate) {
        this.lifecycleDelegate = lifecycleDelegate;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This fires on every resume, so moving between the app's own activities reports
        // foreground again.
        lifecycleDelegate.onAppForeground();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            lifecycleDelegate.onAppStopped();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onTrimMemory(int level) {
        // UI_HIDDEN means the app's UI has left the screen. The count check skips the event when
        // no activity is started.
        if (level == TRIM_MEMORY_UI_HIDDEN && startedCount > 0) {
            lifecycleDelegate.onAppBackground();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
