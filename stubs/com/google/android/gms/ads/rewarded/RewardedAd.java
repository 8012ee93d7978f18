// Stand-in for the Google Mobile Ads SDK's rewarded ad (an ad service, not rebuilt): a load answers
// loaded, a show answers showed, impression, reward and dismissed, each posted on the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Loads always succeed here, whatever the ad unit or request, unlike the SDK.
 */
public class RewardedAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback callback) {
        main.post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback value) { fullScreenContentCallback = value; }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void setOnPaidEventListener(OnPaidEventListener value) { onPaidEventListener = value; }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        main.post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            // A fixed reward of 1 with an empty type is always granted; the SDK grants the
            // configured reward only once it is earned.
            rewardListener.onUserEarnedReward(new RewardItem() {
                public int getAmount() { return 1; }

                public String getType() { return ""; }
            });
            callback.onAdDismissedFullScreenContent();
        });
    }
}
