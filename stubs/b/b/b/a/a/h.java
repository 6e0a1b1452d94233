// Stand-in for the mobile ads SDK's interstitial ad (shrunk name). No ads service is reached: a
// requested ad counts as loaded at once, or fails with a network error while the device is
// offline, and showing it ends as if the user closed it.
package b.b.b.a.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b.b.b.a.e.a.sy1;

public class h
{
    public final sy1 a_5 = new sy1();
    private b_2 listener = new b_2();
    private final Context context;

    public h(Context context)
    {
        this.context = context;
    }

    public void a(String adUnitId)
    {
    }

    /** Requests an ad. */
    public void a(d request)
    {
        a_5.e = new sy1.Ad();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.a(2);
            return;
        }
        a_5.e.loaded = true;
    }

    public void a(b_2 listener)
    {
        this.listener = listener;
    }

    /** Shows the loaded ad, which uses it up, and reports it closed. */
    public void a()
    {
        if (a_5.e == null || !a_5.e.loaded)
            return;
        a_5.e.loaded = false;
        listener.a();
    }
}
