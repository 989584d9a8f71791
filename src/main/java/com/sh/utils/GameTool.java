/*
 * Logging, a listing of the preload folder and a stream copy shared by the native code. Log writes
 * under the GameTool tag with the type in brackets, e.g. Log("ready", 0) writes "[0] ready".
 */
package com.sh.utils;

import com.sh.data.APPConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class GameTool {

    public static GameTool ins = new GameTool(); // 单例实例

    private static final String TAG = "GameTool";

    // type: 0 游戏状态和错误, 100 资源地址日志
    public void Log(String text, int type) {
        android.util.Log.i(TAG, "[" + type + "] " + text);
    }

    // 打印预加载目录及其中的文件
    public void printNativePath() {
        File dir = new File(APPConfig.ins.getAPP_preloadPath());
        String[] files = dir.list();
        // list() gives null while the folder does not exist, which prints as [].
        Log("preloadPath: " + dir.getAbsolutePath() + " files: " + Arrays.toString(files == null ? new String[0] : files), 0);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Reads to end of stream and closes neither stream; the callers close them.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
