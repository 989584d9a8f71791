// Stand-in for the aggregate SDK's base channel (com.aaee.union.common), which no registry serves.
package com.aaee.union.common;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AEDefaultChannel {
    private static final String TAG = "AEDefaultChannel";

    protected Application application;
    private AEListener loginOutListener;

    public void appInit(Application application) {
        this.application = application;
    }

    public void mainInit(Activity gameMainActivity, int screenOrientation, AEListener initListener, AEListener loginOutListener) {
        this.loginOutListener = loginOutListener;
        initListener.onFinish(new HashMap<String, String>(), true);
    }

    public void login(AEListener loginListener) {
        loginListener.onFinish(failure("login is not supported by this channel"), false);
    }

    public void loginOut() {
        if (loginOutListener != null) {
            loginOutListener.onFinish(new HashMap<String, String>(), true);
        }
    }

    public void reportData(Map<String, String> reportData) {
        Log.i(TAG, "reportData: " + reportData);
    }

    public void pay(Map<String, String> payData, AEListener payListener) {
        payListener.onFinish(failure("pay is not supported by this channel"), false);
    }

    public void exit(AEListener exitGameListener) {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    static Map<String, String> failure(String message) {
        Map<String, String> map = new HashMap<>();
        map.put("message", message);
        return map;
    }
}
