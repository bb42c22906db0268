package evsatro.nrewox.sree.core;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import evsatro.nrewox.sree.freemovies.MovieplayDetail;

/**
 * Asks a stream link for the token that confirms its download. It runs blocking I/O, so it is only
 * called from a background task.
 */
public class ConfirmTokenHelper {
    /**
     * Requests url and keeps the response's cookies in MovieplayDetail.cookies, replacing earlier
     * ones. Returns the value of the cookie whose name starts with "download_warning", or null when
     * there is none or the request fails.
     */
    public String getConfirmToken(String url) {
        HttpURLConnection con = null;
        String token = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.getResponseCode();
            MovieplayDetail.cookies.clear();
            for (Map.Entry<String, List<String>> header : con.getHeaderFields().entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
                for (String value : header.getValue()) {
                    MovieplayDetail.cookies.addAll(HttpCookie.parse(value));
                }
            }
            for (HttpCookie cookie : MovieplayDetail.cookies) {
                if (cookie.getName().startsWith("download_warning")) token = cookie.getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) con.disconnect();
        }
        return token;
    }
}
