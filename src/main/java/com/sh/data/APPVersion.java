/*
 * Holds two version strings in memory and mirrors each change into the private app_version
 * preferences, reloading both on init; an empty string means nothing is stored. init also
 * initialises APPConfig, and it must come before any setter or clear, since those use the
 * preferences.
 */
package com.sh.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The versions kept in SharedPreferences: the downloaded game version and the in-game version.
 */
public class APPVersion {

    public static APPVersion ins = new APPVersion(); // 单例实例

    private SharedPreferences preferences;
    private String version = "";
    private String ingameVersion = "";

    public void init(Context context) {
        APPConfig.ins.init(context);
        preferences = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        version = preferences.getString("version", "");
        ingameVersion = preferences.getString("ingameVersion", "");
    }

    // 已下载的游戏版本
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
        // apply writes in the background; later getters return the in-memory field.
        preferences.edit().putString("version", version).apply();
    }

    public String getIngameVersion() {
        return ingameVersion;
    }

    public void setIngameVersion(String ingameVersion) {
        this.ingameVersion = ingameVersion;
        preferences.edit().putString("ingameVersion", ingameVersion).apply();
    }

    public void clear() {
        version = "";
        ingameVersion = "";
        preferences.edit().clear().apply();
    }
}
