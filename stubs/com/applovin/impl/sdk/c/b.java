// Stand-in for the AppLovin SDK's internal property key (an ad service, not rebuilt): every key is
// kept by name in the static map field "b", which the adapter reads by reflection.
package com.applovin.impl.sdk.c;

import java.util.HashMap;
import java.util.Map;

public class b<T> {
    private static final Map<String, b<?>> b = new HashMap<>();

    public static final b<Integer> mra = new b<>("mra", 0);
    public static final b<Boolean> auto_init_mediation_debugger = new b<>("auto_init_mediation_debugger", true);

    private final T defaultValue;

    private b(String name, T defaultValue) {
        this.defaultValue = defaultValue;
        b.put(name, this);
    }

    public T getDefaultValue() { return defaultValue; }
}
