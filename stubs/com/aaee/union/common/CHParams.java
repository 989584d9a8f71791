// Stand-in for the aggregate SDK's channel parameters (com.aaee.union.common), which no registry
// serves: the manifest's <meta-data>.
package com.aaee.union.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CHParams {
    public static String getParams(String name) {
        try {
            ApplicationInfo info = AESession.getApplication().getPackageManager().getApplicationInfo(
                    AESession.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            // aapt stores numeric values as numbers, so each value is read as an Object.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
