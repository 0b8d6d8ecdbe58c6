/*
 * Runs OCR from the camera. The camera source is built with an OcrDetectorProcessor that draws on
 * the overlay and calls back into onMedicationDetected. The camera runs only between onResume and
 * onPause. Each report replaces the whole list of rows. Each row remembers its medication id, and
 * a tap sends it to openMedication, which picks the target screen and data URI by the id's type.
 */
package il.co.vellalor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import il.co.vellalor.data.DrugContract;
import il.co.vellalor.data.MedicationEntry;
import il.co.vellalor.ui.camera.CameraSource;
import il.co.vellalor.ui.camera.GraphicOverlay;

import java.util.List;

/**
 * Reads a printed medication list with the camera: OcrDetectorProcessor outlines the matched words
 * on the overlay and reports the matched drugs, listed here by name. A tap opens the drug, its
 * registration, or the list of drugs of its active components.
 */
public class OcrCaptureActivity extends AppCompatActivity
        implements OcrDetectorProcessor.MedicationListUpdateListener {

    private CameraSource mCameraSource;
    private ViewGroup mCapturedDrugs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_capture);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCapturedDrugs = findViewById(R.id.captured_drugs);

        // findViewById can't check the generic type of the overlay, so the unchecked warning is
        // suppressed.
        @SuppressWarnings("unchecked")
        GraphicOverlay<OcrGraphic> graphicOverlay = findViewById(R.id.graphic_overlay);
        mCameraSource = new CameraSource(new OcrDetectorProcessor(graphicOverlay, this),
                getIntent().getBooleanExtra("AutoFocus", false),
                getIntent().getBooleanExtra("UseFlash", false));
        // The overlay is sized from the preview dimensions the camera source reports right after
        // it is built.
        graphicOverlay.setCameraInfo(mCameraSource.getPreviewWidth(), mCameraSource.getPreviewHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraSource.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraSource.stop();
    }

    @Override
    public void onMedicationDetected(List<OcrDetectorProcessor.MatchedDrug> drugsFound) {
        // Rows are rebuilt from scratch, so only drugs from the latest report are listed.
        mCapturedDrugs.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (OcrDetectorProcessor.MatchedDrug drug : drugsFound) {
            // The lambda captures this final id, so each row opens its own drug.
            final MedicationEntry.MedicationId medId = drug.getMedicationId();
            TextView row = (TextView) inflater.inflate(R.layout.captured_drug_text, mCapturedDrugs, false);
            row.setText(MedicationEntry.getMed(medId).getName());
            row.setOnClickListener(view -> openMedication(medId));
            mCapturedDrugs.addView(row);
        }
    }

    private void openMedication(MedicationEntry.MedicationId medId) {
        Class<?> screen = DetailActivity.class;
        Uri uri;
        // VELLALOR and REGMED ids open DetailActivity by that id. Any other type opens
        // MainActivity listing every drug whose active component matches the id.
        switch (medId.type) {
            case VELLALOR:
                uri = DrugContract.DrugEntry.buildDetailsForVellalorId(medId.id);
                break;
            case REGMED:
                uri = DrugContract.DrugEntry.buildDetailsForRegId(medId.id);
                break;
            default:
                screen = MainActivity.class;
                uri = DrugContract.DrugEntry.buildListForAllActComp(medId.id);
                break;
        }
        startActivity(new Intent(this, screen).setData(uri));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
