/*
 * Static switches and login settings read across the app. loginServer starts null and is
 * concatenated into the login and release addresses, so it must be set before either request is
 * made.
 */
package app.tv.core;

/**
 * 功能开关, on by default; the login settings in use
 */
public class FeatureFlags {
    public static Boolean defaultAutoStart = Boolean.FALSE;
    public static int defaultPlayerIndex = 0;
    public static boolean serverEnabled = true;
    public static boolean vodConnTypeEnabled = true;
    public static boolean aboutUsEnabled = true;
    public static boolean logoutEnabled = true;
    public static boolean showServicePeriod = true;
    public static String loginServer;
    public static String loginAccount = "";
    public static String userNamePrefix = "";
    public static String loginExtra = "";
}
