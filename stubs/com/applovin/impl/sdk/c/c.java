// Stand-in for the AppLovin SDK's internal settings store (an ad service, not rebuilt): values set
// per property key, the key's default otherwise.
package com.applovin.impl.sdk.c;

import java.util.HashMap;
import java.util.Map;

public class c {
    private final Map<b<?>, Object> values = new HashMap<>();

    public <T> void a(b<T> key, T value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T b(b<T> key) {
        return values.containsKey(key) ? (T) values.get(key) : key.getDefaultValue();
    }
}
