/*
 * Runs the nested Start test through JUnitCore from a plain main method. Failure traces go to
 * stderr, and the exit code is 0 on success and 1 otherwise. The test launches MainActivity, idles
 * the main looper and prints each row title, then the timer text.
 */
package de.torrotra.sleep_sounds;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher does (create, start, resume MainActivity), with Robolectric
 * as the host, and prints what the main screen shows.
 */
public class Launcher
{
    public static void main(String[] args)
    {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start
    {
        @Test
        public void start()
        {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Delivers work posted during setup, so the printed screen includes it.
            shadowOf(getMainLooper()).idle();
            ListView list = activity.findViewById(R.id.list);
            // getView with a null convertView inflates a new row for each position, so rows off
            // screen are printed too.
            for (int i = 0; i < list.getCount(); i++)
                System.out.println(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_title)).getText());
            System.out.println(((TextView) activity.findViewById(R.id.txt_timer)).getText());
        }
    }
}
