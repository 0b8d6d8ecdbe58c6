/*
 * Reads a barcode with the camera, with this activity as the camera source's own processor. The
 * camera runs only between onResume and onPause. The AutoFocus and UseFlash extras default to
 * false when absent.
 */
package il.co.vellalor;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.text.Text;

import il.co.vellalor.data.DrugContract;
import il.co.vellalor.ui.camera.CameraSource;

import java.util.List;

/**
 * Scans a package's barcode with the camera and opens that drug's details by the code read;
 * DetailActivity tells the user when the code is unknown.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements CameraSource.MyProcessor {

    private CameraSource mCameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_capture);
        mCameraSource = new CameraSource(this,
                getIntent().getBooleanExtra("AutoFocus", false),
                getIntent().getBooleanExtra("UseFlash", false));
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
    public void clear() {
    }

    @Override
    public void receiveDetections(List<Text> codes) {
        // The isFinishing check keeps a second detail screen from opening for detections that
        // arrive after finish has been called.
        if (codes.isEmpty() || isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, DetailActivity.class);
        // Only the first code read is used.
        intent.setData(DrugContract.DrugEntry.buildDetailsForBarcode(codes.get(0).getValue()));
        startActivity(intent);
        finish();
    }
}
