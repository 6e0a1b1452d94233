/*
 * Robolectric tests for MainActivity and SSounds_Service. Before each test, the static playback
 * state is reset and billing is set to unpaid. AsyncTasks are routed to a paused executor, and
 * then the activity is launched. Helpers drive the UI: they tap rows, click menu items and fill
 * the about and debug dialogs. They read back the service starts and stops the shadow application
 * recorded. running() stands in for the host listing the service, and tests call it after a tap
 * starts playback.
 */
package de.torrotra.sleep_sounds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.ui.SleepTimerTask;
import billing.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * AsyncTasks queue here and run only when idle() calls runAll, so a test decides when their
     * results reach the UI.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    /**
     * Kept so a test can drive the activity through pause, stop and destroy; start() replaces it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp()
    {
        // These static fields outlive the activity, so each test resets them or inherits the
        // previous test's state.
        MainActivity.currentAudioId = -1;
        MainActivity.lastIndex = -1;
        MainActivity.lastShownSeconds = -1;
        // Without this, a purchase made in one test would hide the ads in the next.
        BillingStore.setPaid(false);
        // Must come before start(), so tasks launched during setup queue on the paused executor as
        // well.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        start();
    }

    /** Lets the sleep-timer tasks that plays scheduled on real timers run out, so none reaches the next test. */
    @After
    public void tearDown() throws InterruptedException
    {
        MainActivity.sleepTimerMinutes = -1;
        running(false);
        // The timer tasks use real timers, not the paused looper, so only wall-clock time lets
        // them fire.
        Thread.sleep(600);
        // Delivers whatever those tasks posted to the main thread before the next test starts.
        idle();
    }

    private void start()
    {
        // setup() runs create, start, postCreate, resume and visible, as a launch does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle()
    {
        // Executor first: a task's result is posted to the main looper, so idling the looper first
        // would miss it.
        executor.runAll();
        shadowOf(getMainLooper()).idle();
    }

    /** The host's part: Android lists the service as running once it has been started. */
    private void running(boolean running)
    {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, SSounds_Service.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    private ListView list()
    {
        return activity.findViewById(R.id.list);
    }

    /** Taps a row and returns the service start it caused, or null. */
    private Intent tap(int position)
    {
        shadowOf(list()).performItemClick(position);
        idle();
        // Pops the oldest unread start, so each call consumes one. It returns null once none is
        // left.
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    private View row(int position)
    {
        // Builds a fresh view from the adapter's current state, so colours and icons after taps
        // can be checked without scrolling.
        return list().getAdapter().getView(position, null, list());
    }

    private String timerText()
    {
        return ((TextView) activity.findViewById(R.id.txt_timer)).getText().toString();
    }

    private static int drawable(View view)
    {
        // The resource id the drawable was created from, compared against R.drawable constants.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private Intent stopped()
    {
        return shadowOf(activity.getApplication()).getNextStoppedService();
    }

    private void menu(int id)
    {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private AlertDialog about()
    {
        menu(R.id.menu_about);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types text into the debug dialog, reached by long-pressing the about text, and presses a button. */
    private AlertDialog debug(String text, int button)
    {
        // The debug dialog opens only through a long press on the about text.
        about().findViewById(R.id.about_txt).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    private boolean adsShown()
    {
        boolean shown = activity.adView.getVisibility() == View.VISIBLE;
        // Every ads check also asserts that the ad menu item is enabled exactly when the banner is
        // visible.
        assertEquals(shown, activity.optionsMenu.findItem(R.id.menu_ad).isEnabled());
        return shown;
    }

    @Test
    public void startShowsTheCatalogAndNoTimer()
    {
        String[] names = {"Rain 1", "Rain 2", "Rain 3", "Storm 1", "Thunderstorm 1", "Thunderstorm 2", "Thunderstorm 3",
                "Cat 1", "Cat 2", "Beach 1", "Beach 2", "Beach 3", "Campfire 1", "Campfire 2", "Highway 1", "Train 1"};
        assertEquals(names.length, list().getCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) row(i).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("No sleep timer", timerText());
    }

    @Test
    public void tapPlaysTheRowsSoundInTheService()
    {
        // Gives every media source a 100 ms duration with no preparation delay, so
        // MediaPlayer.create succeeds under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent intent = tap(4);
        assertEquals(SSounds_Service.class.getName(), intent.getComponent().getClassName());
        assertEquals(1020, intent.getIntExtra("audio_key", -1));
        assertEquals("Thunderstorm 1", intent.getStringExtra("audio_name"));
        TextView title = row(4).findViewById(R.id.txt_title);
        assertEquals(activity.getColor(R.color.colorPlayingSound), title.getCurrentTextColor());
        assertEquals(R.drawable.ic_thunderstorm_play, drawable(row(4).findViewById(R.id.img)));
        assertEquals(R.drawable.ic_rain, drawable(row(0).findViewById(R.id.img)));

        // The shadow application only records the start, so the service is created and started by
        // hand with the tapped intent.
        ServiceController<SSounds_Service> service = Robolectric.buildService(SSounds_Service.class, intent).create().startCommand(0, 1);
        MediaPlayer player = service.get().player;
        assertEquals(R.raw._006, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying() && player.isLooping());
        assertEquals("Thunderstorm 1", shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.title"));
        service.destroy();
        // END is the state after release(), so destroying the service freed the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void tapOnThePlayingRowStopsItAndAnotherRowSwitches()
    {
        tap(0);
        running(true);
        // With the service listed as running, tapping another row stops it before starting the new
        // sound.
        Intent next = tap(1);
        assertEquals(SSounds_Service.class.getName(), stopped().getComponent().getClassName());
        assertEquals(1005, next.getIntExtra("audio_key", -1));

        // Puts text on the timer so the checks below can show that stopping the sound resets it.
        activity.updateTimerDisplay(100);
        // Tapping the row that is playing starts nothing and stops the service.
        assertNull(tap(1));
        assertNotNull(stopped());
        assertEquals(-1, MainActivity.currentAudioId);
        assertEquals(activity.getColor(R.color.colorPrimaryDark), ((TextView) row(1).findViewById(R.id.txt_title)).getCurrentTextColor());
        assertEquals("No sleep timer", timerText());
    }

    private AlertDialog timerDialog()
    {
        activity.findViewById(R.id.lay_timer).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void runTimerTask()
    {
        // Runs one timer tick synchronously on the test thread instead of waiting for its real
        // timer.
        new SleepTimerTask(activity, activity).run();
        idle();
    }

    @Test
    public void sleepTimerCountsDownAndStopsTheSound()
    {
        // The timer dialog does not open while no sound plays.
        assertNull(timerDialog());
        tap(2);
        running(true);
        AlertDialog dialog = timerDialog();
        assertEquals(7, shadowOf(dialog).getItems().length);
        // Position 0 is checked while no timer is set.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());

        shadowOf(dialog).clickOnItem(1);
        // Moves the start half a second back, so one tick shows 04:5x whatever the exact elapsed
        // time.
        MainActivity.timerStartMillis -= 500;
        runTimerTask();
        assertTrue(timerText(), timerText().matches("04:5\\d / 05:00"));
        assertEquals(R.drawable.ic_timer, drawable(activity.timerIcon));

        dialog = timerDialog();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Choosing item 0 clears the timer and switches the icon to ic_timer_off.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("No sleep timer", timerText());
        assertEquals(R.drawable.ic_timer_off, drawable(activity.timerIcon));

        shadowOf(timerDialog()).clickOnItem(1);
        // A full five minutes back means the next tick finds the timer expired, and it stops the
        // service.
        MainActivity.timerStartMillis -= 5 * 60000;
        runTimerTask();
        assertNotNull(stopped());
        assertEquals(-1, MainActivity.currentAudioId);
    }

    @Test
    public void timerTextShowsHours()
    {
        running(true);
        // 3725 s = 1 h, 2 min and 5 s, so the text starts with "1:02:05".
        activity.updateTimerDisplay(3725);
        assertTrue(timerText(), timerText().startsWith("1:02:05 / "));
    }

    @Test
    public void playRandomNeverRepeatsTheLastSoundAndScrollsToIt()
    {
        tap(0);
        running(true);
        // Sixty rounds would almost surely expose a pick that could repeat the last index.
        for (int i = 0; i < 60; i++) {
            int last = MainActivity.lastIndex;
            menu(R.id.menu_play_random);
            assertNotEquals(last, MainActivity.lastIndex);
            // The list selection follows the chosen sound, so the list scrolls to it.
            assertEquals(MainActivity.lastIndex, list().getSelectedItemPosition());
        }
    }

    @Test
    public void aboutShowsBothLinesAndTheVersion()
    {
        String text = ((TextView) about().findViewById(R.id.about_txt)).getText().toString();
        assertTrue(text.contains(activity.getString(R.string.about_line_1)));
        assertTrue(text.contains(activity.getString(R.string.about_line_2)));
        assertTrue(text.contains("2.0.3 (11)"));
    }

    private Object showAdFlag()
    {
        // This is the same file and key that PremiumManager reads. getAll().get returns null when
        // the key was never stored, which lets a test tell "absent" from true.
        return activity.getSharedPreferences("de.torrotra.sleepsounds.ssounds_showad", Context.MODE_PRIVATE).getAll().get("SHOWAD");
    }

    @Test
    public void debugDialogTogglesTheAds()
    {
        debug("hidead", AlertDialog.BUTTON_POSITIVE);
        assertEquals(false, showAdFlag());
        assertFalse(adsShown());
        debug("showad", AlertDialog.BUTTON_POSITIVE);
        assertEquals(true, showAdFlag());
        assertTrue(adsShown());
        // Text other than "hidead" or "showad" leaves the stored flag and the ads as they were.
        debug("hide", AlertDialog.BUTTON_POSITIVE);
        assertEquals(true, showAdFlag());
        assertTrue(adsShown());
        // The negative button closes the dialog without changing the flag.
        assertFalse(debug("hidead", AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertTrue(adsShown());
    }

    @Test
    public void premiumCheckAndPurchaseDecideTheAds()
    {
        // With no flag stored, the premium check shows the ads, and the loaded banner reads "Ad".
        assertTrue(adsShown());
        assertEquals("Ad", activity.adView.getText().toString());
        debug("hidead", AlertDialog.BUTTON_POSITIVE);
        // Restarting runs the premium check again, which reads the flag the debug dialog stored.
        start();
        assertFalse(adsShown());
        debug("showad", AlertDialog.BUTTON_POSITIVE);
        start();
        assertTrue(adsShown());

        menu(R.id.menu_ad);
        // An unpaid buy returns false. onPostExecute rechecks the flag only for the check action,
        // so a failed purchase leaves the ads as they were.
        assertTrue(adsShown());
        BillingStore.setPaid(true);
        menu(R.id.menu_ad);
        // Once billing reports paid, the buy result hides the banner and disables the menu item.
        assertFalse(adsShown());
    }

    @Test
    public void interstitialShowsOnceEveryThreeHoursBeforePlayback()
    {
        // The first tap shows the interstitial, which closes at once, and the sound still starts
        // along with the toast.
        assertNotNull(tap(0));
        assertEquals(activity.getString(R.string.toast_only_one_ad), ShadowToast.getTextOfLatestToast());
        // Exactly one start was recorded for that tap.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        ShadowToast.reset();
        // 2 h 59 min ago is (2 * 60 + 59) * 60000 = 10,740,000 ms, just under three hours, so no
        // ad and no toast.
        activity.lastInterstitialMillis = System.currentTimeMillis() - (2 * 60 + 59) * 60000L;
        assertEquals(1005, tap(1).getIntExtra("audio_key", -1));
        assertEquals(0, ShadowToast.shownToastCount());

        // Offline, the ad requested after the close fails to load: the sound starts once, not again and again.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Zero puts the last interstitial far in the past, so an ad is due again.
        activity.lastInterstitialMillis = 0;
        assertEquals(1010, tap(2).getIntExtra("audio_key", -1));
        // There is no second start: the failed reload after the close does not start the sound
        // again.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void closingTheActivityStopsTheSound()
    {
        tap(3);
        running(true);
        // Destroying the activity stops the running service.
        controller.pause().stop().destroy();
        assertNotNull(stopped());
    }
}
