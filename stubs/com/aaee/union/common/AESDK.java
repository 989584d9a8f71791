// Stand-in for the aggregate SDK's entry point (com.aaee.union.common), which no registry serves:
// it creates the channel module once per application and hands each call the channel has on to it.
package com.aaee.union.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import aaee.channel.AE3rdChannel;

import java.util.Map;

public class AESDK {
    private static AEDefaultChannel channel;

    private static void start(Application application) {
        if (AESession.getApplication() == application) {
            return;
        }
        AESession.setApplication(application);
        channel = new AE3rdChannel();
        channel.appInit(application);
    }

    public static void attachBaseContext(Application application) {
        start(application);
    }

    public static void onCreate(Application application) {
        start(application);
    }

    public static void onCreate(Activity activity) {
    }

    public static void mainInit(Activity activity, int screenOrientation, AEListener initListener, AEListener loginOutListener) {
        channel.mainInit(activity, screenOrientation, initListener, loginOutListener);
    }

    public static void login(AEListener loginListener) {
        channel.login(loginListener);
    }

    public static void loginOut() {
        channel.loginOut();
    }

    public static void reportData(Map<String, String> reportData) {
        channel.reportData(reportData);
    }

    public static void pay(Map<String, String> payData, AEListener payListener) {
        channel.pay(payData, payListener);
    }

    public static void exit(AEListener exitGameListener) {
        channel.exit(exitGameListener);
    }

    public static void onStop() {
        channel.onStop();
    }

    public static void onRestart() {
        channel.onRestart();
    }

    public static void onDestroy() {
        channel.onDestroy();
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onTerminate(Application application) {
    }

    public static void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public static void onLowMemory(Application application) {
    }

    public static void onTrimMemory(Application application, int level) {
    }

    public static void onResume() {
    }

    public static void onStart() {
    }

    public static void onPause() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
