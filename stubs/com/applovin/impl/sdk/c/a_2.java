// Stand-in for the AppLovin SDK's internal property group (an ad service, not rebuilt).
package com.applovin.impl.sdk.c;

public class a_2 {
    public static final a_2 V = new a_2("Properties");

    private final String name;

    private a_2(String name) {
        this.name = name;
    }

    public String a() { return name; }
}
