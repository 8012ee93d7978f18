// Stand-in for the Unity Ads SDK's load options (an ad service, not rebuilt).
package com.unity3d.ads;

public class UnityAdsLoadOptions {
    private String objectId;

    public String getObjectId() { return objectId; }

    public void setObjectId(String value) { objectId = value; }
}
