// Stand-in for the mediation SDK's thread helper (the host is not available): posts to the main
// looper, runs background work on one executor, and reads the connection state.
package com.velvovik.sdk.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import com.velvovik.mediation.ContextService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CASHandler {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "CAS-IO");
        thread.setDaemon(true);
        return thread;
    });

    private CASHandler() {}

    public static void post(Runnable action) {
        mainHandler.post(action);
    }

    public static void main(long delayMillis, Runnable action) {
        mainHandler.postDelayed(action, delayMillis);
    }

    public static void postIO(Runnable action) {
        io.execute(action);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected() {
        Context context = ContextService.getShared().getContextOrNull();
        if (context == null) return false;
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
