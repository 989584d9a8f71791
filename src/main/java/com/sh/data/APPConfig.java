/*
 * Loads the bundled config.json once and answers lookups by key. Integer lookups first read a
 * config.json inside the preload folder, so a downloaded game version can override bundled values.
 * init must run before the preload path is used, since that path is built from the stored context.
 */
package com.sh.data;

import android.content.Context;

import com.sh.utils.GameTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings: assets/config.json shipped with the app, and the config.json of the game
 * version downloaded into the preload folder.
 */
public class APPConfig {

    public static APPConfig ins = new APPConfig(); // 单例实例

    private static final String CONFIG_FILE = "config.json";

    private Context context;
    /**
     * Starts empty, so lookups give an empty string or 0 when the bundled file is missing or
     * cannot be parsed.
     */
    private JSONObject baseConfig = new JSONObject();
    private String cdnUrlStr = "";

    // 读取包内配置，由APPVersion.init调用
    public void init(Context context) {
        // Keeps the application context, so the singleton holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
        try {
            baseConfig = readJson(this.context.getAssets().open(CONFIG_FILE));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject readJson(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GameTool.copy(in, out);
        } finally {
            in.close();
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    public String getAPP_gameUrl() {
        return baseConfig.optString("gameUrl");
    }

    // 下载的游戏版本解压目录，Egret优先从这里加载
    public String getAPP_preloadPath() {
        return new File(context.getFilesDir(), "preload").getAbsolutePath() + "/";
    }

    public String getCdnUrlStr() {
        return cdnUrlStr;
    }

    public void setCdnUrlStr(String url) {
        cdnUrlStr = url;
    }

    public int getIntByBase(String key) {
        return baseConfig.optInt(key);
    }

    // 优先读取下载版本中的配置
    public int getInt(String key) {
        File file = new File(getAPP_preloadPath(), CONFIG_FILE);
        if (file.exists()) {
            try {
                // The downloaded file is reread on every call. A key it lacks falls back to the
                // bundled value, as does a file that cannot be read or parsed (that failure is
                // only logged).
                return readJson(new FileInputStream(file)).optInt(key, getIntByBase(key));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        return getIntByBase(key);
    }

    // 下载版本要求的包版本高于本包时，需要下载新客户端
    public boolean getIsNeedLoadNewAPP() {
        // Example: a downloaded baseVersion of 2 against a bundled 1 gives true. Equal values give
        // false, and so does a missing downloaded file, because getInt then returns the bundled
        // value itself.
        return getInt("baseVersion") > getIntByBase("baseVersion");
    }
}
