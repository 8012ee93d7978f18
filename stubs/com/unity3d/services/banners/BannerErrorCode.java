// Stand-in for the Unity Ads SDK's banner error codes (an ad service, not rebuilt).
package com.unity3d.services.banners;

public enum BannerErrorCode { UNKNOWN, NATIVE_ERROR, WEBVIEW_ERROR, NO_FILL }
