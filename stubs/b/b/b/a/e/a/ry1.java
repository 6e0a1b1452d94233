// Stand-in for the mobile ads SDK's start-up (shrunk name): no ads service is reached.
package b.b.b.a.e.a;

import android.content.Context;

public class ry1
{
    private static final ry1 instance = new ry1();

    public static ry1 a()
    {
        return instance;
    }

    /** Starts the SDK for appId; no start-up listener is used here. */
    public void a(Context context, String appId, Object listener)
    {
    }
}
