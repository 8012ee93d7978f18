// Stand-in for the DT Exchange (Fyber) SDK's banner controller (an ad service, not rebuilt): the
// bound layout's first attach to a window is the impression, a tap on it the click.
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData listener;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    public void bindView(ViewGroup layout) {
        layout.setOnClickListener(v -> listener.onAdClicked(spot));
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                layout.removeOnAttachStateChangeListener(this);
                listener.onAdImpression(spot);
                listener.onAdImpression(spot, impressionData());
            }

            @Override
            public void onViewDetachedFromWindow(View v) { }
        });
    }
}
