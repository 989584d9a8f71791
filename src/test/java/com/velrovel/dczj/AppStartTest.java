/*
 * Launches MainActivity without logging in. It checks that the application is an App shared by the
 * activity, that the bg login view is shown and clickable, and that the SDK init flag is already
 * set.
 */
package com.velrovel.dczj;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends GameTestBase {

    @Test
    public void startShowsLoginScreenAndInitialisesSdk() {
        launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), activity.getApplication());
        View bg = activity.findViewById(R.id.bg);
        assertTrue(bg.isShown() && bg.isClickable());
        assertTrue(activity.bInit);
    }
}
