package il.co.vellalor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import il.co.vellalor.data.DrugDbHelper;
import il.co.vellalor.data.DrugQueries;

/**
 * The application: readies the shared database handle once for every query of DrugQueries, and
 * keeps the user's approval of the terms, which only the splash's approve button stores.
 */
public class MyApp extends Application {

    static final String PREFS_NAME = "vellalor_settings";
    static final String PREF_USER_APPROVED = "user_approved";

    private static MyApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        DrugQueries.setDescriptor(new DrugDbHelper(this));
    }

    private static SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUserApproved() {
        return getSettings(sInstance).getBoolean(PREF_USER_APPROVED, false);
    }

    static void setUserApproved(Context context, boolean approved) {
        getSettings(context).edit().putBoolean(PREF_USER_APPROVED, approved).apply();
    }
}
