// Stand-in for the Bigo Ads SDK's native ad (an ad service, not rebuilt): its assets, and the
// registered views, whose clicks and registration (an impression, posted on the main looper) reach the listener.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.List;

public class NativeAd extends Ad {
    public enum CreativeType { IMAGE, VIDEO }

    private final String title;
    private final String description;
    private final String callToAction;
    private final String advertiser;
    private final String warning;
    private final CreativeType creativeType;
    private final boolean icon;
    private AdInteractionListener listener;

    public NativeAd(String title, String description, String callToAction, String advertiser,
                    String warning, CreativeType creativeType, boolean icon, long lifetimeMs) {
        super(title, lifetimeMs);
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.warning = warning;
        this.creativeType = creativeType;
        this.icon = icon;
    }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getCallToAction() { return callToAction; }

    public String getAdvertiser() { return advertiser; }

    public String getWarning() { return warning; }

    public CreativeType getCreativeType() { return creativeType; }

    public boolean hasIcon() { return icon; }

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    /**
     * This stub ignores the container, media, icon and options views, unlike the Bigo Ads SDK,
     * which renders the ad's media, icon and AdChoices into them.
     */
    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView iconView,
                                           AdOptionsView optionsView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdImpression();
        });
    }
}
