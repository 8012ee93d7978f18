// Stand-in for the AppLovin SDK's full-screen activity (an ad service, not rebuilt).
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
}
