// Stand-in for the mobile ads SDK's interstitial ad. No ads service is reached: a requested ad
// counts as loaded at once, or fails with a network error while the device is offline, and showing
// it ends as if the user closed it.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.internal.ads.InterstitialAdState;

public class InterstitialAd
{
    public final InterstitialAdState state = new InterstitialAdState();
    private AdListener listener = new AdListener();
    private final Context context;

    public InterstitialAd(Context context)
    {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    /** Requests an ad. */
    public void loadAd(AdRequest request)
    {
        state.ad = new InterstitialAdState.Ad();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onAdFailedToLoad(2);
            return;
        }
        state.ad.loaded = true;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    /** Shows the loaded ad, which uses it up, and reports it closed. */
    public void show()
    {
        if (state.ad == null || !state.ad.loaded)
            return;
        state.ad.loaded = false;
        listener.onAdClosed();
    }
}
