// Stand-in for the HtmlTextView library, which no package registry here serves. Written from this
// app's callers, it has only the members they use and renders through android.text.Html.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows HTML: what android.text.Html renders (paragraphs, spans, bold, underline
 * and so on) plus bulleted and numbered lists. Its text is always a SpannableString, because a
 * movement method is set.
 */
public class HtmlTextView extends TextView {
    /**
     * The list tags, which Html would drop (ol) or draw its own way (li), and paragraph tags,
     * which need changing inside list items.
     */
    private static final Pattern LIST_TAG =
            Pattern.compile("<(/?)(ol|li|p)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);

    private static final Pattern DISC_CLASS =
            Pattern.compile("\\bclass\\s*=\\s*[\"']?disc\\b", Pattern.CASE_INSENSITIVE);

    private static final String BULLET_LIST = "bulletlist";
    private static final String NUMBER_LIST = "numberlist";
    private static final String LIST_ITEM = "listitem";

    public HtmlTextView(Context context) {
        super(context);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With a movement method set, TextView keeps its text as a SpannableString.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders the HTML into the view, without the blank lines that closing blocks leave at the end.
     */
    public void setHtml(String html) {
        Spanned spanned = Html.fromHtml(renameListTags(html), Html.FROM_HTML_MODE_LEGACY, null,
                new ListTagHandler());
        int end = spanned.length();
        while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1))) {
            end--;
        }
        setText(spanned.subSequence(0, end));
    }

    /**
     * The tag handler is not given attributes, so each &lt;ol&gt; becomes a tag named after its
     * kind: class "disc" gives a bulleted list, any other class a numbered one. Each &lt;li&gt;
     * becomes a list item tag, so that Html passes it on instead of drawing its own bullet. Inside
     * an item, paragraphs become line breaks, so that the marker stays on the line of the text.
     */
    static String renameListTags(String html) {
        Matcher matcher = LIST_TAG.matcher(html);
        StringBuffer sb = new StringBuffer();
        // The names of the open lists, so each </ol> closes the tag its <ol> became.
        List<String> open = new ArrayList<>();
        int openItems = 0;
        // Where a fresh line starts inside an item: after the item's opening tag or after the end
        // of a paragraph.
        int lineStart = -1;
        while (matcher.find()) {
            boolean closing = !matcher.group(1).isEmpty();
            String name = matcher.group(2).toLowerCase(Locale.ROOT);
            String replacement;
            if (name.equals("p")) {
                if (openItems == 0) {
                    replacement = Matcher.quoteReplacement(matcher.group());
                } else if (closing) {
                    lineStart = matcher.end();
                    replacement = "<br>";
                } else {
                    // A paragraph that opens the item stays on the marker's line.
                    replacement = matcher.start() == lineStart ? "" : "<br>";
                }
            } else if (name.equals("li")) {
                if (closing) {
                    openItems = Math.max(0, openItems - 1);
                    replacement = "</" + LIST_ITEM + ">";
                } else {
                    openItems++;
                    lineStart = matcher.end();
                    replacement = "<" + LIST_ITEM + ">";
                }
            } else if (!closing) {
                boolean disc = DISC_CLASS.matcher(matcher.group(3)).find();
                String list = disc ? BULLET_LIST : NUMBER_LIST;
                open.add(list);
                replacement = "<" + list + ">";
            } else if (!open.isEmpty()) {
                replacement = "</" + open.remove(open.size() - 1) + ">";
            } else {
                // A </ol> with no open list is dropped.
                replacement = "";
            }
            matcher.appendReplacement(sb, replacement);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Starts each list item on a new line with its marker: "• " in a bulleted list (or outside
     * any list), "1. ", "2. " and so on in a numbered one.
     */
    private static class ListTagHandler implements Html.TagHandler {
        /**
         * One entry per open list: -1 for a bulleted list, otherwise the items numbered so far.
         */
        private final List<Integer> mLists = new ArrayList<>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equalsIgnoreCase(BULLET_LIST) || tag.equalsIgnoreCase(NUMBER_LIST)) {
                if (opening) {
                    mLists.add(tag.equalsIgnoreCase(BULLET_LIST) ? -1 : 0);
                } else if (!mLists.isEmpty()) {
                    mLists.remove(mLists.size() - 1);
                }
                startNewLine(output);
            } else if (tag.equalsIgnoreCase(LIST_ITEM)) {
                startNewLine(output);
                if (opening) {
                    int last = mLists.size() - 1;
                    if (last < 0 || mLists.get(last) < 0) {
                        output.append("• ");
                    } else {
                        int number = mLists.get(last) + 1;
                        mLists.set(last, number);
                        output.append(number + ". ");
                    }
                }
            }
        }

        private static void startNewLine(Editable output) {
            int length = output.length();
            if (length > 0 && output.charAt(length - 1) != '\n') {
                output.append('\n');
            }
        }
    }
}
