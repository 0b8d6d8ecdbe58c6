/*
 * Shows a rate-the-app offer once usage is high enough, tracked in a private preferences file.
 * Each call to app_launched stores a raised count and the first-launch time, then checks both
 * thresholds before showing a three-button dialog. The buttons write back to the same preferences.
 * "Later" clears the count and the time, so counting starts over. "Rate now" and "never" set the
 * flag that makes app_launched return at once.
 */
package il.co.vellalor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import il.co.vellalor.utilities.AppUtils;

/**
 * Offers to rate the app once it has been used for a while: after LAUNCHES_UNTIL_PROMPT openings
 * of the details screen and DAYS_UNTIL_PROMPT days since the first one. "Later" starts the count
 * again; rating or declining ends the offers.
 */
public class AppRater {

    static final String PREFS_NAME = "apprater";
    static final String PREF_LAUNCH_COUNT = "launch_count";
    static final String PREF_FIRST_LAUNCH = "date_firstlaunch";
    static final String PREF_DONT_SHOW_AGAIN = "dontshowagain";

    static final int DAYS_UNTIL_PROMPT = 3;
    static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
            return;
        }
        // A missing count reads as 0, so the first call stores 1; a stored time of 0 means none
        // has been recorded yet.
        long launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(PREF_FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong(PREF_LAUNCH_COUNT, launchCount).putLong(PREF_FIRST_LAUNCH, firstLaunch).apply();

        // The 24L makes the product long, so larger day counts can't overflow int. With 3 days the
        // wait is 259,200,000 ms. If the dialog is closed without a button, nothing is written, so
        // the next call (count 8) offers it again.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getStoreAppUrl())));
                })
                .setNeutralButton(R.string.rate_later, (dialog, which) ->
                        prefs.edit().remove(PREF_LAUNCH_COUNT).remove(PREF_FIRST_LAUNCH).apply())
                .setNegativeButton(R.string.rate_never, (dialog, which) ->
                        prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply())
                .show();
    }
}
