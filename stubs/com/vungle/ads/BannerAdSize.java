// Stand-in for the Vungle SDK's banner sizes (an ad service, not rebuilt).
package com.vungle.ads;

public enum BannerAdSize { BANNER, BANNER_LEADERBOARD, VUNGLE_MREC }
