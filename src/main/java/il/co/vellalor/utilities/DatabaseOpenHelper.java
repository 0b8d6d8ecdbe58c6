package il.co.vellalor.utilities;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Database Open Helper with a pre-populated DB as an asset
 */
public class DatabaseOpenHelper extends SQLiteAssetHelper {

    // The current database name and version
    private static final String DATABASE_NAME = "medoc.sqlite";
    /**
     * Raising this number makes SQLiteAssetHelper treat the installed database copy as outdated.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
