/*
 * Two static network helpers. isOnline reports whether any network the system lists is connected.
 * download fetches a URL with HttpURLConnection and returns the body as a string, or null on any
 * failure. AcityvityMoviePerCat checks isOnline first and then calls download from an AsyncTask
 * worker thread.
 */
package evsatro.nrewox.sree.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
    /**
     * Returns true at the first network whose state is CONNECTED; a missing ConnectivityManager or
     * a null network list gives false.
     */
    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives null when the status is not 200 or when any exception occurs, such as a malformed URL
     * or an I/O error; the exception is only printed.
     */
    public static String download(String address) {
        String response = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(address);
            con = (HttpURLConnection) url.openConnection();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = con.getInputStream();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                // Reads one byte per call until read returns -1 at the end of the stream.
                while (true) {
                    int ch = in.read();
                    if (ch == -1) break;
                    bo.write(ch);
                }
                byte[] data = bo.toByteArray();
                // The bytes are decoded with the platform default charset.
                response = new String(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so the connection is released either way.
            if (con != null) con.disconnect();
        }
        return response;
    }
}
