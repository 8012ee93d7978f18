// Stand-in for the AppLovin SDK's listener AppLovinAdVideoPlaybackListener (an ad service, not rebuilt).
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
