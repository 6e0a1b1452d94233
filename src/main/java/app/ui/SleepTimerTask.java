/*
 * One tick of the sleep-timer countdown. It runs on the shared timer thread, moves to the UI
 * thread, works out the time left from MainActivity's static timer fields, and schedules the next
 * tick 500 ms later while the sound service still runs, so the chain ends when playback ends.
 */
package app.ui;

import java.util.Timer;
import java.util.TimerTask;

public class SleepTimerTask extends TimerTask {
    /** All ticks share this one timer thread, so no new thread is made every half second. */
    public static final Timer timer = new Timer(true);

    public final de.torrotra.sleep_sounds.MainActivity activity;
    public final de.torrotra.sleep_sounds.MainActivity uiActivity;

    public SleepTimerTask(de.torrotra.sleep_sounds.MainActivity activity, de.torrotra.sleep_sounds.MainActivity uiActivity)
    {
        this.activity = activity;
        this.uiActivity = uiActivity;
    }

    @Override
    public void run() {
        uiActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (de.torrotra.sleep_sounds.MainActivity.sleepTimerMinutes > 0) {
                    // Example: a 30-minute timer started 10 s ago leaves 1,800,000 - 10,000 =
                    // 1,790,000 ms, which is 1790 s.
                    long int_timerMS = (de.torrotra.sleep_sounds.MainActivity.sleepTimerMinutes * 60000) - (System.currentTimeMillis() - de.torrotra.sleep_sounds.MainActivity.timerStartMillis);
                    int int_timerSec = (int) (int_timerMS / 1000);
                    if (int_timerMS <= 0) {
                        // At zero the last sound is replayed, and playSound turns that into a stop
                        // because it is the one playing; playSound also resets sleepTimerMinutes.
                        activity.playSound(de.torrotra.sleep_sounds.MainActivity.lastIndex);
                    }
                    if (de.torrotra.sleep_sounds.MainActivity.lastShownSeconds != int_timerSec) {
                        de.torrotra.sleep_sounds.MainActivity.lastShownSeconds = int_timerSec;
                        activity.updateTimerDisplay(int_timerSec);
                    }
                }

                if (activity.isServiceRunning())
                    timer.schedule(new SleepTimerTask(activity, activity), 500);
            }
        });
    }
}
