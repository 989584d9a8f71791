/*
 * Fetches game versions on a background thread and reports each stage to the game through
 * MessageManager. The game gets ResVersionFinish when the version is already stored; otherwise it
 * gets ResVersionUpdate, then ResReLoadGame or ResUpdateFail with the exception text. A download
 * is unpacked into the sibling folder preload_new and swapped in for preload only when it holds at
 * least one entry.
 */
package com.sh.utils;

import android.text.TextUtils;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageID;
import com.sh.msg.MessageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads game versions from the CDN into the preload folder and keeps the versions.
 */
public class VersionTool {

    public static VersionTool ins = new VersionTool(); // 单例实例

    // 远程版本：已下载则完成，否则后台下载 <cdn>/<version>.zip 并解压到预加载目录
    public void handleRemoteVersion(final String version) {
        if (version.equals(APPVersion.ins.getVersion())) {
            MessageManager.ins.sendMsg(MessageID.ResVersionFinish, version);
            return;
        }
        MessageManager.ins.sendMsg(MessageID.ResVersionUpdate, version);
        // Both ends of the thread set it back before sending their message, so whoever receives
        // ResReLoadGame or ResUpdateFail already sees true.
        MessageManager.ins.updateState = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(version);
                } catch (IOException e) {
                    MessageManager.ins.updateState = true;
                    MessageManager.ins.sendMsg(MessageID.ResUpdateFail, e.getMessage());
                    return;
                }
                // Recorded only after the swap, so after a failure the same version is downloaded
                // again on the next request.
                APPVersion.ins.setVersion(version);
                MessageManager.ins.updateState = true;
                MessageManager.ins.sendMsg(MessageID.ResReLoadGame, version);
            }
        }).start();
    }

    private void download(String version) throws IOException {
        String cdn = APPConfig.ins.getCdnUrlStr();
        if (TextUtils.isEmpty(cdn)) {
            throw new IOException("no CDN address");
        }
        // A CDN base ending in .../game or .../game/ gives .../game/2.zip for version 2 either
        // way.
        URL url = new URL(cdn + (cdn.endsWith("/") ? "" : "/") + version + ".zip");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Any status but 200, such as 404 for an unknown version, ends the download as a
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File preload = new File(APPConfig.ins.getAPP_preloadPath());
            File unpacked = new File(preload.getParentFile(), "preload_new");
            // Clears what an earlier failed attempt left, so files of two versions never mix.
            deleteAll(unpacked);
            // Zero entries, e.g. a body that is not a zip at all, counts as a failure and leaves
            // the current version untouched.
            if (unzip(connection.getInputStream(), unpacked) == 0) {
                deleteAll(unpacked);
                throw new IOException("broken zip: " + url);
            }
            // 替换上一个版本
            deleteAll(preload);
            if (!unpacked.renameTo(preload)) {
                throw new IOException("cannot move " + unpacked + " to " + preload);
            }
        } finally {
            connection.disconnect();
        }
    }

    private int unzip(InputStream in, File dir) throws IOException {
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Copies only the current entry, because the zip stream reports end of
                        // data at the end of each entry.
                        GameTool.copy(zip, out);
                    }
                }
                count++;
            }
        }
        return count;
    }

    private void deleteAll(File file) {
        // listFiles is null for a plain file or a missing path, so the same call removes a file, a
        // whole tree or nothing. Failed deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    // 记录inGame版本号，下次启动游戏时带上
    public void handleInGameVersion(String version) {
        APPVersion.ins.setIngameVersion(version);
        MessageManager.ins.sendMsg(MessageID.ResLoad_inGame, version);
    }

    // 清空已下载版本，重新加载后重新更新
    public void clearAllVersion() {
        deleteAll(new File(APPConfig.ins.getAPP_preloadPath()));
        APPVersion.ins.clear();
        MessageManager.ins.sendMsg(MessageID.ResReLoadGame, "");
    }
}
