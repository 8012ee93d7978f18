// Stand-in for the mediation SDK's native content base (the host is not available): builds the
// native view from the assets, lets the network track it, and reports the load to the agent.
package com.velvovik.mediation;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.cleversolutions.ads.AdSize;
import com.velvovik.sdk.nativead.CASNativeView;
import com.velvovik.sdk.nativead.NativeAdContent;

public abstract class MediationNativeAdContent extends NativeAdContent {

    public View createAdChoicesContentView(Context context) { return null; }

    public View createMediaContentView(Context context) { return null; }

    public abstract void trackView(CASNativeView view);

    /** Returns the tracked view, or null after reporting the failure to the agent. */
    public CASNativeView loadAdToView(MediationAgent agent, AdSize size) {
        try {
            Context context = agent.getContext();
            CASNativeView view = new CASNativeView(context);
            if (icon != null) {
                view.iconView = new ImageView(context);
                view.iconView.setImageDrawable(icon);
                view.addView(view.iconView);
            }
            view.headlineView = addText(view, headline);
            view.advertiserView = addText(view, advertiser);
            view.bodyView = addText(view, body);
            View media = createMediaContentView(context);
            if (media != null) {
                view.mediaView = new FrameLayout(context);
                view.mediaView.addView(media);
                view.addView(view.mediaView);
            }
            View adChoices = createAdChoicesContentView(context);
            if (adChoices != null) {
                view.adChoicesView = new FrameLayout(context);
                view.adChoicesView.addView(adChoices);
                view.addView(view.adChoicesView);
            }
            if (callToAction != null) {
                view.callToActionView = new Button(context);
                view.callToActionView.setText(callToAction);
                view.addView(view.callToActionView);
            }
            trackView(view);
            agent.onAdLoaded();
            return view;
        } catch (Throwable e) {
            agent.onAdFailedToLoad(e.toString(), 0);
            return null;
        }
    }

    private static TextView addText(CASNativeView view, String text) {
        if (text == null) return null;
        TextView textView = new TextView(view.getContext());
        textView.setText(text);
        view.addView(textView);
        return textView;
    }
}
