// Stand-in for the HyprMX SDK's required-information screen (an ad service, not rebuilt).
package com.hyprmx.android.sdk.activity;

import android.app.Activity;

public class HyprMXRequiredInformationActivity extends Activity {
}
