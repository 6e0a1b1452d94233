/*
 * Dialog button handler that cancels the dialog it belongs to; it keeps the activity it is given
 * but acts only on the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {
    public final de.torrotra.sleep_sounds.MainActivity activity;

    public CancelListener(de.torrotra.sleep_sounds.MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
