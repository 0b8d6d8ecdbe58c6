/*
 * Pins down the output of DrugNameUtils, SmithWaterman, StringUtils and SortUtils for small inputs
 * whose expected results are written out in full.
 */
package il.co.vellalor.utilities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The string, sort and alignment rules that the lists, details and the camera list reader rest on.
 */
public class UtilitiesTest {

    @Test
    public void canonizeNameGluesUnitsShortensFormsAndCutsLongWords() {
        // canonizeName upper-cases the name, glues each number to its unit (500 mg becomes 500MG),
        // and shortens form words such as tablets to TAB and drops to DROP.
        assertEquals("PARAMOL 500MG TAB", DrugNameUtils.canonizeName("Paramol 500 mg tablets"));
        // Long words are cut to their first ten letters: PARACETAMOL becomes PARACETAMO and
        // HYDROCORTISONE becomes HYDROCORTI.
        assertEquals("PARACETAMO", DrugNameUtils.canonizeName("Paracetamol"));
        // The thousands comma is dropped from 1,000, and 5.0 becomes 5 in the next case.
        assertEquals("ASCORBATE 1000MG", DrugNameUtils.canonizeName("Ascorbic acid 1,000 mg"));
        assertEquals("VITAMIN D 5ML DROP", DrugNameUtils.canonizeName("Vitamine D 5.0 ml drops"));
        assertEquals("HYDROCORTI CRM", DrugNameUtils.canonizeName("Hydrocortisone cream"));
    }

    @Test
    public void alignmentPairsEqualItemsAndMarksGaps() {
        // Each result list holds one index per aligned column into its input, with -1 for a gap:
        // in a,b against b, the a faces a gap and both b's are paired.
        SmithWaterman.MyAlignmentResult result = SmithWaterman.computeSWAlignment(new Object[]{"a", "b"}, new Object[]{"b"});
        assertEquals(asList(0, 1), result.alignment1);
        assertEquals(asList(-1, 0), result.alignment2);

        result = SmithWaterman.computeSWAlignment(new Object[]{"x", "y", "z"}, new Object[]{"x", "z"});
        assertEquals(asList(0, 1, 2), result.alignment1);
        assertEquals(asList(0, -1, 1), result.alignment2);
    }

    @Test
    public void labelsAreCapitalizedAndCutSafely() {
        // Every letter after the first is lower-cased, and a leading digit is left as it is.
        assertEquals("Nervous system", StringUtils.capitalizeFirstLetter("NERVOUS SYSTEM"));
        assertEquals("5mg tab", StringUtils.capitalizeFirstLetter("5MG TAB"));
        assertEquals("Paracetamol", StringUtils.capitalizeFirstLetter("paracetamol"));
        assertEquals("", StringUtils.capitalizeFirstLetter(""));
        // safesubstring gives an empty string for a start past the end and clips an end past the
        // end, so N0 from 0 to 3 gives N0.
        assertEquals("02", StringUtils.safesubstring("N02", 1));
        assertEquals("", StringUtils.safesubstring("N", 3));
        assertEquals("N0", StringUtils.safesubstring("N0", 0, 3));
        assertEquals("A;B", StringUtils.replaceUnicodeCharacters("A&#59;B"));
    }

    @Test
    public void mapKeysSortByTheirValuesBothWays() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("RECTAL", 1);
        counts.put("ORAL", 3);
        counts.put("NASAL", 2);
        // false sorts keys by descending value (ORAL 3, NASAL 2, RECTAL 1) and true by ascending
        // value; the map's insertion order matches neither, so the sort is what produces each
        // order.
        assertEquals(asList("ORAL", "NASAL", "RECTAL"), SortUtils.sortKeysMapByValue(counts, false));
        assertEquals(asList("RECTAL", "NASAL", "ORAL"), SortUtils.sortKeysMapByValue(counts, true));
    }
}
