package app.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import billing.BillingStore;

/**
 * Asks the store about the premium item in the background, then shows or hides the ads on the UI
 * thread. Premium removes the ads; without it the debug flag SHOWAD decides.
 */
public class PremiumManager extends AsyncTask<PremiumManager.Action, Void, Boolean>
{
    public enum Action { CHECK_USER_HAS_PREMIUM, BUY_PREMIUM }

    public static final String PREMIUM_SKU = "premium";

    public final de.torrotra.sleep_sounds.MainActivity activity;
    public Action action;

    public PremiumManager(de.torrotra.sleep_sounds.MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns whether the user has premium: owned for the check, purchase completed for a buy.
     */
    @Override
    protected Boolean doInBackground(Action... actions)
    {
        action = actions[0];
        if (action == Action.BUY_PREMIUM)
            return BillingStore.buy(PREMIUM_SKU);
        return BillingStore.isOwned(PREMIUM_SKU);
    }

    @Override
    protected void onPostExecute(Boolean premium)
    {
        if (premium) {
            activity.hideAd();
        }
        else if (action == Action.CHECK_USER_HAS_PREMIUM) {
            // Never stored means the ads show. The debug dialog's AdToggleListener writes it.
            SharedPreferences prefs = activity.getSharedPreferences("de.torrotra.sleepsounds.ssounds_showad", de.torrotra.sleep_sounds.MainActivity.MODE_PRIVATE);
            if (prefs.getBoolean("SHOWAD", true))
                activity.showAd();
            else
                activity.hideAd();
        }
    }
}
