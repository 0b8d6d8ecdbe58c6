/*
 * Tests DetailActivity on the sample database. Each test opens the screen for a details URI built
 * by DrugContract.DrugEntry and reads the texts of the insert_point body. open waits until the
 * body has at least one child, so no check runs against a body that is still loading. fdaAndAtc
 * and rowWith pick out body rows by the view ids they contain, which lets tests compare sections
 * across different URIs or click a given row. Most tests call Screens.startApproved first; the
 * test that skips it expects the screen to close.
 */
package il.co.vellalor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;

import il.co.vellalor.data.DrugContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private static DetailActivity open(Uri uri) {
        DetailActivity detail = Screens.start(DetailActivity.class, uri);
        // The body is filled after start, so returning before the first child exists would make
        // every body check run on an empty list.
        Screens.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.insert_point)).getChildCount() > 0);
        return detail;
    }

    private static List<String> body(DetailActivity detail) {
        return Screens.texts(detail.findViewById(R.id.insert_point));
    }

    /**
     * The texts from the FDA links down to the health basket: FDA buttons and ATC classes.
     */
    private static List<String> fdaAndAtc(DetailActivity detail) {
        ViewGroup body = detail.findViewById(R.id.insert_point);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < body.getChildCount(); i++) {
            View child = body.getChildAt(i);
            // A row is kept if any of its views, or the row itself, has one of the three ids.
            if (child.findViewById(R.id.fda_link) != null || child.findViewById(R.id.atc_label) != null
                    || child.findViewById(R.id.ddd_dose) != null) {
                // Texts are appended in body order, so two results are equal only if the same rows
                // appear in the same order.
                texts.addAll(Screens.texts(child));
            }
        }
        return texts;
    }

    @Test
    public void detailsShowEverySectionForTheDrugTheUriNames() {
        Screens.startApproved();
        DetailActivity detail = open(DrugContract.DrugEntry.buildDetailsForRegId(101));
        assertEquals("PARAMOL", detail.getTitle());
        List<String> body = body(detail);
        // Every section heading must appear as a body text, and the message argument names the
        // heading that is missing.
        for (int section : new int[]{R.string.general_details, R.string.active_components, R.string.indications,
                R.string.atc_classification, R.string.authorization_details, R.string.prices,
                R.string.packaging_forms, R.string.pictures}) {
            assertTrue(detail.getString(section), body.contains(detail.getString(section)));
        }
        // The health basket line is built from two strings joined by ": ".
        assertTrue(body.contains(detail.getString(R.string.health_basket) + ": " + detail.getString(R.string.yes)));
        assertTrue(body.containsAll(asList("PARAMOL 500 MG TABLETS", "ORAL", "TABLETS", "PARACETAMOL", "500 MG",
                "123-45-67890-00", "Anilides", "3 g", detail.getString(R.string.oral), "children")));
        // The indications come as a single text in which each item starts a new line with "- ".
        assertTrue(body.stream().anyMatch(text -> text.contains("\n- Headache.")));
        // The trade name must also appear in the header, which is separate from the body.
        assertTrue(Screens.texts(detail.findViewById(R.id.header_point)).contains("PARAMOL 500 MG TABLETS"));
    }

    @Test
    public void registrationAndBarcodeShowTheSameFdaLinksAndAtcClassesAsTheDrugId() {
        Screens.startApproved();
        // Vellalor id 1, registration 101 and barcode 7290000000011 must give identical FDA and
        // ATC rows. The size check above 10 keeps the equality checks from passing on near-empty
        // lists.
        List<String> byId = fdaAndAtc(open(DrugContract.DrugEntry.buildDetailsForVellalorId(1)));
        assertTrue(byId.toString(), byId.containsAll(asList("N", "Nervous system", "E", "Anilides", "01", "Paracetamol")));
        assertTrue(byId.size() > 10);
        assertEquals(byId, fdaAndAtc(open(DrugContract.DrugEntry.buildDetailsForRegId(101))));
        assertEquals(byId, fdaAndAtc(open(DrugContract.DrugEntry.buildDetailsForBarcode("7290000000011"))));

        // A barcode for a different drug must still produce that drug's title and its ATC section.
        DetailActivity novapain = open(DrugContract.DrugEntry.buildDetailsForBarcode("7290000000035"));
        assertEquals("NOVAPAIN", novapain.getTitle());
        assertTrue(body(novapain).contains(novapain.getString(R.string.atc_classification)));
    }

    @Test
    public void detailsCloseWhileTheTermsAreNotApproved() {
        // Without startApproved the terms are not approved, so the activity must already be
        // finishing right after it starts.
        DetailActivity detail = Screens.start(DetailActivity.class, DrugContract.DrugEntry.buildDetailsForVellalorId(3));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void choosingAnotherTradeNameReloadsTheBody() {
        Screens.startApproved();
        DetailActivity detail = open(DrugContract.DrugEntry.buildDetailsForRegId(102));
        // Registration 102 must preselect the syrup, the first of the two trade names, and show
        // its dosage form.
        Spinner forms = detail.findViewById(R.id.drug_form_spinner);
        assertEquals(asList("PARAMOL 250 MG SYRUP", "PARAMOL 500 MG TABLETS"),
                asList(forms.getItemAtPosition(0), forms.getItemAtPosition(1)));
        assertEquals("PARAMOL 250 MG SYRUP", forms.getSelectedItem());
        assertTrue(body(detail).contains("SYRUP"));

        // Choosing the other trade name reloads the body, so after idle the tablet rows replace
        // every SYRUP text.
        forms.setSelection(1);
        Screens.idle();
        assertTrue(body(detail).containsAll(asList("PARAMOL 500 MG TABLETS", "TABLETS", "20 TABLETS")));
        assertTrue(!body(detail).contains("SYRUP"));
    }

    @Test
    public void registrationWithoutIndicationOrComponentsShowsItsOtherSectionsAndOwnOtcMark() {
        Screens.startApproved();
        // Registration 402 has no indication, so that heading must be absent while the other
        // sections, including the OTC text, still appear.
        DetailActivity detail = open(DrugContract.DrugEntry.buildDetailsForRegId(402));
        List<String> body = body(detail);
        assertTrue(body.toString(), body.containsAll(asList("DERMACORT 1% OINTMENT", detail.getString(R.string.otc_text),
                detail.getString(R.string.active_components), "\tChronic hand eczema", "156-03-29912-00")));
        assertFalse(body.contains(detail.getString(R.string.indications)));

        Spinner forms = detail.findViewById(R.id.drug_form_spinner);
        // The position is looked up by name in the adapter. The cream form must lose the OTC text,
        // which shows the mark follows the chosen registration.
        forms.setSelection(((ArrayAdapter<String>) forms.getAdapter()).getPosition("DERMACORT 1% CREAM"));
        Screens.idle();
        assertTrue(body(detail).contains("DERMACORT 1% CREAM"));
        assertFalse(body(detail).contains(detail.getString(R.string.otc_text)));
    }

    @Test
    public void scrollToDialogListsTheSectionsAndScrollsToTheChosenOne() {
        Screens.startApproved();
        DetailActivity detail = open(DrugContract.DrugEntry.buildDetailsForRegId(101));
        detail.findViewById(R.id.scroll_to_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<Object> items = new ArrayList<>();
        // The dialog items are read from its list adapter; the first and last must be the first
        // and last body sections.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.add(dialog.getListView().getAdapter().getItem(i));
        }
        assertEquals(detail.getString(R.string.general_details), items.get(0));
        assertEquals(detail.getString(R.string.pictures), items.get(items.size() - 1));

        ScrollView scroll = detail.findViewById(R.id.scroll_view);
        assertEquals(0, scroll.getScrollY());
        // Clicking the last item starts a scroll, and calling computeScroll on each poll advances
        // it until the position leaves zero.
        shadowOf(dialog).clickOnItem(items.size() - 1);
        Screens.waitFor(() -> {
            scroll.computeScroll();
            return scroll.getScrollY() > 0;
        });
    }

    @Test
    public void priceAndPackageRowsOpenTheirFieldsAndLinksOpenTheirAddresses() {
        Screens.startApproved();
        DetailActivity detail = open(DrugContract.DrugEntry.buildDetailsForRegId(101));
        ViewGroup body = detail.findViewById(R.id.insert_point);

        // The price row is found by its tachshir_name view, and the dialog it opens must be an
        // InfoDialog showing the price code field.
        rowWith(body, R.id.tachshir_name).performClick();
        Dialog prices = ShadowDialog.getLatestDialog();
        assertTrue(prices instanceof InfoDialog);
        List<String> priceFields = Screens.texts(prices.getWindow().getDecorView());
        assertTrue(priceFields.toString(), priceFields.containsAll(asList(detail.getString(R.string.code_price), "90012")));

        // The package row opens its own dialog, which must show the barcode and the OTC field.
        rowWith(body, R.id.qty).performClick();
        List<String> packageFields = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(packageFields.toString(), packageFields.containsAll(asList(detail.getString(R.string.barcode),
                "7290000000011", detail.getString(R.string.otc), detail.getString(R.string.yes))));

        // The registry link must fire a VIEW intent whose address ends with the registration
        // number.
        detail.findViewById(R.id.moh_link).performClick();
        Intent permit = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, permit.getAction());
        assertTrue(permit.getDataString(), permit.getDataString().endsWith("123-45-67890-00"));

        // The picture link opens an alert dialog whose WebView loads the image. Its negative
        // button, labelled X, must close the dialog.
        Screens.withText(body, detail.getString(R.string.picture)).performClick();
        WebView web = Screens.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/paramol_box.jpg"));
        AlertDialog picture = ShadowAlertDialog.getLatestAlertDialog();
        Button close = picture.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals("X", close.getText().toString());
        close.performClick();
        Screens.idle();
        assertFalse(picture.isShowing());
    }

    /**
     * The first clickable row of the body holding the given view id.
     */
    private static View rowWith(ViewGroup body, int id) {
        // Only direct children of the body are checked; a matching child that is not clickable is
        // skipped, and finding no match fails the test.
        for (int i = 0; i < body.getChildCount(); i++) {
            View child = body.getChildAt(i);
            if (child.findViewById(id) != null && child.isClickable()) {
                return child;
            }
        }
        throw new AssertionError("no row");
    }

    @Test
    public void rateOfferAppearsWhenDueAndOpensTheStore() {
        Screens.startApproved();
        DetailActivity detail = null;
        // Opens the details one time fewer than LAUNCHES_UNTIL_PROMPT, so each open counts as one
        // launch before the offer can be due.
        for (int launch = 1; launch < AppRater.LAUNCHES_UNTIL_PROMPT; launch++) {
            detail = open(DrugContract.DrugEntry.buildDetailsForVellalorId(3));
        }
        // Records how many dialogs have been shown so far, so the next open is judged only on
        // whether it adds one.
        int shown = ShadowAlertDialog.getShownDialogs().size();
        // The first launch was days ago
        detail.getSharedPreferences(AppRater.PREFS_NAME, 0).edit()
                .putLong(AppRater.PREF_FIRST_LAUNCH, System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        // With the first launch moved four days back, this open reaches the count and must show
        // the rate dialog.
        detail = open(DrugContract.DrugEntry.buildDetailsForVellalorId(3));
        assertNotEquals(shown, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.rate_title), shadowOf(offer).getTitle());

        // The positive button must open the store listing for the app's package name.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=il.co.vellalor", store.getDataString());
    }
}
