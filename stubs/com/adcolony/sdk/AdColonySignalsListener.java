// Stand-in for the AdColony SDK's bidding signals listener (an ad service, not rebuilt).
package com.adcolony.sdk;

public interface AdColonySignalsListener {
    void onSuccess(String signals);

    void onFailure();
}
