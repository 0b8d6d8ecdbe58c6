/*
 * Runs the two camera screens end to end. cameraSees writes the lines the camera will report into
 * a temporary file and names that file in the CameraStandIn.FILE_PROPERTY system property. Each
 * test then starts a screen and checks what it shows and which activity it opens next. tearDown
 * clears the property after each test, so one test's file is not left set for the next. The first
 * test follows the medication-list reader from the menu to the matched rows and their targets, and
 * the other two follow the barcode scanner to the details screen for a known code and an unknown
 * one.
 */
package il.co.vellalor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import il.co.vellalor.data.DrugContract;
import il.co.vellalor.ui.camera.CameraStandIn;
import il.co.vellalor.ui.camera.GraphicOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    /**
     * Points the camera stand-in at a file holding what the camera sees.
     */
    private static void cameraSees(String... lines) throws IOException {
        File seen = File.createTempFile("camera", ".txt");
        seen.deleteOnExit();
        // Each argument becomes one line of the file, in the order given.
        Files.write(seen.toPath(), asList(lines));
        // A system property is process-wide, so the path stays set until tearDown clears it.
        System.setProperty(CameraStandIn.FILE_PROPERTY, seen.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty(CameraStandIn.FILE_PROPERTY);
    }

    @Test
    public void medicationListReaderListsTheMatchedDrugsAndOpensEach() throws IOException {
        cameraSees("Zoltrix", "Paramol 500 mg tablets", "Hydrocortisone cream", "Take one twice a day", "Zoltriptan");
        MainActivity main = Screens.startApproved();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_read_medications_list));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The menu action must request autofocus through the AutoFocus extra, and the false
        // default makes a missing extra fail.
        assertTrue(intent.getBooleanExtra("AutoFocus", false));
        OcrCaptureActivity ocr = Screens.show(OcrCaptureActivity.class, intent);
        ViewGroup drugs = ocr.findViewById(R.id.captured_drugs);
        // Rows only appear once frames have been processed, so the test waits for the first row
        // instead of checking at once.
        Screens.waitFor(() -> drugs.getChildCount() > 0);

        // ZOLTRIPTAN, already met on the first line as ZOLTRIX's component, is matched on its own
        assertEquals(asList("ZOLTRIX", "PARAMOL 500 MG TABLETS", "HYDROCORTISONE", "ZOLTRIPTAN"), Screens.texts(drugs));
        // Six overlay graphics are expected, a count kept apart from the four drug rows, so the
        // overlay holds more graphics than there are listed drugs.
        GraphicOverlay<?> overlay = ocr.findViewById(R.id.graphic_overlay);
        assertEquals(6, overlay.getGraphics().size());

        // The first row, matched by drug name, opens DetailActivity by Vellalor id 3, while the
        // second, a trade name, opens it by registration id 101.
        drugs.getChildAt(0).performClick();
        Intent drug = shadowOf(ocr).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), drug.getComponent().getClassName());
        assertEquals(DrugContract.DrugEntry.buildDetailsForVellalorId(3), drug.getData());

        drugs.getChildAt(1).performClick();
        assertEquals(DrugContract.DrugEntry.buildDetailsForRegId(101), shadowOf(ocr).getNextStartedActivity().getData());

        // The third row, an active component, opens a MainActivity instead, titled with the
        // component and listing drugs that contain it.
        drugs.getChildAt(2).performClick();
        MainActivity components = Screens.next(ocr, MainActivity.class);
        Screens.waitForList(components);
        assertEquals("HYDROCORTISONE", components.getTitle());
    }

    @Test
    public void barcodeScannerOpensTheDetailsOfTheCodeRead() throws IOException {
        // A known code must make the scanner finish itself and pass the code to DetailActivity
        // inside a barcode details URI.
        cameraSees("7290000000035");
        MainActivity main = Screens.startApproved();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_barcode));
        BarcodeCaptureActivity scanner = Screens.next(main, BarcodeCaptureActivity.class);
        assertTrue(scanner.isFinishing());
        DetailActivity detail = Screens.next(scanner, DetailActivity.class);
        assertEquals(DrugContract.DrugEntry.buildDetailsForBarcode("7290000000035"), detail.getIntent().getData());
        // contentEquals compares the CharSequence title character by character, and the wait
        // allows the title to arrive after loading.
        Screens.waitFor(() -> "NOVAPAIN".contentEquals(detail.getTitle()));
    }

    @Test
    public void unknownBarcodeEndsInTheNotFoundDialogThatClosesTheDetails() throws IOException {
        // An unknown code still opens DetailActivity, and dismissing its not-found dialog must
        // finish that activity.
        cameraSees("4006381333931");
        Screens.startApproved();
        // This test starts the scanner directly with no data, after startApproved, instead of
        // going through the menu.
        BarcodeCaptureActivity scanner = Screens.start(BarcodeCaptureActivity.class, null);
        DetailActivity detail = Screens.next(scanner, DetailActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.barcode_not_found), shadowOf(dialog).getMessage());
        dialog.dismiss();
        Screens.idle();
        assertTrue(detail.isFinishing());
    }
}
