package il.co.vellalor.ui.camera;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.vision.text.Text;

import java.util.List;

/**
 * Runs the camera with the chosen focus and flash modes and hands the text lines detected in each
 * frame to its processor, one frame every FRAME_INTERVAL_MS while started.
 */
public class CameraSource {

    /**
     * Receives the detected text lines of each frame; clear is called when the camera stops.
     */
    public interface MyProcessor {
        void clear();

        void receiveDetections(List<Text> textLines);
    }

    static final long FRAME_INTERVAL_MS = 1000;

    private final MyProcessor mProcessor;
    private final CameraStandIn mCamera;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mProcessor.receiveDetections(mCamera.detect());
            mHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public CameraSource(MyProcessor processor, boolean autoFocus, boolean useFlash) {
        mProcessor = processor;
        mCamera = CameraStandIn.open(autoFocus, useFlash);
    }

    public int getPreviewWidth() {
        return CameraStandIn.FRAME_WIDTH;
    }

    public int getPreviewHeight() {
        return CameraStandIn.FRAME_HEIGHT;
    }

    public void start() {
        mHandler.post(mFrame);
    }

    public void stop() {
        mHandler.removeCallbacks(mFrame);
        mProcessor.clear();
    }
}
