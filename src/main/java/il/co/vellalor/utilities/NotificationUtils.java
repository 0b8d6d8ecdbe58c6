package il.co.vellalor.utilities;

import android.content.Context;

/**
 * Constants and text for a basic notification.
 */
public class NotificationUtils {

    private static final int WEATHER_NOTIFICATION_ID = 3004;

    public static final String[] WEATHER_NOTIFICATION_PROJECTION = {
            "vellalor_id"
    };
    /**
     * INDEX_WEATHER_ID is position 0 of the projection, the vellalor_id column.
     */
    public static final int INDEX_WEATHER_ID = 0;
    public static final int INDEX_MAX_TEMP = 1;
    public static final int INDEX_MIN_TEMP = 2;


    /**
     * Returns fixed text whatever the arguments are.
     */
    private static String getNotificationText(Context context, int weatherId, double high, double low) {
        return "notification";
    }
}
