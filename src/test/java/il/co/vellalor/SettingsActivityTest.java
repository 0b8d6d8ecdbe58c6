/*
 * Checks that the settings screen shows MyApp's approval and that unticking it withdraws the
 * approval, disables the box so that the settings cannot approve again, and brings the splash back
 * on the next MainActivity start.
 */
package il.co.vellalor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsShowTheApprovalAndWithdrawingItBringsTheSplashBack() {
        MainActivity main = Screens.startApproved();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        SettingsActivity settings = Screens.next(main, SettingsActivity.class);
        CheckBox approved = settings.findViewById(R.id.approved_checkbox);
        assertTrue(approved.isChecked());
        assertTrue(approved.isEnabled());

        // The click takes effect at once: approval is withdrawn and the box is disabled before the
        // screen is left.
        approved.performClick();
        assertFalse(MyApp.isUserApproved());
        assertFalse(approved.isEnabled());

        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());

        // Only the splash approves: the settings can't
        SettingsActivity again = Screens.start(SettingsActivity.class, null);
        CheckBox box = again.findViewById(R.id.approved_checkbox);
        assertFalse(box.isChecked());
        assertFalse(box.isEnabled());

        Screens.start(MainActivity.class, null);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog);
        assertTrue(splash.isShowing());
    }
}
