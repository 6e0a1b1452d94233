// Stand-in for the mobile ads SDK's interstitial state: ad is null until an ad is requested, then
// tells whether that ad has loaded.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class InterstitialAdState
{
    public Ad ad;

    public static class Ad
    {
        public boolean loaded;

        public boolean isLoaded() throws RemoteException
        {
            return loaded;
        }
    }
}
