// Stand-in for the mediation SDK's context holder (the host is not available): the host sets the
// current activity, and units read the context, activity and application from it.
package com.velvovik.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import java.lang.ref.WeakReference;

public class ContextService {
    private static final ContextService shared = new ContextService();

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private Context application;

    public static ContextService getShared() {
        return shared;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        this.application = activity == null ? null : activity.getApplicationContext();
    }

    public Activity getActivityOrNull() {
        return activity.get();
    }

    public Activity getActivity() {
        Activity result = activity.get();
        if (result == null) throw new NullPointerException("Activity not found");
        return result;
    }

    public Context getContextOrNull() {
        Activity result = activity.get();
        return result != null ? result : application;
    }

    public Context getContext() {
        Context result = getContextOrNull();
        if (result == null) throw new NullPointerException("Context not found");
        return result;
    }

    public Application getApplication() {
        return (Application) getContext().getApplicationContext();
    }
}
