/*
 * Aligns two object sequences by filling an edit-distance matrix where each gap or mismatch costs
 * 1, then tracing back from the bottom-right cell. The traceback builds two index lists of equal
 * length. Each entry is an index into its own sequence, or -1 for a gap, and is paired position by
 * position with the other list. Elements are compared with equals. The score field of the result
 * is set to 0.
 */
package il.co.vellalor.utilities;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Alignment of two object sequences using an edit-distance matrix with unit costs.
 */
public class SmithWaterman {

    public static class MyAlignmentResult {
        public int score;
        public List<Integer> alignment1, alignment2;
    }

    /**
     * When set, the initial and filled matrices are printed to standard output.
     */
    public static boolean verbose = false;

    /**
     * Puts name1 across the columns and name2 down the rows and skips row and column 0, so the
     * cell shown for name1[i] and name2[j] is matrix[i+1][j+1].
     */
    public static void dumpMatrix(int[][] matrix, Object[] name1, Object[] name2) {
        System.out.print(String.format("%5s", ""));
        for (int i = 0; i < name1.length; i++)
            System.out.print(String.format("%5s", name1[i] + "  "));
        System.out.println();

        for (int j = 0; j < name2.length; j++) {
            System.out.print(String.format("%5s", name2[j] + " "));
            for (int i = 0; i < name1.length; i++)
                System.out.print(String.format("%5s", matrix[i + 1][j + 1] + " "));
            System.out.println();
        }
    }

    public static MyAlignmentResult computeSWAlignment(Object[] objects1, Object[] objects2) {
        // Rows follow objects1 and columns follow objects2, and cell [i][j] holds the cost of
        // aligning the first i elements with the first j. The borders count pure gaps, for example
        // matrix[0][3] = 3.
        int[][] matrix = new int[objects1.length + 1][objects2.length + 1];

        // Gaps at the beginning cost 1 per element
        for (int i = 0; i < objects1.length + 1; i++)
            for (int j = 0; j < objects2.length + 1; j++) {
                matrix[i][j] = 0;

                if (i == 0) {
                    matrix[i][j] = 1 * j;
                } else if (j == 0) {
                    matrix[i][j] = 1 * i;
                }
            }

        if (verbose) {
            System.out.println("Initial Matrix");
            dumpMatrix(matrix, objects1, objects2);
        }

        for (int i = 1; i < objects1.length + 1; i++)
            for (int j = 1; j < objects2.length + 1; j++) {
                // Example with "AB" against "AC": matrix[1][1] = 0 for the A match, matrix[1][2]
                // and matrix[2][1] are 1, and matrix[2][2] = min(0+1, 1+1, 1+1) = 1 for the B/C
                // mismatch.
                int d = objects2[j - 1].equals(objects1[i - 1]) ? 0 : 1;
                int diag = matrix[i - 1][j - 1] + d;
                int left = matrix[i - 1][j] + 1;
                int up = matrix[i][j - 1] + 1;
                int min = Math.min(Math.min(diag, up), left);
                matrix[i][j] = min;
            }


        if (verbose) {
            System.out.println("\nFilled Matrix");
            dumpMatrix(matrix, objects1, objects2);
        }

        int i = objects1.length;
        int j = objects2.length;

        MyAlignmentResult result = new MyAlignmentResult();
        result.alignment1 = new LinkedList<Integer>();
        result.alignment2 = new LinkedList<Integer>();

        while (i > 0 || j > 0) {
            final int gapPenalty = 1;
            int score = Integer.MAX_VALUE;

            // The traceback prefers a diagonal step, then a step in objects1 alone, then a step in
            // objects2 alone, taking the first one whose predecessor plus its cost equals the
            // current cell. On a border the score stays at MAX_VALUE, but the diagonal test is
            // never reached there.
            if (i > 0 && j > 0)
                score = objects2[j - 1].equals(objects1[i - 1]) ? 0 : 1;

            // XY match  (top to bottom left to right)
            if (i > 0 && j > 0 && matrix[i][j] == matrix[i - 1][j - 1] + score) {
                result.alignment1.add(i - 1);
                result.alignment2.add(j - 1);
                i--;
                j--;
            } else
                // X-- (top to bottom)
                if (i > 0 && matrix[i][j] == matrix[i - 1][j] + gapPenalty) {
                    result.alignment2.add(-1);
                    result.alignment1.add(i - 1);
                    i--;
                } else
                    // -Y (left to right)
                    if (j > 0 && matrix[i][j] == matrix[i][j - 1] + gapPenalty) {
                        result.alignment1.add(-1);
                        result.alignment2.add(j - 1);
                        j--;
                    }
        }

        while (i > 0) {
            result.alignment1.add(i - 1);
            result.alignment2.add(-1);
            i--;
        }

        while (j > 0) {
            result.alignment1.add(-1);
            result.alignment2.add(j - 1);
            j--;
        }

        result.score = 0;

        // Reverse Lists
        Collections.reverse(result.alignment1);
        Collections.reverse(result.alignment2);

        return result;
    }


    /**
     * Util function to make the above function usable for strings
     *
     * @param n1
     */
    private static Object[] StringtoObjectArray(String n1) {
        // Each char is boxed as a Character, so equals in the alignment compares character values.
        Object[] res = new Object[n1.length()];
        for (int i = 0; i < n1.length(); i++)
            res[i] = n1.charAt(i);
        return res;
    }

}
