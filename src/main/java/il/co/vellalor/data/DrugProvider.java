/*
 * Serves drug lists from the asset database as a query-only ContentProvider. onCreate creates the
 * DrugDbHelper, and the static UriMatcher turns each incoming URI into one of the CODE_ constants.
 * query then runs either a plain table query or one of DrugContract's raw SQL strings, binding the
 * caller's selectionArgs to its placeholders. The cursor is tied to the request URI for change
 * notifications. getType, insert, delete and update all throw, and shutdown closes the helper.
 */
package il.co.vellalor.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import static il.co.vellalor.data.DrugContract.CONTENT_AUTHORITY;
import static il.co.vellalor.data.DrugContract.DrugEntry.VELLALOR_ALL_ACT_COMPS_NAME;
import static il.co.vellalor.data.DrugContract.PATH_ATC;
import static il.co.vellalor.data.DrugContract.PATH_DRUG;
import static il.co.vellalor.data.DrugContract.PATH_DRUG_BARCODE;
import static il.co.vellalor.data.DrugContract.PATH_DRUG_DETAILS;
import static il.co.vellalor.data.DrugContract.PATH_DRUG_FROM_ACT_COMP;
import static il.co.vellalor.data.DrugContract.PATH_DRUG_FROM_ALL_ACT_COMPS;
import static il.co.vellalor.data.DrugContract.PATH_DRUG_REGID;
import static il.co.vellalor.data.DrugContract.SQL_DRUG_BY_ACT_COMP;
import static il.co.vellalor.data.DrugContract.SQL_DRUG_BY_ALL_ACT_COMPS;
import static il.co.vellalor.data.DrugContract.SQL_DRUG_BY_ATC;
import static il.co.vellalor.data.DrugContract.SQL_DRUG_BY_ATC5;

public class DrugProvider extends ContentProvider {

    private final String TAG = DrugProvider.class.getSimpleName();

    /**
     * These codes are only compared with match results, so they need only be distinct from each
     * other and from UriMatcher.NO_MATCH (-1).
     */
    public static final int CODE_DRUGS = 100;
    public static final int CODE_ATC = 200;
    public static final int CODE_DRUGS_FROM_ACT_COMP = 110;
    public static final int CODE_DRUGS_FROM_ATC = 120;
    public static final int CODE_DRUGS_FROM_ALL_ACT_COMPS = 130;

    public static final int CODE_DETAILS_FROM_VELLALOR = 210;
    public static final int CODE_DETAILS_FROM_REGMED = 220;
    public static final int CODE_DETAILS_FROM_BARCODE = 230;

    /**
     * Built once when the class loads and shared by every provider instance.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private DrugDbHelper mDrugDbHelper;

    public static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(CONTENT_AUTHORITY, PATH_DRUG, CODE_DRUGS);
        matcher.addURI(CONTENT_AUTHORITY, PATH_ATC, CODE_ATC);
        matcher.addURI(CONTENT_AUTHORITY, PATH_DRUG_FROM_ACT_COMP + "/*", CODE_DRUGS_FROM_ACT_COMP);
        matcher.addURI(CONTENT_AUTHORITY, PATH_ATC + "/*", CODE_DRUGS_FROM_ATC);
        matcher.addURI(CONTENT_AUTHORITY, PATH_DRUG_FROM_ALL_ACT_COMPS + "/*", CODE_DRUGS_FROM_ALL_ACT_COMPS);
        matcher.addURI(CONTENT_AUTHORITY, PATH_DRUG_DETAILS + "/*", CODE_DETAILS_FROM_VELLALOR);
        matcher.addURI(CONTENT_AUTHORITY, PATH_DRUG_REGID + "/*", CODE_DETAILS_FROM_REGMED);
        matcher.addURI(CONTENT_AUTHORITY, PATH_DRUG_BARCODE + "/*", CODE_DETAILS_FROM_BARCODE);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the database; the first getReadableDatabase call in
        // query does that. Returning true reports that the provider loaded.
        mDrugDbHelper = new DrugDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        Log.d(TAG + "query", uri.toString());
        // Any code without a case below, including NO_MATCH, reaches default and throws.
        switch (sUriMatcher.match(uri)) {
            case CODE_DRUGS:
                // The caller's projection, selection and sort order go straight to
                // vellalor_all_act_comps unchanged.
                cursor = mDrugDbHelper.getReadableDatabase().query(
                        VELLALOR_ALL_ACT_COMPS_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            // The SQL is fixed, so projection, selection and sortOrder are ignored here.
            // selectionArgs must hold exactly the one value for its single placeholder.
            case CODE_DRUGS_FROM_ACT_COMP:
                cursor = mDrugDbHelper.getReadableDatabase().rawQuery(
                        SQL_DRUG_BY_ACT_COMP,
                        selectionArgs
                );
                break;
            // selectionArgs[0] carries the all_act_comps_id as a string.
            case CODE_DRUGS_FROM_ALL_ACT_COMPS:
                cursor = mDrugDbHelper.getReadableDatabase().rawQuery(
                        SQL_DRUG_BY_ALL_ACT_COMPS,
                        selectionArgs
                );
                break;
            // selectionArgs must be non-null and non-empty, or the length check throws. For
            // example, A01 (3 characters) runs the prefix query, and A01AB02 (7 characters) runs
            // the exact ATC5 query.
            case CODE_DRUGS_FROM_ATC:
                // Codes shorter than 7 characters are prefixes; full-length codes are exact ATC5 codes
                if (selectionArgs[0].length() < 7) {
                    // The prefix query covers both regatc4 and regatc5 codes, but its cursor has
                    // no dosage column and no fixed order.
                    cursor = mDrugDbHelper.getReadableDatabase().rawQuery(
                            SQL_DRUG_BY_ATC,
                            selectionArgs
                    );
                } else {
                    cursor = mDrugDbHelper.getReadableDatabase().rawQuery(
                            SQL_DRUG_BY_ATC5,
                            selectionArgs
                    );
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Observers registered on this URI are told when notifyChange is called for it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Any ContentResolver.getType call for this authority fails with this exception.
        throw new RuntimeException("We are not implementing getType in Vellalor.");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new RuntimeException("We are not implementing insert in Vellalor. Use bulkInsert instead");
    }

    /**
     * Together with getType, insert and update, this throws, which leaves query as the only
     * working data operation.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new RuntimeException("We are not implementing delete in Vellalor.");
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new RuntimeException("We are not implementing update in Vellalor");
    }

    @Override
    public void shutdown() {
        // Closes the helper's open database before the base class finishes shutting down.
        mDrugDbHelper.close();
        super.shutdown();
    }
}
