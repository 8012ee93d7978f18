// Stand-in for the Bigo Ads SDK's ad options (AdChoices) view (an ad service, not rebuilt).
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context) { super(context); }
}
