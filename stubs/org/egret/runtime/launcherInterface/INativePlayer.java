// Stand-in for the Egret runtime's player interface (org.egret), which no registry serves.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
