// Stand-in for the Unity Ads SDK's show options (an ad service, not rebuilt).
package com.unity3d.ads;

public class UnityAdsShowOptions {
    private String objectId;

    public String getObjectId() { return objectId; }

    public void setObjectId(String value) { objectId = value; }
}
