// Stand-in for the Vungle SDK's configuration (an ad service, not rebuilt): the placements the
// SDK's configuration holds; none until they are put.
package com.vungle.ads.internal;

import com.vungle.ads.internal.model.Placement;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private static final Map<String, Placement> placements = new HashMap<>();

    public static Placement getPlacement(String referenceId) { return placements.get(referenceId); }

    public static void putPlacement(Placement placement) { placements.put(placement.getReferenceId(), placement); }

    public static void clear() { placements.clear(); }
}
