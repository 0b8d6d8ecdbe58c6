package il.co.vellalor.utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Various static util methods for strings
 */
public class StringUtils {

    public static String repeat(String str, int cnt) {
        // cnt must not be negative unless str is empty, since the capacity would be negative.
        StringBuilder sb = new StringBuilder(str.length() * cnt);
        while (cnt-- > 0)
            sb.append(str);
        return sb.toString();
    }

    /**
     * Decodes decimal entities only: "&#65;" becomes "A" and hex forms are left untouched. Values
     * above 65535 are cut to 16 bits by the char cast.
     */
    public static String replaceUnicodeCharacters(String s) {
        Pattern pat = Pattern.compile("&#([0-9]+);");
        Matcher m = pat.matcher(s);
        StringBuffer sb = new StringBuffer(s.length());
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
        m.appendTail(sb);
        return sb.toString();
    }

    public static boolean isEmptyOrNull(String a) {
        if (a == null)
            return true;
        if (a.isEmpty())
            return true;
        return false;
    }

    /**
     * A start past the end returns "" instead of throwing; a negative start still throws.
     */
    public static String safesubstring(String s, int start) {
        int ln = s.length();
        return s.substring(Math.min(start, ln));
    }

    /**
     * Both bounds are clamped to the length; end below start still throws.
     */
    public static String safesubstring(String s, int start, int end) {
        int ln = s.length();
        return s.substring(Math.min(start, ln), Math.min(end, ln));
    }

    /*
     * upper-cases the first letter; if the first three characters are all upper case, the rest is lower-cased
     */

    public static String capitalizeFirstLetter(String original) {
        // Digits count as upper case here, so "5MG TAB" becomes "5mg tab" and "ASPIRIN" becomes
        // "Aspirin". Empty input returns "".
        String ch = safesubstring(original, 0, 1).toUpperCase();
        String hd = safesubstring(original, 0, 3);
        if (hd.equals(hd.toUpperCase()))
            ch += safesubstring(original, 1).toLowerCase();
        else
            ch += safesubstring(original, 1);
        return ch;
    }

    public static int countOccurences(String s, char ch) {
        int res = 0;
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) == ch)
                res++;
        return res;
    }

    /**
     * Maps null to "" and returns any other value as given.
     */
    public static String safe(String a) {
        if (a == null)
            return "";
        return a;
    }

}
