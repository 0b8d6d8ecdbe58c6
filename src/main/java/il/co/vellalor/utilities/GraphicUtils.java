/*
 * Scales a drawable's bitmap to the exact width and height given, without filtering and ignoring
 * aspect ratio.
 */
package il.co.vellalor.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GraphicUtils {

    public static Bitmap resized(BitmapDrawable src, int newWidth, int newHeight) {
        Bitmap res = Bitmap.createScaledBitmap(src.getBitmap(), newWidth, newHeight, false);
        return res;
    }

}
