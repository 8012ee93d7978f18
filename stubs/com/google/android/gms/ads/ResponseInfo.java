// Stand-in for the Google Mobile Ads SDK's response info (an ad service, not rebuilt): one id per
// loaded ad.
package com.google.android.gms.ads;

import java.util.UUID;

public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() { return responseId; }
}
