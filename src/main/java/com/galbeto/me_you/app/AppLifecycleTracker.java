package com.galbeto.me_you.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Tells its listener when the app comes to the foreground (the first activity started after the
 * app was in the background) and when its UI is hidden (the app goes to the background).
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public interface ForegroundListener {
        void onAppForeground();

        void onAppBackground();
    }

    private final ForegroundListener listener;
    private boolean inBackground = true;

    public AppLifecycleTracker(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (inBackground) {
            inBackground = false;
            listener.onAppForeground();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true;
            listener.onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
