// Stand-in for the Vungle SDK's native ad (an ad service, not rebuilt): a loaded ad is titled by
// its placement id; registered views report clicks, and registration is the impression, posted on
// the main looper.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.Collection;

public class NativeAd extends BaseAd {
    private final Collection<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) { super(context, placementId); }

    public String getAdTitle() { return getPlacementId(); }

    public String getAdBodyText() { return null; }

    public String getAdCallToActionText() { return "Install"; }

    public String getAdSponsoredText() { return null; }

    /**
     * The media and icon views stay empty here; Vungle fills them.
     */
    public void registerViewForInteraction(ViewGroup rootView, MediaView mediaView, ImageView iconView,
                                           Collection<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
            registered.add(view);
        }
        main.post(() -> {
            if (listener != null) listener.onAdImpression(this);
        });
    }

    public void unregisterView() {
        for (View view : registered) view.setOnClickListener(null);
        registered.clear();
    }
}
