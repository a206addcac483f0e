/*
 * Exposes the running Application statically, set first thing in onCreate, for helpers such as
 * BinStream and AppCacheHelper that need a Context. It then copies the package's version into
 * AppConfig. If the lookup fails, the error is logged and the defaults stay.
 */
package org.sopcast.android;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.Logger;
import app.tv.core.AppConfig;

public class SopApplication extends Application {
    public static SopApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppConfig.versionName = info.versionName;
            AppConfig.versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e.toString());
        }
    }
}
