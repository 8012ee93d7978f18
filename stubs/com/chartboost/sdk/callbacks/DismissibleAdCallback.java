// Stand-in for the Chartboost SDK's full-screen ad callbacks (an ad service, not rebuilt).
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.DismissEvent;

public interface DismissibleAdCallback extends BannerCallback {
    void onAdDismiss(DismissEvent event);
}
