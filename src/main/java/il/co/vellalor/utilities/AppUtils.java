package il.co.vellalor.utilities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;

import androidx.core.app.ShareCompat;

import il.co.vellalor.R;

public class AppUtils {
    private static final String APP_PNAME = "il.co.vellalor";

    /*
     * convenience function to build a standard "Let's share the app" intent
     */
    public static Intent createShareAppIntent (Activity from) {
        String mimeType = "text/plain";
        String url = AppUtils.getHttpStoreAppUrl();
        // The two line breaks put the web store URL in its own paragraph after the invitation
        // text.
        String text = from.getString(R.string.invitation_message)+ "\r\n\r\n" + url;
        Intent i = ShareCompat.IntentBuilder.from(from)
                .setType(mimeType)
                .setText(text)
                .getIntent();
        // Open the shared content as its own document task
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return i;
    }

    public static String getHttpStoreAppUrl() {
        return "https://play.google.com/store/apps/details?id=" + APP_PNAME;
    }

    /**
     * The market scheme opens the store app directly; the https form above opens in any browser.
     */
    public static String getStoreAppUrl() {
        return "market://details?id=" + APP_PNAME;
    }

    // the height is taken from the edge between corner 0 and corner 3
    public static double getHeightFromCornerPoints (Point []corners) {
        double height1;
        double height2;
        int x1 = corners[1].x - corners[0].x;
        int y1 = corners[1].y - corners[0].y;
        // Edge vector from corner 3 to corner 0: corners (0,0) and (30,40) give 50. Corners needs
        // at least four entries.
        int x2 = corners[0].x - corners[3].x;
        int y2 = corners[0].y - corners[3].y;
        // Squares are computed in int, so each coordinate difference must stay within 46340 or the
        // sum overflows.
        height1 = Math.sqrt((x1 * x1) + (y1 * y1));
        height2 = Math.sqrt((x2 * x2) + (y2 * y2));
        return height2;
    }
}
