// Stand-in for the IronSource SDK (an ad service, not rebuilt): LevelPlay and demand-only loads
// answer success on the main looper with a new auction per load; a show answers open, the
// impression (revenue unknown) to the impression listeners, reward and close; banners report
// their impression when attached to a window. Metadata is kept by key.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every load here succeeds after one post to the main looper, with no network, whereas the real
 * SDK can report a load failure. What is ready is one held AdInfo per LevelPlay format, or a set
 * of instance ids per demand-only format, and it is cleared when shown.
 */
public class IronSource {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static final Map<String, String> metaData = new HashMap<>();
    private static int auctions;

    private static LevelPlayInterstitialListener interstitialListener;
    private static AdInfo interstitial;
    private static LevelPlayRewardedVideoManualListener rewardedListener;
    private static AdInfo rewarded;

    private static ISDemandOnlyInterstitialListener demandInterstitialListener;
    private static final Set<String> demandInterstitials = new HashSet<>();
    private static ISDemandOnlyRewardedVideoListener demandRewardedListener;
    private static final Set<String> demandRewarded = new HashSet<>();
    private static final Map<String, ISDemandOnlyBannerLayout> demandBanners = new HashMap<>();

    private static AdInfo nextAuction(String instanceId) {
        auctions++;
        return new AdInfo("auction-" + auctions, instanceId == null ? String.valueOf(auctions) : instanceId);
    }

    private static void impression(AdInfo info) {
        for (ImpressionDataListener listener : new ArrayList<>(impressionListeners)) {
            listener.onImpressionSuccess(new ImpressionData(info.getInstanceId(), null, null));
        }
    }

    public static void setMetaData(String key, String value) { metaData.put(key, value); }

    public static String getMetaData(String key) { return metaData.get(key); }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        if (!impressionListeners.contains(listener)) impressionListeners.add(listener);
    }

    public static void removeImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.remove(listener);
    }

    // LevelPlay banner

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        // The size is ignored here, while the real SDK sizes the banner from it.
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout layout) {
        main.post(() -> {
            if (layout.isDestroyed()) return;
            AdInfo info = nextAuction(null);
            View banner = new View(layout.getContext());
            banner.setOnClickListener(v -> layout.getLevelPlayBannerListener().onAdClicked(info));
            banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    banner.removeOnAttachStateChangeListener(this);
                    impression(info);
                }

                @Override
                public void onViewDetachedFromWindow(View v) { }
            });
            layout.addView(banner);
            layout.getLevelPlayBannerListener().onAdLoaded(info);
        });
    }

    public static void destroyBanner(IronSourceBannerLayout layout) { layout.destroy(); }

    // LevelPlay interstitial

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        main.post(() -> {
            interstitial = nextAuction(null);
            interstitialListener.onAdReady(interstitial);
        });
    }

    public static boolean isInterstitialReady() { return interstitial != null; }

    /**
     * This runs even with nothing loaded, passing null info and no show failure; the real SDK
     * reports a show failure in that case.
     */
    public static void showInterstitial(String placementName) {
        AdInfo info = interstitial;
        interstitial = null;
        // Open through close run in one task, so the ad closes at once, where the real SDK closes
        // only when the user dismisses it.
        main.post(() -> {
            interstitialListener.onAdOpened(info);
            impression(info);
            interstitialListener.onAdShowSucceeded(info);
            interstitialListener.onAdClosed(info);
        });
    }

    // LevelPlay rewarded video

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        main.post(() -> {
            rewarded = nextAuction(null);
            rewardedListener.onAdReady(rewarded);
        });
    }

    public static boolean isRewardedVideoAvailable() { return rewarded != null; }

    public static void showRewardedVideo(String placementName) {
        AdInfo info = rewarded;
        rewarded = null;
        main.post(() -> {
            rewardedListener.onAdOpened(info);
            impression(info);
            rewardedListener.onAdRewarded(new Placement(placementName), info);
            rewardedListener.onAdClosed(info);
        });
    }

    // Demand-only banner

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        demandBanners.put(instanceId, layout);
        main.post(() -> {
            if (layout.isDestroyed()) return;
            layout.setBannerView(instanceId, new View(activity));
            layout.getListener().onBannerAdLoaded(instanceId);
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout layout = demandBanners.remove(instanceId);
        if (layout != null) layout.destroy();
    }

    // Demand-only interstitial

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandInterstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        main.post(() -> {
            demandInterstitials.add(instanceId);
            demandInterstitialListener.onInterstitialAdReady(instanceId);
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return demandInterstitials.contains(instanceId);
    }

    /**
     * This shows even when no ad is ready for the instance, without a show failure, unlike the
     * real SDK.
     */
    public static void showISDemandOnlyInterstitial(String instanceId) {
        demandInterstitials.remove(instanceId);
        main.post(() -> {
            demandInterstitialListener.onInterstitialAdOpened(instanceId);
            demandInterstitialListener.onInterstitialAdClosed(instanceId);
        });
    }

    // Demand-only rewarded video

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandRewardedListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        main.post(() -> {
            demandRewarded.add(instanceId);
            demandRewardedListener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return demandRewarded.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        demandRewarded.remove(instanceId);
        main.post(() -> {
            demandRewardedListener.onRewardedVideoAdOpened(instanceId);
            demandRewardedListener.onRewardedVideoAdRewarded(instanceId);
            demandRewardedListener.onRewardedVideoAdClosed(instanceId);
        });
    }
}
