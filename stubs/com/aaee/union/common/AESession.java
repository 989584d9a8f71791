// Stand-in for the aggregate SDK's session (com.aaee.union.common), which no registry serves:
// the application and the activity in front.
package com.aaee.union.common;

import android.app.Activity;
import android.app.Application;

public class AESession {
    private static Application application;
    private static Activity mainActivity;

    public static Application getApplication() {
        return application;
    }

    static void setApplication(Application app) {
        application = app;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }
}
