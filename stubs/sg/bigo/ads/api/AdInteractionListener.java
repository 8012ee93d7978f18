// Stand-in for the Bigo Ads SDK's native ad interaction listener (an ad service, not rebuilt).
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();
}
