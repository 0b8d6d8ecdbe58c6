/*
 * Downloads one HTTPS URL on a background thread into the file given to the constructor, and
 * stores the response content type, encoding and a success flag in public fields that can be read
 * after the task runs. The parameters passed to execute are ignored. The URL and the target file
 * come only from the constructor.
 */
package il.co.vellalor.utilities;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpAsyncToFileTask extends AsyncTask<String, Void, Boolean> {

    String TAG="HttpAsyncToFileTask";
    String urlString;
    File outFile;

    public String content_type, content_encoding;

    public boolean connectSuccess = false;



    public HttpAsyncToFileTask(String urlString, File outFile) {
        this.urlString = urlString;
        this.outFile = outFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Boolean doInBackground(String... params) {
        HttpsURLConnection urlConnection = null;
        // Cleared first, so the flag is true only when this run has copied the whole body and
        // reached the end of the try block.
        connectSuccess = false;
        try {
            URL url = new URL(urlString);
            // The cast requires an https URL; any other scheme throws ClassCastException, which is
            // caught below and reported as false.
            urlConnection = (HttpsURLConnection) url.openConnection();
            FileOutputStream out = new FileOutputStream(outFile);
            Log.d(TAG+"JDOE", "got output stream" + " " + outFile.getAbsolutePath());
            InputStream in = urlConnection.getInputStream();
            content_type = urlConnection.getContentType();
            content_encoding = urlConnection.getContentEncoding();
            Log.d(TAG+"JDOE", "got input stream" + " " + urlString + ":" + content_type);
            int bytesRead = DataUtils.copy(in, out);
            Log.i(TAG+"JDOE", in.toString());
            Log.d(TAG+"JDOE", "copied the streams: bytes "+bytesRead);
            in.close();
            out.close();
            connectSuccess = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

}
