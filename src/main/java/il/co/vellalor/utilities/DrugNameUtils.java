package il.co.vellalor.utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * static util routines related to canonization of names of drugs
 */
public class DrugNameUtils {

    /**
     * Each pattern is compiled once when the class loads and is shared by every call.
     */
    static class PattRepl {
        Pattern patt;
        String repl;

        public PattRepl(String patt, String repl) {
            this.patt = Pattern.compile(patt);
            this.repl = repl;
        }
    }

    /**
     * Rules run in array order, each on the previous result, so moving one changes what later ones
     * see. For example, units are unified ("500 MG" becomes "500MG") before other punctuation
     * turns into spaces. "5.0 MG" loses its ".0", "1,000" becomes "1000", and "ASCORBIC ACID"
     * becomes "ASCORBATE". Removed words leave extra spaces, which the split below absorbs.
     */
    static final PattRepl[] pattRepls = {

            //letter 0(O) letter
            new PattRepl("([A-Za-z])(0)([A-Za-z])", "$1O$3"),

            new PattRepl("\\b(FOR|WITH|AND|IN|OR|OF|EXTRACT(ING|UM|S)?|PROTEIN|ORAL|GROUP|SEROTYPE" +
                    "|(SUB)?STRAIN|TYPE|AGENT|LIKE|VIRUS|DRUG|SUBSTANCE)\\b", ""),
            //remove periods after a single letter
            new PattRepl("\\b([A-Za-z])[.]+", "$1"),
            //single digit followed by '.' followed by zeros
            new PattRepl("([0-9])[.]0+([^0-9]|\\b)", "$1$2"),
            //some whitespace cleanups
            new PattRepl("([0-9]) (%)", "$1$2"),

            //a lot of 'unit' canonization tricks
            new PattRepl("([0-9]) ?([KMU]?)(G|[KMU]?GR|[KMU]?GRAMS?)\\b", "$1$2G"),
            new PattRepl("([0-9]) ?(C|M|)(L(ITE?R?S?)?)\\b", "$1$2L"),
            new PattRepl("([0-9]) ?(CC|ML)\\b", "$1ML"),
            new PattRepl("([0-9]) ?(M?IU)\\b", "$1$2"),
            new PattRepl("([0-9]) ?([MU]?)(MOL(E?S?))\\b", "$1$2MOL"),
            new PattRepl("([0-9]%?) ?(V(OL(UME?)?))\\b", "$1$2V"),

            //remove periods between words
            new PattRepl("([A-Za-z]{2,})[.]([A-Za-z]{2,})", "$1 $2"),
            //remove single and double-quotes
            new PattRepl("['\"]", ""),

            //assume that any CAPS words with a digit appended is two words
            new PattRepl("\\b([A-Z]{4,}|MR|XR|SR)([0-9])", "$1 $2"),
            //Assume that X ### is X###
            new PattRepl("\\b([0-9]+)[ ,]([0-9][0-9][0-9])", "$1$2"),
            //eliminate pretty much all non-alphanumeric types
            new PattRepl("[^A-Za-z0-9.%]+", " "),
            //more stripping of periods
            new PattRepl("[.]+ ", " "),
            new PattRepl(" [ .+]+", " "),
            //replace IC ACID by the abbreviation ATE
            new PattRepl("\\BIC ACID\\b", "ATE"),
            //capsule abbviations..
            new PattRepl("\\bCAP(LIOT|LET|SULE)?S?\\b", "CAP"),
            new PattRepl("\\bTAB(LIOT|LET)?S?\\b", "TAB"),
            new PattRepl("\\bSUPPO(SITORIES)?\\b", "SUPPOSITORIES"),
            new PattRepl("\\bSPY\\b", "SPRAY"),
            new PattRepl("\\b(DRO?PS?|LIQUIDS?)\\b", "DROP"),
            new PattRepl("\\bTUBES?\\b", "TUBE"),
            new PattRepl("\\b(AMP(OULE)?S?|INJE?(CT|CTION)?S?)\\b", "INJ"),
            new PattRepl("\\bFTE\\b", "FORTE"),
            new PattRepl("\\bSYRU?P?\\b", "SYRUP"),
            new PattRepl("\\bCHILDREN\\b", "CHILD"),
            new PattRepl("\\bSHAMPO.*\\b", "SHAMPO"),
            new PattRepl("\\bGELS\\b", "GEL"),
            new PattRepl("\\bLIQUI.?GELS\\b", "LIQUIGEL"),
            new PattRepl("\\bSOLU?(T|TIO?N)?\\b", "SOL"),
            new PattRepl("\\bVACCINES?\\b", "VACCINE"),
            new PattRepl("\\bVITAMINE?S?\\b", "VITAMIN"),
            new PattRepl("\\bSUSPENSIONS?\\b", "SUSP"),
            new PattRepl("\\bOINTMENTS?\\b", "OINT"),
            new PattRepl("\\bCR(EA)?MS?\\b", "CRM"),
            new PattRepl("\\bTSIN\\b", "TSINUN"),
            new PattRepl("\\bDEXAMOL\\b", "DEXAMOL "),
            //words
            new PattRepl("\\bDAYS?\\b", "DAY"),
            new PattRepl("\\bNIGHTS?\\b", "NIGHT"),
            new PattRepl("\\bALPHA?\\b", "ALFA"),

    };

    /**
     * Upper-cases the input first, so the rules only need to match capitals. A null argument
     * throws.
     */
    public static String canonizeName(String arg) {
        String name = arg.toUpperCase();
        Matcher m;
        /**
         * first use a few regular expressions for cleanup
         */
        for (PattRepl pr : pattRepls) {
            // find() skips rebuilding the string when a rule has no match.
            if ((m = pr.patt.matcher(name)).find())
                name = m.replaceAll(pr.repl);
        }
        // A leading space yields an empty first element, which is skipped below. The result is
        // single-spaced with no leading or trailing space.
        String a[] = name.split(" +");
        StringBuilder res = new StringBuilder();
        for (String wd : a) {
            if (wd.length() == 0)
                continue;
            if (res.length() > 0)
                res.append(' ');
            // For example, "PARACETAMOLUM" is kept as "PARACETAMO".
            int max_len = 10; //maximum length kept of each word
            res.append(StringUtils.safesubstring(wd, 0, max_len));

        }
        return res.toString();
    }
}
