// Stand-in for the mobile ads SDK's start-up: no ads service is reached.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class MobileAdsInitializer
{
    private static final MobileAdsInitializer instance = new MobileAdsInitializer();

    public static MobileAdsInitializer getInstance()
    {
        return instance;
    }

    /** Starts the SDK for appId; no start-up listener is used here. */
    public void initialize(Context context, String appId, Object listener)
    {
    }
}
