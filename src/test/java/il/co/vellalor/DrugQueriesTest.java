/*
 * Runs each DrugQueries method, and the provider behind the DrugContract list URIs, and compares
 * one column of each answer with the sample rows. Every DrugQueries call passes null as its first
 * argument. column collects one column index from every row and closes the cursor afterwards. The
 * provider test goes through the content resolver of the Robolectric application.
 */
package il.co.vellalor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import il.co.vellalor.data.DrugContract;
import il.co.vellalor.data.DrugQueries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every query of the app runs unchanged on the bundled database and answers with the sample rows
 * meant for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugQueriesTest {

    /**
     * Column 'column' of every row, closing the cursor.
     */
    private static List<String> column(Cursor cursor, int column) {
        // Every value is read with getString, so numeric ids are compared as text such as "1001".
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(column));
        }
        // Closing here means each cursor can be passed to column only once.
        cursor.close();
        return values;
    }

    @Test
    public void detailFdaAtcAndCameraQueriesAnswerForTheirDrug() {
        assertEquals(asList("PARAMOL 250 MG SYRUP", "PARAMOL 500 MG TABLETS"), column(DrugQueries.getTradeNamesForVellalorId(null, "1"), 2));
        assertEquals(asList("1001"), column(DrugQueries.getFdaForVellalorId(null, "1"), 0));
        // The ATC chain of Vellalor id 4 comes one level per row, from the one-letter group down
        // to the full code.
        assertEquals(asList("D", "D07", "D07A", "D07AA", "D07AA02"), column(DrugQueries.getAtcForVellalorId(null, "4"), 0));
        assertEquals(asList("PARAMOL"), column(DrugQueries.getFdaProduct(null, "1001"), 0));
        assertEquals(7, column(DrugQueries.getFdaNoticeTexts(null, "1001"), 1).size());
        assertEquals(asList("HYDROCORTISONE"), column(DrugQueries.getAllActComps(null, "12"), 1));
        assertEquals(asList("N02B", "N02C"), column(DrugQueries.getAtcCodes(null, "N02_"), 0));
        assertEquals(11, column(DrugQueries.getWords(null), 0).size());
        // getWordId returns the id as a number, and -1 for a word not in the table.
        assertEquals(8, DrugQueries.getWordId(null, "500MG"));
        assertEquals(-1, DrugQueries.getWordId(null, "NOSUCHWORD"));
        // The ids are passed as one comma-separated string, with a space here and without one
        // below. The result is sorted, so the check does not depend on row order.
        List<String> byWords = column(DrugQueries.getVellalorWords(null, "3, 1"), 1);
        Collections.sort(byWords);
        assertEquals(asList("PARAMOL", "ZOLTRIX"), byWords);
        assertEquals(asList("HYDROCORTISONE"), column(DrugQueries.getAllActCompsWords(null, "7,1"), 1));
        // Only the count is checked: PARACETAMOL must have three dosage rows.
        assertEquals(3, column(DrugQueries.getDosagesForActComp(null, "PARACETAMOL"), 2).size());
        assertEquals(asList("123-45-67890-00"), column(DrugQueries.getRegmedDetails(null, 101), 1));
        assertEquals(asList("2"), column(DrugQueries.getVellalorIdForRegmed(null, 201), 0));
        assertEquals(asList("ORAL", "RECTAL"), column(DrugQueries.getRegmedRouteOfAdmins(null, 201), 0));
        assertEquals(asList("TABLETS"), column(DrugQueries.getRegmedDosageForms(null, 101), 0));
        // Registration 101 must have two price rows, and column 5 of its package rows holds the
        // two barcodes.
        assertEquals(2, column(DrugQueries.getRegmedPrice(null, 101), 0).size());
        assertEquals(asList("7290000000011", "7290000000028"), column(DrugQueries.getRegmedPackage(null, 101), 5));
        assertEquals(asList("paramol_box.jpg", "paramol_leaflet.pdf"), column(DrugQueries.getRegmedPhotos(null, 101), 0));
        assertEquals(asList("1"), column(DrugQueries.getRegmedFromBarcode(null, "7290000000011"), 2));
        assertEquals(asList("PARAMOL 500 MG TABLETS"), column(DrugQueries.getTradeName(null, 101), 0));
    }

    private static List<String> names(Uri uri, String arg) {
        // Uses MainActivity's projection, sends arg as the only selection argument when present,
        // sorts by "vellalor ASC", and returns the names at INDEX_VELLALOR_COLUMN.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        return column(resolver.query(uri, MainActivity.MAIN_DRUG_PROJECTION, null,
                arg == null ? null : new String[]{arg}, "vellalor ASC"), MainActivity.INDEX_VELLALOR_COLUMN);
    }

    @Test
    public void providerServesEachDrugList() {
        assertEquals(asList("DERMACORT", "NOVAPAIN", "PARAMOL", "ZOLTRIX"), names(DrugContract.DrugEntry.CONTENT_DRUG_URI, null));
        // Duplicates are kept: PARAMOL appears twice for PARACETAMOL, once per matching row.
        assertEquals(asList("NOVAPAIN", "PARAMOL", "PARAMOL"), names(DrugContract.DrugEntry.buildListForActComp("PARACETAMOL"), "PARACETAMOL"));
        assertEquals(asList("DERMACORT"), names(DrugContract.DrugEntry.buildListForAllActComp(12), "12"));
        // The ATC prefix "N02" must list three drugs, while the full code N02CC03 lists only
        // ZOLTRIX.
        assertEquals(3, names(DrugContract.DrugEntry.buildListForATC("N02"), "N02").size());
        assertEquals(asList("ZOLTRIX"), names(DrugContract.DrugEntry.buildListForATC("N02CC03"), "N02CC03"));
        // Querying the ATC content URI through the resolver must throw
        // UnsupportedOperationException, not return an empty list.
        assertThrows(UnsupportedOperationException.class, () -> names(DrugContract.DrugEntry.CONTENT_ATC_URI, null));
    }
}
