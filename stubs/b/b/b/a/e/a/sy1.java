// Stand-in for the mobile ads SDK's interstitial state (shrunk name): e is null until an ad is
// requested, then tells whether that ad has loaded.
package b.b.b.a.e.a;

import android.os.RemoteException;

public class sy1
{
    public Ad e;

    public static class Ad
    {
        public boolean loaded;

        public boolean S() throws RemoteException
        {
            return loaded;
        }
    }
}
