// Stand-in for the IronSource SDK's impression listener (an ad service, not rebuilt).
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
