// Stand-in for the Bigo Ads SDK's rewarded video listener (an ad service, not rebuilt).
package sg.bigo.ads.api;

public interface RewardAdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdOpened();

    void onAdRewarded();

    void onAdClicked();

    void onAdClosed();
}
