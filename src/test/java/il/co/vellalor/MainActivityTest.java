/*
 * Drives MainActivity under Robolectric against the app's sample data of four drugs, checking the
 * terms splash, the list's order and columns, search, the route and dosage spinners,
 * classification (ATC) browsing and the menu items. Each test starts a screen with Screens.start
 * or Screens.startApproved, reads the shown rows of the drug RecyclerView with Screens.rows, and
 * follows the intent a screen started with Screens.next. Approval is kept by MyApp across screens
 * started within a test, so tests that open a list for a URI call startApproved first and the
 * later screen starts with no splash over it.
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
import android.content.ContentProvider;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import il.co.vellalor.data.DrugContract;
import il.co.vellalor.data.DrugProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A tall screen shows every row of the sample's lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MainActivityTest {

    @Test
    public void splashCoversTheFirstStartUntilApprovedWithItsButton() {
        MainActivity main = Screens.start(MainActivity.class, null);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog);
        // Back must neither dismiss the splash nor approve the terms; only the splash's own button
        // does both.
        splash.onBackPressed();
        assertTrue(splash.isShowing());
        assertFalse(MyApp.isUserApproved());

        Screens.approve();
        assertFalse(splash.isShowing());
        assertTrue(MyApp.isUserApproved());

        // Comparing the number of shown dialogs before and after a second start proves that an
        // approved user gets no new splash.
        int shown = ShadowDialog.getShownDialogs().size();
        Screens.start(MainActivity.class, null);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fullListShowsEveryDrugSortedByNameWithItsFields() {
        MainActivity main = Screens.startApproved();
        assertEquals(main.getString(R.string.by_drug_name), main.getTitle());
        // The rows are sorted by English name, and every other column follows the same row order,
        // so NOVAPAIN's row shows both of its routes as "ORAL, RECTAL".
        assertEquals(asList("DERMACORT", "NOVAPAIN", "PARAMOL", "ZOLTRIX"), Screens.rows(main, R.id.drug_name));
        assertEquals(asList("דרמקורט", "נובפיין", "פרמול", "זולטריקס"), Screens.rows(main, R.id.drug_name_heb));
        assertEquals(asList("HYDROCORTISONE", "PARACETAMOL", "PARACETAMOL", "ZOLTRIPTAN"), Screens.rows(main, R.id.all_act_comps));
        assertEquals(asList("TOPICAL", "ORAL, RECTAL", "ORAL", "NASAL"), Screens.rows(main, R.id.route_of_admin));
        // The dosage spinner stays hidden on the full list; it becomes visible only on a list for
        // one active component.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.dosage_spinner).getVisibility());
    }

    @Test
    public void searchNarrowsLooselyByNameHebrewNameAndComponents() throws ReflectiveOperationException {
        MainActivity main = Screens.startApproved();
        // Matching is loose: a lower-case name, a misspelling (novapayn), a hyphen (zol-trix), the
        // Hebrew name and an active component each find rows, and PARACETAMOL finds both drugs
        // that contain it.
        assertEquals(asList("PARAMOL"), search(main, "paramol"));
        assertEquals(asList("NOVAPAIN"), search(main, "novapayn"));
        assertEquals(asList("PARAMOL"), search(main, "פרמול"));
        assertEquals(asList("NOVAPAIN", "PARAMOL"), search(main, "paracetamol"));
        assertEquals(asList("ZOLTRIX"), search(main, "zol-trix"));
        // An empty query brings back all four drugs.
        assertEquals(4, search(main, "").size());

        // A list screen opened from details does not become the basis of this screen's next search
        assertEquals(asList("NOVAPAIN"), search(main, "nova"));
        ((RecyclerView) main.findViewById(R.id.recyclerview_drugs)).getChildAt(0).performClick();
        // The detail screen loads its views asynchronously, so the component view is waited for
        // before it is clicked.
        DetailActivity detail = Screens.next(main, DetailActivity.class);
        Screens.waitFor(() -> detail.findViewById(R.id.act_comp_component) != null);
        detail.findViewById(R.id.act_comp_component).performClick();
        MainActivity component = Screens.next(detail, MainActivity.class);
        Screens.waitForList(component);
        component.onBackPressed();
        detail.onBackPressed();
        // ZOLTRIX does not contain the component listed from the details, so finding it shows that
        // this search still runs over every drug.
        assertEquals(asList("ZOLTRIX"), search(main, "zol"));

        // Typed while the list still loads (its provider's database held meanwhile), the query
        // applies once it has loaded
        ContentProvider provider = main.getContentResolver()
                .acquireContentProviderClient(DrugContract.CONTENT_AUTHORITY).getLocalContentProvider();
        // mDrugDbHelper is private, so reflection reads it; setAccessible must come before get,
        // which would otherwise throw IllegalAccessException.
        Field helper = DrugProvider.class.getDeclaredField("mDrugDbHelper");
        helper.setAccessible(true);
        MainActivity early;
        synchronized (helper.get(provider)) {
            early = Screens.start(MainActivity.class, null);
            Screens.searchView(early).setQuery("zol", false);
        }
        // The wait comes after the synchronized block, once the lock has been given up.
        Screens.waitForList(early);
        assertEquals(asList("ZOLTRIX"), Screens.rows(early, R.id.drug_name));
    }

    /**
     * The query is set without being submitted and then read through Screens.rows, which waits
     * until the list has settled.
     */
    private static List<String> search(MainActivity main, String query) {
        Screens.searchView(main).setQuery(query, false);
        return Screens.rows(main, R.id.drug_name);
    }

    @Test
    public void routeSpinnerNarrowsTheListAndItsAllItemClearsIt() {
        MainActivity main = Screens.startApproved();
        Spinner routes = main.findViewById(R.id.route_of_admin_spinner);
        // Position 0 is always the item for every route; the routes found in the data follow it.
        assertEquals(main.getString(R.string.all_routes_of_administration), routes.getItemAtPosition(0));
        assertEquals("ORAL", routes.getItemAtPosition(1));

        // A drug with several routes matches each of them: RECTAL finds only NOVAPAIN, while ORAL
        // finds both NOVAPAIN and PARAMOL.
        select(routes, "RECTAL");
        assertEquals(asList("NOVAPAIN"), Screens.rows(main, R.id.drug_name));
        select(routes, "ORAL");
        assertEquals(asList("NOVAPAIN", "PARAMOL"), Screens.rows(main, R.id.drug_name));
        select(routes, main.getString(R.string.all_routes_of_administration));
        assertEquals(4, Screens.rows(main, R.id.drug_name).size());
    }

    @Test
    public void dosageSpinnerNarrowsTheDrugsOfAComponent() {
        Screens.startApproved();
        // A list opened for one active component takes that component as its title and lists only
        // the drugs that contain it.
        MainActivity main = Screens.start(MainActivity.class, DrugContract.DrugEntry.buildListForActComp("PARACETAMOL"));
        Screens.waitForList(main);
        assertEquals("PARACETAMOL", main.getTitle());
        assertEquals(asList("NOVAPAIN", "PARAMOL"), Screens.rows(main, R.id.drug_name));

        Spinner dosages = main.findViewById(R.id.dosage_spinner);
        assertEquals(View.VISIBLE, dosages.getVisibility());
        // The spinner lists the item for every dosage first, then each dosage found among these
        // drugs.
        assertEquals(asList(main.getString(R.string.all_dosages), "250 MG", "500 MG"), items(dosages));
        select(dosages, "500 MG");
        assertEquals(asList("PARAMOL"), Screens.rows(main, R.id.drug_name));
        assertEquals(asList("500 MG"), Screens.rows(main, R.id.dosage));
        // PARAMOL's other registration replaces its row and shows its own dosage
        select(dosages, "250 MG");
        assertEquals(asList("NOVAPAIN", "PARAMOL"), Screens.rows(main, R.id.drug_name));
        assertEquals(asList("250 MG", "250 MG"), Screens.rows(main, R.id.dosage));
        // Choosing every dosage again gives back both drugs.
        select(dosages, main.getString(R.string.all_dosages));
        assertEquals(asList("NOVAPAIN", "PARAMOL"), Screens.rows(main, R.id.drug_name));
    }

    /**
     * Reads every entry of the spinner by position so that select can find an entry's index by
     * equality.
     */
    private static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items;
    }

    private static void select(Spinner spinner, String item) {
        // idle lets the main looper deliver the new selection before the caller reads the rows.
        spinner.setSelection(items(spinner).indexOf(item));
        Screens.idle();
    }

    @Test
    public void tappingARowOpensThatDrugsDetails() {
        MainActivity main = Screens.startApproved();
        RecyclerView list = main.findViewById(R.id.recyclerview_drugs);
        // In name order, row 2 is PARAMOL, and the detail URI carries vellalor id 1, so that is
        // PARAMOL's id in the sample data.
        list.getChildAt(2).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(DrugContract.DrugEntry.buildDetailsForVellalorId(1), details.getData());
    }

    @Test
    public void atcBrowsingChoosesLevelsInDialogsAndListsTheCodesDrugs() {
        MainActivity main = Screens.startApproved();
        // Choosing classification browsing finishes this list and starts a new MainActivity that
        // opens with a dialog of top-level groups.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_atc));
        assertTrue(main.isFinishing());
        MainActivity atc = Screens.next(main, MainActivity.class);
        assertEquals(atc.getString(R.string.by_classification), atc.getTitle());

        AlertDialog top = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dermatologicals", top.getListView().getAdapter().getItem(0));
        assertEquals("Nervous system", top.getListView().getAdapter().getItem(1));
        // Item 0 is Dermatologicals, so D is chosen.
        shadowOf(top).clickOnItem(0);
        Screens.waitForList(atc);
        // Each level below D has one choice, chosen by itself down to the full code
        List<String> levels = Screens.texts(atc.findViewById(R.id.atc_codes));
        assertTrue(levels.toString(), levels.containsAll(asList("D", "07", "A", "02", "Hydrocortisone")));
        assertEquals(asList("DERMACORT"), Screens.rows(atc, R.id.drug_name));

        // A prefix lists every drug below it: N has one choice, N02, which has two
        ((ViewGroup) atc.findViewById(R.id.atc_codes)).getChildAt(0).findViewById(R.id.atc_label).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.waitFor(() -> Screens.rows(atc, R.id.drug_name).size() == 3);
        assertEquals(asList("NOVAPAIN", "PARAMOL", "ZOLTRIX"), Screens.rows(atc, R.id.drug_name));

        // Back to D, whose drugs share one route: the route spinner drops its selection
        ((ViewGroup) atc.findViewById(R.id.atc_codes)).getChildAt(0).findViewById(R.id.atc_label).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.waitFor(() -> Screens.rows(atc, R.id.drug_name).size() == 1);
        assertEquals(asList("DERMACORT"), Screens.rows(atc, R.id.drug_name));

        // The plain list item starts the full drug list URI and finishes the classification
        // screen.
        atc.onOptionsItemSelected(new RoboMenuItem(R.id.action_classic));
        Intent classic = shadowOf(atc).getNextStartedActivity();
        assertEquals(DrugContract.DrugEntry.CONTENT_DRUG_URI, classic.getData());
        assertTrue(atc.isFinishing());
    }

    @Test
    public void atcCodeFromDetailsRebuildsTheLevelsDownToIt() {
        Screens.startApproved();
        // N02CC03 is split into its levels N, 02, C, C and 03, and each level is shown with its
        // label where the data has one.
        MainActivity main = Screens.start(MainActivity.class, DrugContract.DrugEntry.buildListForATC("N02CC03"));
        Screens.waitForList(main);
        assertEquals(asList("ZOLTRIX"), Screens.rows(main, R.id.drug_name));
        List<String> levels = Screens.texts(main.findViewById(R.id.atc_codes));
        assertTrue(levels.toString(), levels.containsAll(asList("N", "Nervous system", "02", "Analgesics",
                "C", "Antimigraine preparations", "C", "03", "Zoltriptan")));
    }

    @Test
    public void allActCompsListTakesItsTitleFromTheDatabase() {
        Screens.startApproved();
        // The list for active-component id 12 takes its title from that component's row in the
        // database, here HYDROCORTISONE.
        MainActivity main = Screens.start(MainActivity.class, DrugContract.DrugEntry.buildListForAllActComp(12));
        Screens.waitForList(main);
        assertEquals("HYDROCORTISONE", main.getTitle());
        assertEquals(asList("DERMACORT"), Screens.rows(main, R.id.drug_name));
    }

    @Test
    public void shareAndSettingsMenuItemsStartTheirScreens() {
        MainActivity main = Screens.startApproved();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(main).getNextStartedActivity();
        // The invitation is sent as plain text that starts with the app's invitation message and
        // ends with the app's store link.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(main.getString(R.string.invitation_message)));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=il.co.vellalor"));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upArrowShowsAboveAnotherScreenAndGoesBack() {
        Screens.startApproved();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().setData(DrugContract.DrugEntry.buildListForActComp("ZOLTRIPTAN")));
        // Marking the screen as not the task root before setup puts it above another screen when
        // it is created, so the home-as-up arrow shows; pressing home finishes it.
        shadowOf(controller.get()).setIsTaskRoot(false);
        MainActivity main = controller.setup().get();
        ActionBar bar = main.getSupportActionBar();
        assertNotEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(main.isFinishing());
    }
}
