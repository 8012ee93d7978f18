// Stand-in for the Mintegral SDK's extended campaign (an ad service, not rebuilt): adds the video.
package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Campaign;

public class CampaignEx extends Campaign {
    private final String videoUrlEncode;

    public CampaignEx(String appName, String appDesc, String adCall, String iconUrl, String imageUrl,
                      String packageName, String videoUrlEncode) {
        super(appName, appDesc, adCall, iconUrl, imageUrl, packageName);
        this.videoUrlEncode = videoUrlEncode;
    }

    public String getVideoUrlEncode() { return videoUrlEncode; }
}
