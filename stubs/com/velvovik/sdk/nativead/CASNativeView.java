// Stand-in for the mediation SDK's native ad view (the host is not available): a vertical layout
// of the asset views that MediationNativeAdContent.loadAdToView fills in.
package com.velvovik.sdk.nativead;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class CASNativeView extends LinearLayout {
    public TextView headlineView;
    public TextView bodyView;
    public TextView advertiserView;
    public Button callToActionView;
    public ImageView iconView;
    public FrameLayout mediaView;
    public FrameLayout adChoicesView;

    public CASNativeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The asset views a click on which opens the ad. */
    public List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        for (View view : new View[] {headlineView, bodyView, callToActionView, iconView, mediaView}) {
            if (view != null) views.add(view);
        }
        return views;
    }
}
