package il.co.vellalor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.text.Text;

import il.co.vellalor.ui.camera.GraphicOverlay;

/**
 * Graphic instance for rendering the bounding box of a detected text element within an
 * associated graphic overlay view.
 */
public class OcrGraphic extends GraphicOverlay.Graphic {

    final String TAG = "OcrGraphic";
    private int mId;

    /**
     * ARGB int for opaque blue.
     */
    private static final int TEXT_COLOR = 0xFF0000FF;
    private static Paint sRectPaint;

    private final Text mText;
    private final int mColor;

    OcrGraphic(GraphicOverlay overlay, Text text) {
        super(overlay);

        mText = text;
        mColor = TEXT_COLOR;

        // One Paint is shared by every instance and configured only by the first.
        if (sRectPaint == null) {
            sRectPaint = new Paint();
            sRectPaint.setColor(TEXT_COLOR);
            sRectPaint.setStyle(Paint.Style.STROKE);
            sRectPaint.setStrokeWidth(4.0f);
        }

        // Redraw the overlay, as this graphic has been added.
        postInvalidate();
    }

    /**
     * Zero unless setId was called, since the constructor never sets it.
     */
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public Text getText() {
        return mText;
    }

    /**
     * Checks whether a point is within the bounding box of this graphic.
     * The provided point should be relative to this graphic's containing overlay.
     * @param x An x parameter in the relative context of the canvas.
     * @param y A y parameter in the relative context of the canvas.
     * @return True if the provided point is contained within this graphic's bounding box.
     */
    @Override
    public boolean contains(float x, float y) {
        if (mText == null) {
            return false;
        }
        // The bounding box is in detector frame coordinates, so it is translated into overlay view
        // coordinates before testing.
        RectF rect = new RectF(mText.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        // Strict comparisons, so points exactly on the border are outside.
        return (rect.left < x && rect.right > x && rect.top < y && rect.bottom > y);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mText == null) {
            return;
        }

        RectF rect = new RectF(mText.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        // The Paint is shared, so this instance's color is set again before every draw.
        sRectPaint.setColor(mColor);
        canvas.drawRect(rect, sRectPaint);
    }
}
