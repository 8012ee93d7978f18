// Stand-in for the Mintegral SDK's AdChoices view (an ad service, not rebuilt).
package com.mbridge.msdk.widget;

import android.content.Context;
import android.widget.FrameLayout;
import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends FrameLayout {
    public MBAdChoice(Context context) { super(context); }

    public void setCampaign(Campaign campaign) { }
}
