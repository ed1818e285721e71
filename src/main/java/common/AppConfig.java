package common;

/**
 * Settings of the app catalogue that the more-apps and exit screens read and update.
 */
public final class AppConfig {
    /**
     * Address of the catalogue server, ending in "/". The default is the stand-in in stubs/catalog
     * served on this machine.
     */
    public static String serverUrl = "http://localhost:8080/";
    /** The names of this app's lists on the server: splash_11/splashPath and exit_11/appId. */
    public static String splashPath = "callerscreen";
    public static String appId = "callerscreen";
    /** Replaced by the catalogue's "privacy_link" once one is read. */
    public static String privacyLink = serverUrl + "privacy.html";
    /** Replaced by the catalogue's "ac_link" once one is read. */
    public static String acLink = "";
    /** 1 shows catalogue rows with list_appstore_splash, any other value with row_more_apps. */
    public static int listLayoutType = 0;
}
