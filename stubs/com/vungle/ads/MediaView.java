// Stand-in for the Vungle SDK's native media view (an ad service, not rebuilt).
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
}
