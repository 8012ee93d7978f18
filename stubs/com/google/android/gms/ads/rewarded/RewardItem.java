// Stand-in for the Google Mobile Ads SDK's reward (an ad service, not rebuilt).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
