/*
 * Tests how AppRater counts launches, using the SharedPreferences file stored under
 * AppRater.PREFS_NAME. Each test calls app_launched on a Robolectric activity, then reads back the
 * stored counters and the latest dialog shown. launchesDue writes counters so that the very next
 * launch meets both the launch-count condition and the elapsed-time condition, and the second test
 * calls it before each launch that should show the offer.
 */
package il.co.vellalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences prefs = activity.getSharedPreferences(AppRater.PREFS_NAME, 0);

    private void launchesDue() {
        // Stores a count one below LAUNCHES_UNTIL_PROMPT and a first launch four days back (4 × 24
        // × 3600 × 1000 ms), so the next app_launched reaches the count with time already passed.
        prefs.edit().putLong(AppRater.PREF_LAUNCH_COUNT, AppRater.LAUNCHES_UNTIL_PROMPT - 1)
                .putLong(AppRater.PREF_FIRST_LAUNCH, System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
    }

    @Test
    public void noOfferBeforeBothThresholds() {
        for (int i = 0; i < AppRater.LAUNCHES_UNTIL_PROMPT + 2; i++) {
            AppRater.app_launched(activity);
        }
        // Enough launches, but the first was just now
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Each of the LAUNCHES_UNTIL_PROMPT + 2 calls adds one to the stored count, even though no
        // offer was shown.
        assertEquals(AppRater.LAUNCHES_UNTIL_PROMPT + 2, prefs.getLong(AppRater.PREF_LAUNCH_COUNT, 0));

        // The first launch is now thirty days back but the count is zero, so one more launch
        // brings it only to 1, still below the threshold.
        prefs.edit().putLong(AppRater.PREF_LAUNCH_COUNT, 0)
                .putLong(AppRater.PREF_FIRST_LAUNCH, System.currentTimeMillis() - 30 * 24 * 3600 * 1000L).commit();
        AppRater.app_launched(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterStartsTheCountAgainAndDecliningEndsTheOffers() {
        launchesDue();
        AppRater.app_launched(activity);
        // The neutral button must put the count back to zero without ending the offers, which the
        // next due launch confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertEquals(0, prefs.getLong(AppRater.PREF_LAUNCH_COUNT, 0));

        launchesDue();
        AppRater.app_launched(activity);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must start no activity, and it stops later offers: even with due
        // counters, no dialog appears.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clears the recorded dialogs so that the null check below sees only what the next launch
        // shows.
        ShadowAlertDialog.reset();
        launchesDue();
        AppRater.app_launched(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
