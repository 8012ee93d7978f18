// Stand-in for the IronSource SDK's LevelPlay banner layout (an ad service, not rebuilt).
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private LevelPlayBannerListener listener;
    private boolean destroyed;

    public IronSourceBannerLayout(Context context) { super(context); }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) { this.listener = listener; }

    public LevelPlayBannerListener getLevelPlayBannerListener() { return listener; }

    public boolean isDestroyed() { return destroyed; }

    void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
