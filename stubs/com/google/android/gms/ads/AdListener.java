// Stand-in for the mobile ads SDK's ad listener: onAdClosed the ad was closed, onAdFailedToLoad it
// failed to load. Both do nothing by default.
package com.google.android.gms.ads;

public class AdListener
{
    public void onAdClosed()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }
}
