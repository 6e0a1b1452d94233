/*
 * Drives the main screen. onCreate fills a list from SoundCatalog, and each tap goes through
 * playSound, which stops the playing sound or starts the tapped one in SSounds_Service, sometimes
 * after an interstitial ad. The sleep timer lives in static fields: TimerChoiceListener sets them,
 * SleepTimerTask counts them down on a self-rescheduling 500 ms chain, and updateTimerDisplay
 * renders them. Whether the service runs is asked of the system each time through
 * isServiceRunning. showAd and hideAd, reached from the debug dialog, switch the banner, the
 * interstitial and the ad menu entry together.
 */
package de.torrotra.sleep_sounds;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.AdToggleListener;
import app.ui.CancelListener;
import app.ui.DebugLongClickListener;
import app.ui.PremiumManager;
import app.ui.SleepTimerTask;
import app.ui.SoundCatalog;
import app.ui.SoundItemClickListener;
import app.ui.SoundListAdapter;
import app.ui.TimerChoiceListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.internal.ads.InterstitialAdState;
import com.google.android.gms.internal.ads.MobileAdsInitializer;

import java.util.Random;

public class MainActivity extends Activity
{
    /**
     * Its playingId mirrors currentAudioId so the playing row is highlighted; each change is
     * followed by notifyDataSetChanged.
     */
    public SoundListAdapter adapter;
    /**
     * Null until onCreateOptionsMenu runs, so showAd and hideAd touch the ad menu entry only once
     * it exists.
     */
    public Menu optionsMenu;
    /**
     * Null until showAd builds it; while it is null, playSound skips all interstitial logic.
     */
    public InterstitialAd interstitialAd;
    public AdView adView;
    /**
     * Set by hideAd and cleared by showAd. While it is true, playSound shows no interstitial and
     * the ad menu entry is disabled.
     */
    public boolean adHidden = false;

    /**
     * Set in onCreate; SoundCatalog and TimerChoiceListener reach the activity through it.
     */
    public static MainActivity instance;
    /**
     * Catalog id of the sound last started, or -1. playSound compares it with the tapped item to
     * decide between stopping and switching.
     */
    public static int currentAudioId = -1;
    /**
     * Catalog index of the sound last started; timer expiry, onDestroy and playRandom rely on it.
     */
    public static int lastIndex = -1;
    /**
     * Minutes of the running sleep timer, -1 for none. Every playSound call resets it, so
     * starting, switching or stopping a sound cancels the timer.
     */
    public static int sleepTimerMinutes = -1;
    public static long timerStartMillis = -1;
    /**
     * Whole seconds last passed to updateTimerDisplay by SleepTimerTask, so the half-second ticks
     * redraw only when the value changes.
     */
    public static int lastShownSeconds = -1;
    public ImageView timerIcon;
    /**
     * Time of the last interstitial. A value of 0 lets the next play show one as soon as it has
     * loaded, because the elapsed time is then the whole clock value.
     */
    public long lastInterstitialMillis = 0;
    /**
     * Minutes chosen in the timer dialog, shown after the slash; unlike sleepTimerMinutes,
     * playSound does not reset it.
     */
    public int sleepTimerTotalMinutes = -1;

    public static void showDebugDialog(MainActivity activity)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle("Debug");

    // Set an EditText view to get user input
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);

        // The typed text reaches AdToggleListener only on OK; Cancel just cancels the dialog.
        alert.setPositiveButton("OK", new AdToggleListener(activity, input, activity));

    alert.setNegativeButton("Cancel", new CancelListener(activity));

        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be set before SoundCatalog.loadSounds below, which reads it for the localized
        // names.
        instance = this;
        adView = findViewById(R.id.adView);

        new PremiumManager(this).execute(PremiumManager.Action.CHECK_USER_HAS_PREMIUM);

        timerIcon = findViewById(R.id.img_timer);
        findViewById(R.id.lay_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timer dialog opens only while a sound plays; otherwise the tap does nothing.
                if (isServiceRunning()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                    String[] items = new String[7];
                    // values lines up with items by position, with -1 standing for no timer;
                    // TimerChoiceListener reads the minutes from it by the tapped index.
                    int[] values = {-1, 5, 15, 30, 60, 120, 240};

                    items[0] = (String) getText(R.string.sleeptimer_no);
                    items[1] = (String) getText(R.string.sleeptimer_5m);
                    items[2] = (String) getText(R.string.sleeptimer_15m);
                    items[3] = (String) getText(R.string.sleeptimer_30m);
                    items[4] = (String) getText(R.string.sleeptimer_1hr);
                    items[5] = (String) getText(R.string.sleeptimer_2hr);
                    items[6] = (String) getText(R.string.sleeptimer_4hr);

                    // Preselects the entry equal to the current timer: 30 minutes checks index 3
                    // and no timer (-1) checks index 0. With no match it stays -1 and nothing is
                    // checked.
                    int selected = -1;
                    int iter = 0;
                    for (int value : values) {
                        if (value == sleepTimerMinutes) {
                            selected = iter;
                            break;
                        }
                        iter++;
                    }

                    builder.setSingleChoiceItems(items, selected, new TimerChoiceListener(MainActivity.this, values));
                    // A null listener lets Cancel simply close the dialog and leave the timer
                    // unchanged.
                    builder.setNegativeButton(R.string.dialog_cancel, null);
                    builder.setTitle(R.string.dialog_title);
                    builder.show();
                }
            }
        });

        SoundCatalog.loadSounds();
        // Copied into an array in catalog order, so a row position equals the catalog index that
        // SoundItemClickListener passes on.
        SoundCatalog.SoundItem[] items = new SoundCatalog.SoundItem[SoundCatalog.sounds.size()];
        int iter = 0;
        for (SoundCatalog.SoundItem item : SoundCatalog.sounds) {
            items[iter] = item;
            iter++;
        }

        ListView list = findViewById(R.id.list);
        adapter = new SoundListAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SoundItemClickListener(this));
    }

    public static void playSoundAt(MainActivity activity, int i)
    {
        activity.playSound(i);
    }

	/**
	 * Toggles playback: tapping the playing sound stops it, and tapping another switches to it.
	 * The start is wrapped in startPlayback so it can run at once or after an interstitial closes.
	 */
	public final void playSound(final int index)
    {
        // Connect to the player
        final Intent intent = new Intent(MainActivity.this, SSounds_Service.class);

        SoundCatalog.loadSounds();

        // index must lie within the catalog; List.get throws for -1 or for anything past the last
        // entry.
        final SoundCatalog.SoundItem item = SoundCatalog.sounds.get(index);
        intent.putExtra("audio_key", item.id);
        intent.putExtra("audio_name", item.name);

        // Any call cancels the sleep timer, whichever branch follows.
        sleepTimerMinutes = -1;

        // if sound is already running, stop it. Also cancel the sleep timer
        if (isServiceRunning()) {
            // Whichever sound was tapped, the running service is stopped first; a different sound
            // is then started fresh below.
            stopService(intent);
            // The same sound was tapped again, so stopping is the whole action: the highlight and
            // the timer display are cleared and nothing restarts.
            if(MainActivity.currentAudioId == item.id) {
                MainActivity.currentAudioId = -1;
                adapter.playingId = -1;
                adapter.notifyDataSetChanged();
                updateTimerDisplay(-1);
                return;
            }
        }

        // Records the new sound, starts the service, starts a new tick chain 500 ms later, and
        // refreshes the list and the timer display, which shows the timer as off because
        // sleepTimerMinutes was reset above.
        Runnable startPlayback = new Runnable() {
            @Override
            public void run() {
                MainActivity.currentAudioId = item.id;
                lastIndex = index;

                // play new sound
                startService(intent);

                // setup sleep timer thread
                SleepTimerTask.timer.schedule(new SleepTimerTask(MainActivity.this, MainActivity.this), 500);

                // update display state
                adapter.playingId = item.id;
                adapter.notifyDataSetChanged();
                MainActivity.this.updateTimerDisplay(-1);
            }
        };

        // possibly show interstitial ad before starting playback (at most once every three hours)
        long millis = System.currentTimeMillis();
        long diff = millis - lastInterstitialMillis;
        // Integer division keeps whole hours, and showAd needs more than two, so at least three: 2
        // h 59 min gives 2 and no ad, while 3 h gives 3.
        long hours = diff / (1000 * 60 * 60);
        boolean showAd = hours > 2;

        // Ads are considered only after showAd has built the interstitial and while hideAd has not
        // hidden them.
        if (interstitialAd != null && !adHidden)
        {
            // ask the ad whether it has finished loading
            InterstitialAdState adState = interstitialAd.state;
            // Counts as loaded only when the inner ad exists and reports it; a RemoteException is
            // logged and leaves this false, so playback starts without an ad.
            boolean loaded = false;
            try {
                if (adState.ad != null)
                    loaded = adState.ad.isLoaded();
            }
            catch (RemoteException e) {
                Log.e("Ads", "#008 Must be called on the main UI thread.", e);
            }

            if (loaded && showAd) {
                Toast.makeText(MainActivity.this, R.string.toast_only_one_ad, Toast.LENGTH_LONG).show();
                // The three-hour window restarts when the ad is shown, not when it closes.
                lastInterstitialMillis = System.currentTimeMillis();
                // Both callbacks request the next ad and then start this sound, so playback
                // follows whether the ad is dismissed or fails.
                interstitialAd.setAdListener(new AdListener() {
                    // The listener stays on the ad, so a load failure after the close belongs to
                    // the next ad's request and must not start this sound again.
                    boolean closed = false;

                    @Override
                    public void onAdClosed()
                    {
                        closed = true;
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        runOnUiThread(startPlayback);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (closed)
                            return;
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        runOnUiThread(startPlayback);
                    }
                });
                interstitialAd.show();
                // Playback is left to the listener.
                return;
            }
        }

        // No ad is shown, so playback starts now; runOnUiThread runs the action at once when
        // called on the UI thread.
        runOnUiThread(startPlayback);
    }
	
	public void showAd()
    {
        // Initializes the ads library with the app id before any request is made.
        MobileAdsInitializer.getInstance().initialize(this, "ca-app-pub-0000000000000000~0000000000", null);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        if (adView != null) adView.setVisibility(View.VISIBLE);
        adHidden = false;
        // Resets the window so an interstitial may appear on the next play once it has loaded.
        lastInterstitialMillis = 0;

        // If the menu does not exist yet, onCreateOptionsMenu reads adHidden when it is built.
        if(optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.menu_ad);
            item.setEnabled(true);
        }
    }

    public final void playRandom()
    {
        SoundCatalog.loadSounds();

        int size = SoundCatalog.sounds.size();
        Random random = new Random();
        // A draw equal to lastIndex is redrawn, because playSound on the playing sound would stop
        // it; size > 1 keeps a one-entry catalog from recursing forever. Example: lastIndex 4 and
        // a draw of 4 lead to a new draw.
        int index = random.nextInt(size);
        if(index == lastIndex && size > 1) {
            playRandom();
            return;
        }
        // Plays the chosen index and then scrolls the list so its row is visible.
        playSound(index);
        ((ListView) findViewById(R.id.list)).setSelection(index);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.menu_ad);
        // The menu can be built after showAd or hideAd has run, so the ad entry takes its state
        // from adHidden here.
        item.setEnabled(!adHidden);

        // Kept so showAd and hideAd can enable or disable the entry later.
        optionsMenu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId()) {
            case R.id.menu_play_random:
                playRandom();
                return true;
            case R.id.menu_about:
                String[] lines = new String[3];
                // Each of the three text parts is followed by a blank line when they are joined
                // below.
                lines[0] = "" + getText(R.string.about_line_1);
                lines[1] = "" + getText(R.string.about_line_2);

                lines[2] = "\n" + getText(R.string.about_version) + " " + "2.0.3" + " (" + 11 + ")";
                String text = "";
                for (String line: lines)
                    text += line + "\n\n";

                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.about, null, false);
                TextView textView = dialogView.findViewById(R.id.about_txt);
                textView.setText(text);
                // A long press on the about text opens the debug dialog that shows or hides ads.
                textView.setOnLongClickListener(new DebugLongClickListener(this));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getText(R.string.menu_about));
                builder.setView(dialogView);
                builder.create();
                builder.show();

                return true;
            case R.id.menu_ad:
                new PremiumManager(this).execute(PremiumManager.Action.BUY_PREMIUM);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the system for running services with no limit and returns true when any entry names
     * SSounds_Service. Timer ticks and display updates call it, so each answer is a fresh query.
     */
    public boolean isServiceRunning()
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SSounds_Service.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy ();
        // Stops a playing sound: with the service running and lastIndex naming the current sound,
        // playSound takes its stop-and-return path.
        if (isServiceRunning()) playSound(lastIndex);
    }
    
    /**
     * Shows the remaining time and the total for a positive int_timerSec while a sound plays;
     * otherwise it shows the no-timer text and the off icon.
     */
    public final void updateTimerDisplay(int int_timerSec) {

        String timerString = (String) getText(R.string.sleeptimer_no);

        if (isServiceRunning() && (int_timerSec > 0)) {

            // Example: 3725 s gives hours 1, rest 125, minutes 2 and seconds 5, so timeCurrent
            // becomes 1:02:05.
            int hours = int_timerSec / 3600;
            int rest = int_timerSec - hours * 60 * 60;
            int minutes = rest / 60;
            int seconds = rest - minutes * 60;

            String timeCurrent = "";

            if (hours > 0)
                timeCurrent += hours + ":";

            if (minutes < 10)
                timeCurrent += "0";

            timeCurrent += minutes + ":";

            if (seconds < 10)
                timeCurrent += "0";

            timeCurrent += seconds;

            // The total is shown as whole minutes, zero-padded below 10: 5 becomes 05:00 and 120
            // stays 120:00.
            int total = sleepTimerTotalMinutes;
            String timeTotal = "";
            if (total <= 9) timeTotal += "0";
            timeTotal += total + ":00";

            timerString = timeCurrent + " / " + timeTotal;
        }

        ImageView image = findViewById(R.id.img_timer);
        image.setImageDrawable(getResources().getDrawable(isServiceRunning() && (int_timerSec > 0) ? R.drawable.ic_timer : R.drawable.ic_timer_off));

        TextView txt = findViewById(R.id.txt_timer);
        txt.setText(timerString);
    }

    public void hideAd() {

        // The interstitial object is kept; this flag alone makes playSound skip it until showAd
        // clears it.
        adHidden = true;

        if (adView != null) adView.setVisibility(View.GONE);

        if(optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.menu_ad);
            item.setEnabled(false);
        }
    }
}
