/*
 * Handles the OK button of the debug dialog. It reads the typed text and, for exactly showad or
 * hidead, stores the SHOWAD flag in private preferences and then tells the activity to show or
 * hide its ads; any other text does nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

public class AdToggleListener implements DialogInterface.OnClickListener {
    public final de.torrotra.sleep_sounds.MainActivity activity;
    public final EditText input;
    public final de.torrotra.sleep_sounds.MainActivity context;

    public AdToggleListener(de.torrotra.sleep_sounds.MainActivity activity, EditText input, de.torrotra.sleep_sounds.MainActivity context)
    {
        this.activity = activity;
        this.input = input;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        String value = input.getText().toString();

        // The match is exact and case-sensitive with no trimming, so " showad" or "ShowAd" is
        // ignored.
        if (value.equals("showad")) {
            SharedPreferences prefs = context.getSharedPreferences("de.torrotra.sleepsounds.ssounds_showad", de.torrotra.sleep_sounds.MainActivity.MODE_PRIVATE);
            SharedPreferences.Editor e = prefs.edit();
            e.putBoolean("SHOWAD", true);
            // commit() writes synchronously, so the flag is stored before the activity changes its
            // ads.
            e.commit();

            activity.showAd();
        }
        else if (value.equals("hidead")) {
            SharedPreferences prefs = context.getSharedPreferences("de.torrotra.sleepsounds.ssounds_showad", de.torrotra.sleep_sounds.MainActivity.MODE_PRIVATE);
            SharedPreferences.Editor e = prefs.edit();
            e.putBoolean("SHOWAD", false);
            e.commit();

            activity.hideAd();
        }
    }
}
