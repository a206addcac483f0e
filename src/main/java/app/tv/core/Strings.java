/*
 * Identity function: decode returns exactly the string it receives.
 */
package app.tv.core;

/**
 * The app's hidden literals go through decode(); there is no decoder, so it returns them as they are
 */
public class Strings {
    public static String decode(String s) {
        return s;
    }
}
