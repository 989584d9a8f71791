// Stand-in for the channel SDK's application entry (com.kyzh.sdk2), which no registry serves.
package com.kyzh.sdk2.init;

import android.app.Application;

public class KyzhSdk {
    static Application application;

    public static void init(Application app) {
        application = app;
    }
}
