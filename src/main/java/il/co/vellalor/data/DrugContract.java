/*
 * Defines the constants that callers and DrugProvider share: the provider authority, the path
 * segments that form content URIs, the raw SQL behind the list queries, and, in DrugEntry, column
 * names and URI builders. A caller builds a URI with a DrugEntry method and passes it to a
 * ContentResolver. The provider's UriMatcher then maps the path back to a code that picks one of
 * these SQL strings. Each path string here must stay equal to the one the matcher registers, or
 * the URI stops matching.
 */
package il.co.vellalor.data;

import android.net.Uri;
import android.provider.BaseColumns;

public class DrugContract {

    /**
     * The ContentResolver routes a URI to a provider by this authority. Both BASE_CONTENT_URI and
     * the provider's UriMatcher are built from it, so changing it changes every URI.
     */
    public static final String CONTENT_AUTHORITY = "il.co.vellalor";
    // Possible paths (appended to base content URI for possible URI's)

    public static final String PATH_DRUG = "drug";
    public static final String PATH_ATC = "atc";
    public static final String PATH_DRUG_DETAILS = "drug_details";
    public static final String PATH_DRUG_REGID = "drug_regmed";
    public static final String PATH_DRUG_BARCODE = "drug_barcode";
    public static final String PATH_FDA_DETAILS = "fda_details";
    public static final String PATH_DRUG_FROM_ACT_COMP = "drug_for_act_comp";
    public static final String PATH_DRUG_FROM_ALL_ACT_COMPS = "drug_for_all_act_comps";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * DISTINCT collapses the repeated rows that the one-to-many joins can yield for one drug. The
     * single ? sits in the last join condition, so only rows whose act_comp equals the bound value
     * survive.
     */
    public final static String SQL_DRUG_BY_ACT_COMP = "SELECT DISTINCT m.vellalor_id, vellalor, vellalor_heb, all_act_comps, all_route_of_admin, r.OTC, dosage FROM vellalor m INNER JOIN regmed r ON m.vellalor_id = r.vellalor_id INNER JOIN regactcomp ra ON r.reg_id = ra.reg_id INNER JOIN act_comp a ON ra.act_comp_id = a.act_comp_id INNER JOIN all_act_comps aa ON aa.all_act_comps_id=m.all_act_comps_id AND act_comp=? ORDER BY vellalor";

    /**
     * The ? is concatenated with '%', so an argument such as A01 matches any code in regatc4 or
     * regatc5 that begins with A01. LIKE also treats % and _ inside the argument as wildcards.
     * Unlike the other queries, this one returns no dosage column and has no ORDER BY.
     */
    public final static String SQL_DRUG_BY_ATC = "SELECT DISTINCT m.vellalor_id, vellalor, vellalor_heb, all_act_comps, all_route_of_admin, r.OTC FROM vellalor m INNER JOIN regmed r ON m.vellalor_id = r.vellalor_id INNER JOIN all_act_comps aa ON aa.all_act_comps_id=m.all_act_comps_id WHERE m.vellalor_id IN ( SELECT DISTINCT vellalor_id FROM ( SELECT atc4_code AS atc_code, vellalor_id FROM regatc4 UNION SELECT atc5_code AS atc_code, vellalor_id FROM regatc5 ) WHERE atc_code like ? || '%' )";

    /**
     * Matches atc5_code exactly rather than by prefix, and joins regactcomp to add the dosage
     * column.
     */
    public final static String SQL_DRUG_BY_ATC5 = "SELECT DISTINCT m.vellalor_id, vellalor, vellalor_heb, all_act_comps, all_route_of_admin, r.OTC, dosage FROM vellalor m INNER JOIN regmed r ON m.vellalor_id = r.vellalor_id INNER JOIN all_act_comps aa ON aa.all_act_comps_id=m.all_act_comps_id INNER JOIN regactcomp ra ON r.reg_id = ra.reg_id WHERE m.vellalor_id IN ( SELECT DISTINCT vellalor_id FROM regatc5 WHERE atc5_code = ?)";

    /**
     * The ? takes the all_act_comps_id, the same value that buildListForAllActComp puts in its
     * path segment.
     */
    public final static String SQL_DRUG_BY_ALL_ACT_COMPS = "SELECT DISTINCT m.vellalor_id, vellalor, vellalor_heb, all_act_comps, all_route_of_admin, r.OTC, dosage FROM vellalor m INNER JOIN regmed r ON m.vellalor_id = r.vellalor_id INNER JOIN regactcomp ra ON r.reg_id = ra.reg_id INNER JOIN all_act_comps aa ON aa.all_act_comps_id=m.all_act_comps_id AND aa.all_act_comps_id=? ORDER BY vellalor";

    /**
     * BaseColumns adds the standard _ID and _COUNT names to these constants.
     */
    public static final class DrugEntry implements BaseColumns {

        public static final String TABLE_NAME = "drug";

        /**
         * These names equal the result columns of the SQL above, so getColumnIndex with them works
         * on any of those cursors.
         */
        public static final String COLUMN_VELLALOR_ID = "vellalor_id";
        public static final String COLUMN_VELLALOR = "vellalor";
        public static final String COLUMN_VELLALOR_HEB = "vellalor_heb";
        public static final String COLUMN_OTC = "OTC";
        public static final String COLUMN_ALL_ACT_COMPS = "all_act_comps";
        public static final String COLUMN_ALL_ROUTE_OF_ADMIN = "all_route_of_admin";
        /**
         * A table or view name that the provider queries directly for CODE_DRUGS, not a column.
         */
        public static final String VELLALOR_ALL_ACT_COMPS_NAME = "vellalor_all_act_comps";

        public static final Uri CONTENT_DRUG_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRUG).build();

        /**
         * With no trailing segment this URI matches CODE_ATC, not the ATC list code.
         */
        public static final Uri CONTENT_ATC_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_ATC).build();

        public static Uri buildDetailsForVellalorId(int vellalorId) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRUG_DETAILS).appendPath(String.valueOf(vellalorId)).build();
        }

        public static Uri buildDetailsForRegId(int regId) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRUG_REGID).appendPath(String.valueOf(regId)).build();
        }

        /**
         * appendPath encodes the barcode, so a / or a space stays inside one segment and still
         * fits the matcher's single-segment wildcard.
         */
        public static Uri buildDetailsForBarcode(String barcode) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRUG_BARCODE).appendPath(barcode).build();
        }

        public static Uri buildDetailsForFdaId(long fdaId) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_FDA_DETAILS).appendPath(String.valueOf(fdaId)).build();
        }

        /**
         * DrugProvider.query binds selectionArgs and never reads this segment, so the caller must
         * pass the same value in selectionArgs as well.
         */
        public static Uri buildListForActComp(String actComp) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRUG_FROM_ACT_COMP).appendPath(actComp).build();
        }

        /**
         * Shares PATH_ATC with CONTENT_ATC_URI, and the extra segment makes it match
         * CODE_DRUGS_FROM_ATC. The provider chooses prefix or exact SQL from the length of
         * selectionArgs[0], not from this segment.
         */
        public static Uri buildListForATC(String atc) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_ATC).appendPath(atc).build();
        }

        public static Uri buildListForAllActComp(int allActCompsId) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRUG_FROM_ALL_ACT_COMPS).appendPath(String.valueOf(allActCompsId)).build();
        }

    }
}
