/*
 * Launching and messaging shared by the Robolectric tests. Each test gets a fresh MainActivity in
 * the activity field, and the helpers idle the main looper so that work the app posted has run
 * before the test looks.
 */
package com.velrovel.dczj;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Launches MainActivity as Android would and acts as the game through the Egret stand-in. */
abstract class GameTestBase {
    MainActivity activity;

    void launch() {
        // setup() drives the activity through create, start and resume, as a normal launch does.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches and taps the login screen. */
    void launchAndLogin() {
        launch();
        activity.findViewById(R.id.bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game calls a native interface by name. */
    void game(String name, String message) {
        // Fails naming the interface when it is not registered, instead of with a
        // NullPointerException.
        assertNotNull("not registered: " + name, activity.nativeAndroid.externalInterfaces.get(name));
        activity.nativeAndroid.externalInterfaces.get(name).callback(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages sent to the game under that name, in order. */
    List<String> sent(String name) {
        List<String> messages = new ArrayList<>();
        // VersionTest polls under the same lock while a download thread may still be adding
        // messages.
        synchronized (activity.nativeAndroid.sentMessages) {
            for (String[] message : activity.nativeAndroid.sentMessages) {
                if (message[0].equals(name)) {
                    messages.add(message[1]);
                }
            }
        }
        return messages;
    }
}
