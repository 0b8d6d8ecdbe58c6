package il.co.vellalor.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn over the camera preview that holds graphics placed in the camera frame's
 * coordinates and draws them scaled to the view's size.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final Object mLock = new Object();
    private final List<T> mGraphics = new ArrayList<>();
    private int mPreviewWidth;
    private int mPreviewHeight;

    /**
     * One item drawn on the overlay; it maps frame coordinates to the overlay's view coordinates.
     */
    public abstract static class Graphic {
        private final GraphicOverlay mOverlay;

        public Graphic(GraphicOverlay overlay) {
            mOverlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public abstract boolean contains(float x, float y);

        public float translateX(float x) {
            return mOverlay.mPreviewWidth == 0 ? x : x * mOverlay.getWidth() / mOverlay.mPreviewWidth;
        }

        public float translateY(float y) {
            return mOverlay.mPreviewHeight == 0 ? y : y * mOverlay.getHeight() / mOverlay.mPreviewHeight;
        }

        public void postInvalidate() {
            mOverlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the size of the camera frames whose coordinates the graphics use.
     */
    public void setCameraInfo(int previewWidth, int previewHeight) {
        synchronized (mLock) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (mLock) {
            mGraphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (mLock) {
            mGraphics.add(graphic);
        }
        postInvalidate();
    }

    public List<T> getGraphics() {
        synchronized (mLock) {
            return new ArrayList<>(mGraphics);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (T graphic : getGraphics()) {
            graphic.draw(canvas);
        }
    }
}
