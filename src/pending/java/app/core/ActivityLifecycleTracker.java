/*
 * Application-wide activity callbacks that connect the activity lifecycle to TrackerInstance.
 * Creation and resumption are forwarded to static TrackerInstance hooks with the activity. A pause
 * goes through the static instances registry and pauses the lifecycle component of each non-null
 * entry, whichever activity paused. Destroy, save-state, start and stop do nothing.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Set;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Only delegates; any per-activity work happens in the static hook.
        TrackerInstance.onCreated(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        // The static registry may be null, and then a pause does nothing.
        HashMap hashMap = TrackerInstance.instances;
        if (hashMap != null) {
            for (String str : (Set<String>) hashMap.keySet()) {
                // Each entry is fetched again by its key and skipped when the mapped value is
                // null.
                TrackerInstance instance = (TrackerInstance) TrackerInstance.instances.get(str);
                if (instance != null) {
                    // Any Throwable is swallowed per instance, so one failing pause does not stop
                    // the loop from pausing the rest.
                    try {
                        instance.components.lifecycle.pause();
                    } catch (Throwable unused) {
                    }
                }
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        TrackerInstance.onResumed(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}
