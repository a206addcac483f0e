/*
 * Plain release description. SopCast.onRelease fills one and stores it in ReleaseInfo, whose
 * fields stay null and 0 until then.
 */
package app.tv.core.data;

/**
 * 版本信息 of a release
 */
public class AppVersion {
    public int versionCode;
    public String versionName;
    public String changeLog;
    public String url;

    /** the latest release, filled by the release check; versions up to incompatibleVersion must update */
    public static class ReleaseInfo {
        public static AppVersion release;
        public static int incompatibleVersion;
    }
}
