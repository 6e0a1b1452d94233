/*
 * Long-press handler that opens the debug dialog; returning true marks the long press as consumed,
 * so no ordinary click follows it.
 */
package app.ui;

import android.view.View;

public class DebugLongClickListener implements View.OnLongClickListener {
    public final de.torrotra.sleep_sounds.MainActivity activity;

    public DebugLongClickListener(de.torrotra.sleep_sounds.MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view)
    {
        de.torrotra.sleep_sounds.MainActivity.showDebugDialog(activity);
        return true;
    }
}
