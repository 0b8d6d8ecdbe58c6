/*
 * Tests FdaActivity, which shows the FDA notice named by an FDA id URI. The tests cover the path
 * from the details link through the usage-limits dialog, the section headings and their right-side
 * marks, the scroll-to list, search highlighting, and the static processHtml markup conversion.
 * htmlViews collects the HtmlTextView children of the body, which hold the section texts.
 * rightMark reads a view's right-side compound drawable, and highlighted sums the
 * BackgroundColorSpan ranges across all sections.
 */
package il.co.vellalor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import il.co.vellalor.data.DrugContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FdaActivityTest {

    private static FdaActivity openLeaflet() {
        // Opens notice 1001 directly, without startApproved.
        return Screens.start(FdaActivity.class, DrugContract.DrugEntry.buildDetailsForFdaId(1001));
    }

    @Test
    public void detailsFdaLinkOpensTheLeafletWithMarkedSections() {
        Screens.startApproved();
        DetailActivity detail = Screens.start(DetailActivity.class, DrugContract.DrugEntry.buildDetailsForRegId(101));
        // The FDA link first shows the limitations dialog, and the screen opens only after its
        // positive button is pressed.
        detail.findViewById(R.id.fda_link).performClick();
        AlertDialog limits = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.usage_of_FDA_info_limitations), shadowOf(limits).getMessage());
        limits.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        FdaActivity fda = Screens.next(detail, FdaActivity.class);
        assertEquals(DrugContract.DrugEntry.buildDetailsForFdaId(1001), fda.getIntent().getData());

        View body = fda.findViewById(R.id.insert_point);
        List<String> texts = Screens.texts(body);
        assertTrue(texts.toString(), texts.containsAll(asList(fda.getString(R.string.general_information),
                "PARACETAMOL", "PARAMOL", "TABLET", "ORAL", "INDICATIONS AND USAGE", "WARNINGS", "GERIATRIC USE")));

        // The first HTML view holds the indications, and the index check ensures "fever" comes
        // after "pain", as in the source text.
        HtmlTextView indications = htmlViews(fda).get(0);
        String rendered = indications.getText().toString();
        assertTrue(rendered, rendered.contains("short-term relief") && rendered.contains("mild to moderate pain")
                && rendered.indexOf("fever") > rendered.indexOf("pain"));

        // These five headings must carry a right-side drawable, while WARNINGS must carry none.
        assertNotNull(rightMark(Screens.withText(body, "PREGNANCY")));
        assertNotNull(rightMark(Screens.withText(body, "NURSING MOTHERS")));
        assertNotNull(rightMark(Screens.withText(body, "PEDIATRIC USE")));
        assertNotNull(rightMark(Screens.withText(body, "GERIATRIC USE")));
        assertNotNull(rightMark(Screens.withText(body, "CONTRAINDICATIONS")));
        assertNull(rightMark(Screens.withText(body, "WARNINGS")));

        fda.findViewById(R.id.scroll_to_button).performClick();
        AlertDialog scrollTo = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = scrollTo.getListView();
        // The scroll-to list must have eight items, and item 4, PREGNANCY, carries the same right
        // mark as its heading.
        assertEquals(8, list.getAdapter().getCount());
        TextView pregnancyItem = (TextView) list.getAdapter().getView(4, null, list).findViewById(android.R.id.text1);
        assertEquals("PREGNANCY", pregnancyItem.getText().toString());
        assertNotNull(rightMark(pregnancyItem));

        // Two categories found in one section's text both keep their emphasis
        Spanned populations = (Spanned) htmlViews(Screens.start(FdaActivity.class,
                DrugContract.DrugEntry.buildDetailsForFdaId(1002))).get(1).getText();
        // Collects the text under every UnderlineSpan in the second section of notice 1002.
        List<String> underlined = new ArrayList<>();
        for (UnderlineSpan span : populations.getSpans(0, populations.length(), UnderlineSpan.class)) {
            underlined.add(populations.subSequence(populations.getSpanStart(span), populations.getSpanEnd(span)).toString());
        }
        assertTrue(underlined.toString(), underlined.containsAll(asList("pregnancy", "Elderly")));
    }

    private static Object rightMark(TextView view) {
        // Index 2 of getCompoundDrawables is the right drawable, so null means the view has no
        // mark.
        return view.getCompoundDrawables()[2];
    }

    private static List<HtmlTextView> htmlViews(FdaActivity fda) {
        ViewGroup body = fda.findViewById(R.id.insert_point);
        List<HtmlTextView> views = new ArrayList<>();
        for (int i = 0; i < body.getChildCount(); i++) {
            // Only direct HtmlTextView children of insert_point count, so headings and other views
            // are skipped.
            if (body.getChildAt(i) instanceof HtmlTextView) {
                views.add((HtmlTextView) body.getChildAt(i));
            }
        }
        return views;
    }

    private static int highlighted(FdaActivity fda) {
        int count = 0;
        for (HtmlTextView view : htmlViews(fda)) {
            Spanned text = (Spanned) view.getText();
            // Each highlighted match is one background span, and the spans are summed over all
            // sections.
            count += text.getSpans(0, text.length(), BackgroundColorSpan.class).length;
        }
        return count;
    }

    @Test
    public void searchHighlightsMatchesAndSaysHowManySectionsMatched() {
        FdaActivity fda = openLeaflet();
        // "Liver" must be reported as found in 2 sections while 3 spans are highlighted, so one
        // section holds two matches.
        Screens.searchView(fda).setQuery("Liver", true);
        Screens.idle();
        View decor = fda.getWindow().getDecorView();
        assertNotNull(Screens.withText(decor, fda.getString(R.string.found_n_times, 2)));
        assertEquals(3, highlighted(fda));

        // A query with no match shows not_found and must remove the earlier highlights, bringing
        // the count back to 0.
        Screens.searchView(fda).setQuery("zebra", true);
        Screens.idle();
        assertNotNull(Screens.withText(decor, fda.getString(R.string.not_found)));
        assertEquals(0, highlighted(fda));
    }

    @Test
    public void processHtmlTurnsTheNoticeMarkupIntoHtml() {
        // Bold content becomes a span with class bold, and content without styleCode becomes a
        // plain span.
        assertEquals("x<span class=\"bold\">y</span>", FdaActivity.processHtml("x<content styleCode=\"Bold\">y</content>"));
        assertEquals("x<span>y</span>", FdaActivity.processHtml("x<content>y</content>"));
        // The first paragraph loses its opening tag, and a styled paragraph opens with class
        // first. Both list types become ol, with classes disc and decimal.
        assertEquals("a</p><p class=\"first\">b</p>",
                FdaActivity.processHtml("<paragraph>a</paragraph><paragraph styleCode=\"x\">b</paragraph>"));
        assertEquals("<ol class=\"disc\"><li>a</li></ol><ol class=\"decimal\"><li>b</li></ol>",
                FdaActivity.processHtml("<list listType=\"unordered\"><item>a</item></list><list listType=\"ordered\"><item>b</item></list>"));
        // The leading line break is dropped and the others become <br>. SUP is lower-cased and
        // keeps its styleCode as class. Text without tags comes back unchanged.
        assertEquals("a<br>b", FdaActivity.processHtml("<br/>a<br/>b"));
        assertEquals("<sup class=\"x\">2</sup>", FdaActivity.processHtml("<SUP styleCode=\"x\">2</SUP>"));
        assertEquals("no tags", FdaActivity.processHtml("no tags"));
    }
}
