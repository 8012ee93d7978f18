// Stand-in for the AppLovin SDK's internal core (an ad service, not rebuilt): it holds the settings
// store.
package com.applovin.impl.sdk;

import com.applovin.impl.sdk.c.c;

public class n {
    private final c settings = new c();

    public c H() { return settings; }
}
