/*
 * Forwards each application lifecycle callback to AESDK after the parent class has handled it, so
 * the SDK sees creation, base-context attachment, configuration changes, memory pressure and
 * termination of the app process.
 */
package com.velrovel.dczj;

import aaee.channel.SysavanChannelApp;

import android.content.Context;
import android.content.res.Configuration;

import com.aaee.union.common.AESDK;

public class App extends SysavanChannelApp {
    @Override
    public void onCreate() {
        super.onCreate();
        //SDK初始化
        AESDK.onCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passes the application itself rather than base, after super has attached base as this
        // object's context.
        AESDK.attachBaseContext(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AESDK.onTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AESDK.onConfigurationChanged(this,newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AESDK.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AESDK.onTrimMemory(this,level);
    }
}
