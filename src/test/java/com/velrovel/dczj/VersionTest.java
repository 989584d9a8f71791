/*
 * Runs version updates against an HTTP server on the loopback interface that acts as the CDN.
 * Before each test it serves two one-entry archives, launches and logs in, and passes the server's
 * /game base to game interface 1026. The downloads below use that base. Background downloads are
 * awaited by polling the sent messages.
 */
package com.velrovel.dczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sh.msg.MessageManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VersionTest extends GameTestBase {

    private HttpServer cdn;

    private static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void serve(String path, byte[] body) {
        cdn.createContext(path, exchange -> {
            // Always 200 with the exact length; paths never served answer 404, which
            // missingFileFails relies on.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void startCdn() throws IOException {
        // Port 0 takes any free port, and the actual port is read back when the base address is
        // built below.
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/game/2.zip", zip("main.js", "console.log(2)"));
        serve("/game/3.zip", zip("config.json", "{\"baseVersion\": 2}"));
        cdn.start();
        launchAndLogin();
        game("1026", "http://127.0.0.1:" + cdn.getAddress().getPort() + "/game");
    }

    @After
    public void stopCdn() {
        cdn.stop(0);
    }

    /** Waits for the background update to end and gives its last message. */
    private String[] awaitUpdateEnd() throws InterruptedException {
        // Polls 100 times at 100 ms, about 10 seconds, under the list's lock because the download
        // thread appends to it. The list is never empty here, since ResVersionUpdate was sent
        // first.
        for (int i = 0; i < 100; i++) {
            synchronized (activity.nativeAndroid.sentMessages) {
                List<String[]> messages = activity.nativeAndroid.sentMessages;
                String[] last = messages.get(messages.size() - 1);
                if (last[0].equals("ResReLoadGame") || last[0].equals("ResUpdateFail")) {
                    return last;
                }
            }
            Thread.sleep(100);
        }
        fail("the update did not end");
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    private File preload() {
        return new File(activity.getFilesDir(), "preload");
    }

    @Test
    public void emptyVersionFinishes() {
        game("ReqGetVersion", "");
        assertEquals(List.of("版本号空的"), sent("ResVersionFinish"));
    }

    @Test
    public void remoteVersionDownloadsOnceAndClearUpdatesAgain() throws Exception {
        game("ReqGetVersion", "2");
        assertEquals(List.of("2"), sent("ResVersionUpdate"));
        assertEquals("ResReLoadGame", awaitUpdateEnd()[0]);
        assertTrue(MessageManager.ins.updateState);
        assertEquals("console.log(2)", new String(Files.readAllBytes(new File(preload(), "main.js").toPath()), StandardCharsets.UTF_8));

        game("ReqGetVersion", "2");
        // The same version again is reported finished without a new download.
        assertEquals(List.of("2"), sent("ResVersionFinish"));

        game("1025", "");
        assertEquals(List.of("2", ""), sent("ResReLoadGame"));
        // After 1025 the preload folder is gone or empty and ResReLoadGame carries an empty
        // string; version 2 then downloads anew.
        assertTrue(!preload().exists() || preload().list().length == 0);
        game("ReqGetVersion", "2");
        assertEquals(List.of("2", "2"), sent("ResVersionUpdate"));
        // Awaited so the download thread ends before the server is stopped.
        awaitUpdateEnd();
    }

    @Test
    public void missingFileFails() throws Exception {
        game("ReqGetVersion", "9");
        assertEquals("ResUpdateFail", awaitUpdateEnd()[0]);
        assertTrue(MessageManager.ins.updateState);
    }

    @Test
    public void higherBaseVersionAsksForNewApp() throws Exception {
        game("ReqGetVersion", "3");
        awaitUpdateEnd();
        // Archive 3 carries only a config.json with baseVersion 2. The need for a new app is
        // reported on the next version request, not by the download.
        assertEquals(List.of(), sent("ResNeedLoadNewAPP"));
        game("ReqGetVersion", "");
        assertEquals(List.of("2_1"), sent("ResNeedLoadNewAPP"));
        // game() idles the main looper, so the posted toast has already been shown.
        assertEquals("请下载最新游戏客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inGameVersionLandsInNextGameUrl() {
        game("1009", "7");
        assertEquals(List.of("7"), sent("ResLoad_inGame"));
        game("1003", "");
        activity.findViewById(R.id.bg).performClick();
        // Leaving with 1003 and tapping login builds a new game URL that carries the stored
        // in-game version.
        assertTrue(activity.nativeAndroid.gameUrl.contains("&ingameVersion=7&"));
    }
}
