// Stand-in for the shrunk AppCompat/ads logging helper: e logs an error.
package a.b.k;

import android.util.Log;

public class r
{
    public static void e(String message, Throwable throwable)
    {
        Log.e("Ads", message, throwable);
    }
}
