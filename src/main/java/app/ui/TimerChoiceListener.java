/*
 * Applies a choice from the sleep-timer list: the minutes at the tapped position in values become
 * the running timer, counted from now, and also become the total shown after the slash.
 */
package app.ui;

import android.content.DialogInterface;

public class TimerChoiceListener implements DialogInterface.OnClickListener {
    public final de.torrotra.sleep_sounds.MainActivity activity;
    public final int[] values;

    public TimerChoiceListener(de.torrotra.sleep_sounds.MainActivity activity, int[] values)
    {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        de.torrotra.sleep_sounds.MainActivity.sleepTimerMinutes = values[which];
        de.torrotra.sleep_sounds.MainActivity.timerStartMillis = System.currentTimeMillis();

        // sleepTimerTotalMinutes receives this value and is shown as the total after the slash.
        de.torrotra.sleep_sounds.MainActivity.instance.sleepTimerTotalMinutes = de.torrotra.sleep_sounds.MainActivity.sleepTimerMinutes;
        // A positive choice is drawn by the next timer tick; no timer (-1) resets the display at
        // once.
        if (values[which] <= 0) activity.updateTimerDisplay(-1);
        dialog.cancel();
    }
}
