/*
 * Copies every byte of an input stream to an output stream through buffered wrappers and returns
 * the number of bytes moved. Both streams are closed when the copy finishes or fails.
 */
package il.co.vellalor.utilities;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataUtils {

    private static final int BUFFER_SIZE = 2048;


    private DataUtils() {
        // no instance
    }

    /**
     * Reads chunks of up to 2048 bytes until read returns -1, so an empty input returns 0. A read
     * or write error propagates after both closes are tried, and an error while closing is only
     * logged, so it never hides the count or the original exception.
     */
    public static int copy(InputStream is, OutputStream os) throws Exception, IOException {
        int len;
        byte[] b = new byte[BUFFER_SIZE];

        BufferedInputStream bis = new BufferedInputStream(is, BUFFER_SIZE);
        BufferedOutputStream bos =  new BufferedOutputStream(os, BUFFER_SIZE);
        int bytesRead = 0;
        try {
            while ((len = bis.read(b, 0, BUFFER_SIZE)) != -1) {
                bos.write(b, 0, len);
                bytesRead += len;
            }
            bos.flush();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                Log.e("DataUtils", e.getMessage());
            }
            try {
                bis.close();
            } catch (IOException e) {
                Log.e("DataUtils", e.getMessage());
            }
        }
        return bytesRead;
    }
}
