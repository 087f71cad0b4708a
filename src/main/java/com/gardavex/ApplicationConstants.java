package com.gardavex;

public interface ApplicationConstants {


    // Google project id
    public static final String GOOGLE_PROJ_ID = "YOUR_GCM_PROJECT_ID";
    // Message Key used for getting messages from Google Servers.
    public static final String MSG_KEY = "m";

    /**
     * Push server endpoint; the shareRegId=true flag is fixed in the URL.
     */
    public static final String APP_SERVER_URL = "http://push.example/gcm.php?shareRegId=true";

}
