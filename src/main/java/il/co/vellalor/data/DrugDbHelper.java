/*
 * Opens the prebuilt merged.db shipped in the app's assets through SQLiteAssetHelper, and
 * setForcedUpgrade replaces the installed copy whenever DATABASE_VERSION is raised.
 */
package il.co.vellalor.data;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DrugDbHelper extends SQLiteAssetHelper {

    public static final String DATABASE_NAME = "merged.db";
    private static final int DATABASE_VERSION = 215;

    public DrugDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setForcedUpgrade();
    }

}
