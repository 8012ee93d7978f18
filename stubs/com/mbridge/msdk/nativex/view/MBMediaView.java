// Stand-in for the Mintegral SDK's native media view (an ad service, not rebuilt); keeps the SDK's
// own spelling of destory().
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;

public class MBMediaView extends FrameLayout {
    private OnMBMediaViewListener listener;

    public MBMediaView(Context context) { super(context); }

    public void setVideoSoundOnOff(boolean on) { }

    /**
     * Empty here; Mintegral draws the campaign media.
     */
    public void setNativeAd(Campaign campaign) { }

    public void setOnMediaViewListener(OnMBMediaViewListener listener) { this.listener = listener; }

    public void destory() { listener = null; }
}
