/*
 * Application subclass that passes each lifecycle and memory event it overrides to the matching
 * AESDK method, always after the framework super call. onCreate also registers
 * MyActivityLifecycleCallbacks, so activity events are tracked from app start.
 */
package aaee.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.aaee.union.common.AESDK;

public class SysavanChannelApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        /* App初始化 */
        AESDK.onCreate(this);
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AESDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // AESDK gets the application instance only after super.attachBaseContext has set the base
        // context.
        AESDK.attachBaseContext(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AESDK.onTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AESDK.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AESDK.onTrimMemory(this, level);
    }

}
