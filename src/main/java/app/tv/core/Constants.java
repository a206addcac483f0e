/*
 * Page indexes and preference keys used across the app. PAGE_USER and PAGE_SETTINGS must match
 * SopCast's page order: Live, Vod, User, Settings.
 */
package app.tv.core;

/**
 * 常量
 */
public class Constants {
    /** login page, user centre: their places in the user page's pager */
    public static final int[] pageIndexes = {0, 1};
    public static final int PAGE_USER = 2;
    public static final int PAGE_SETTINGS = 3;
    public static final String loginCodeKey = "LOGIN_CODE";
    /**
     * Same string as loginCodeKey, so both name one stored preference.
     */
    public static final String KEY_LOGIN = loginCodeKey;
    public static final String KEY_SESSION = "SESSION";
    public static final String KEY_AUTH = "AUTH";
    public static final String KEY_SERVICE = "SERVICE";
    public static final String KEY_USER = "USER";
}
