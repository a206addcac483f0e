/*
 * Shared static state: version defaults until SopApplication fills them, options set by
 * AuthRequestTask.parse, and one AuthManager that SopCast also holds.
 */
package app.tv.core;

import app.data.AuthManager;

/**
 * 应用配置: version from the package info (set by SopApplication), the options of the last login, the session
 */
public class AppConfig {
    public static String versionName = "";
    public static int versionCode;
    public static String optionsJson;
    public static AuthManager authManager = new AuthManager();
}
