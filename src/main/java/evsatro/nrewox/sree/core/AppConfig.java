/*
 * Holds the server base address, the app id sent as the kod query parameter, the request URLs
 * built from those two, and two shared integer settings.
 */
package evsatro.nrewox.sree.core;

import java.io.Serializable;

public class AppConfig implements Serializable {


    public static String baseUrl = "http://api.example/nrewoxfix/";
    public static String appId = "com.nrewoxnrewox.app";

    /**
     * Each derived URL is computed once when the class initializes, so assigning baseUrl or appId
     * later does not change any of them.
     */
    public static final String imageUrl = baseUrl + "images/";
    public static final String apiUrl = baseUrl + "api.php?kod="+appId;
    /**
     * URLs ending in a parameter name expect a value appended, e.g. categoryUrl + "7" ends in
     * &cat_id=7.
     */
    public static final String categoryUrl = baseUrl + "api.php?kod="+appId + "&cat_id=";
    public static final String searchUrl = baseUrl + "api.php?kod="+appId + "&search=";
    public static final String channelUrl = baseUrl + "api.php?kod="+appId + "&channel_id=";
    public static final String movieNameUrl = baseUrl + "api.php?kod="+appId + "&name=";
    public static final String movieNameAltUrl = baseUrl + "api.php?kod="+appId + "&name=";
    public static final String homeUrl = baseUrl + "api.php?kod="+appId + "&home";
    public static final String featuredUrl = baseUrl + "api_featured.php?kod="+appId;
    public static final String latestUrl = baseUrl + "api.php?kod=" +appId+"&latest";
    public static final String settingsUrl = baseUrl + "api.php?kod="+appId + "&appsetting";
    public static final String rootUrl = baseUrl + "api.php?";
    public static int shownCount=0;
    /**
     * Column count for the movie grid, 3 by default.
     */
    public static int  spanCount=3;


}
