/*
 * Only the resume callback does any work; the other six are required by the interface and left
 * empty. Resume fires again whenever an activity returns to the front, so AESession is handed the
 * current activity each time the user comes back to it.
 */
package aaee.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.aaee.union.common.AESession;

/**
 * Makes each resumed activity the SDK session's activity in front.
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AESession.setMainActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
