// Stand-in for the mediation SDK's banner agent (the host is not available): the banner's size,
// its layout parameters in pixels, and the refresh and lifecycle calls the host makes.
package com.velvovik.mediation;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.cleversolutions.ads.AdSize;

public abstract class MediationBannerAgent extends MediationAgent {
    private final boolean ownRefresh;
    private AdSize size = AdSize.BANNER;
    private boolean refreshable = true;
    private boolean refreshTimerPaused;

    public MediationBannerAgent(String placementId) {
        this(placementId, false);
    }

    public MediationBannerAgent(String placementId, boolean ownRefresh) {
        super(placementId);
        this.ownRefresh = ownRefresh;
    }

    public abstract View getView();

    public AdSize getSize() { return size; }

    public void setSize(AdSize size) { this.size = size; }

    /** 0 banner, 1 leaderboard, 2 medium rectangle. */
    public int getSizeId() {
        if (size.getHeight() >= 250) return 2;
        if (size.getHeight() >= 90) return 1;
        return 0;
    }

    public boolean isRefreshable() { return refreshable && !ownRefresh; }

    public void setRefreshable(boolean value) { refreshable = value; }

    public boolean isRefreshTimerPaused() { return refreshTimerPaused; }

    public void setRefreshTimerPause(boolean paused) { refreshTimerPaused = paused; }

    /** Called by the host when the banner's view is placed on screen. */
    public void create() {}

    /** Called by the host once the banner's impression is counted. */
    public void impressionComplete() {}

    public void pause() {}

    public void resume() {}

    public FrameLayout.LayoutParams createLayoutParams() {
        float density = getContext().getResources().getDisplayMetrics().density;
        return new FrameLayout.LayoutParams((int) (size.getWidth() * density),
                (int) (size.getHeight() * density), Gravity.CENTER);
    }

    public FrameLayout.LayoutParams createAdaptiveLayout() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
