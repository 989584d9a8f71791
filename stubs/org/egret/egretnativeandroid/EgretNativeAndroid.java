// Stand-in for the Egret runtime (engine and renderer, org.egret), which no registry serves: it
// renders nothing; it keeps the loaded game URL, the interfaces the app registers (through which a
// test acts as the game) and the messages the app sends to the game.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    /** The URL of the loaded game. */
    public String gameUrl;
    /** The interfaces registered by name; the game calls them. */
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    /** Each message sent to the game, in order, as {name, message}. */
    public final List<String[]> sentMessages = new ArrayList<>();
    private final FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Activity activity) {
        rootFrameLayout = new FrameLayout(activity);
    }

    /**
     * Always true in this stub, whereas the Egret runtime checks the device's OpenGL ES support.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        gameUrl = url;
        return !TextUtils.isEmpty(url);
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface iface) {
        externalInterfaces.put(name, iface);
    }

    /**
     * Only logs and records here; the Egret runtime delivers the message to the game's script.
     */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + ": " + message);
        synchronized (sentMessages) {
            sentMessages.add(new String[]{name, message});
        }
    }
}
