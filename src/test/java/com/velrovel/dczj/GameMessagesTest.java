/*
 * Sends the game's messages to the native side after login, each through game(), and checks each
 * by its effect. Effects are replies in sentMessages, calls recorded on KyzhLib, ShadowLog lines,
 * the clipboard, started intents or the login screen coming back. Static KyzhLib fields keep the
 * last role report and payment request, so a test sets them to null before a step whose absence it
 * asserts. ShadowLog is cleared before log checks for the same reason.
 */
package com.velrovel.dczj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.aaee.union.common.AESDK;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.InitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameMessagesTest extends GameTestBase {

    /**
     * Level "12" occurs nowhere else in this text, so replace("12", "13") below changes only the
     * level.
     */
    private static final String ROLE = "{\"sid\":\"7\",\"roleName\":\"Hero\",\"level\":\"12\",\"roleId\":\"r1\",\"serverName\":\"S7\"}";
    private static final String PAY = "{\"rmb\":6,\"level\":12,\"name\":\"Gems\",\"desc\":\"60 gems\",\"sid\":\"7\","
            + "\"roleId\":\"r1\",\"serverName\":\"S7\",\"roleName\":\"Hero\",\"id\":\"g2\",\"orderId\":\"o1\"}";

    /**
     * Substring match over all that ShadowLog captured for the tag since the last
     * ShadowLog.clear().
     */
    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every successful start is checked the same way. It needs a non-empty userid and token, the
     * game URL beginning with them, safeTop 0, an empty ingameVersion since none was stored, and
     * the game's root layout as the first child of the content view.
     */
    private void assertGameStarted() {
        String url = activity.nativeAndroid.gameUrl;
        assertTrue(activity.userid.length() > 0 && activity.token.length() > 0);
        assertTrue(url, url.startsWith("https://game.example/index.html?userid=" + activity.userid + "&token=" + activity.token
                + "&safeTop=0&ingameVersion=&platformId=28&qudao=627&channel=627"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.nativeAndroid.getRootFrameLayout(), content.getChildAt(0));
    }

    @Test
    public void tapLogsInAndStartsGame() {
        launchAndLogin();
        assertGameStarted();

        // A channel login that fails answers the login caller.
        KyzhLib.init(activity, "", "", "", true, true, new InitListener() {
            public void success() {
            }

            public void error() {
            }
        });
        List<Boolean> answers = new ArrayList<>();
        // The callback must run exactly once, with false.
        AESDK.login((map, isSuccess) -> answers.add(isSuccess));
        assertEquals(List.of(false), answers);
    }

    @Test
    public void safeAreaAndRotation() {
        launchAndLogin();
        game("ReqGetUserName", "");
        assertEquals(List.of("0:0:0:0:"), sent("ResSafeInsetTop"));
        // Turning to 90 degrees gives one ResOrientationChange of "90"; the following reading of 3
        // must send nothing more.
        activity.myOrientation.onOrientationChanged(90);
        activity.myOrientation.onOrientationChanged(3);
        assertEquals(List.of("90"), sent("ResOrientationChange"));
    }

    @Test
    public void roleReportsReachChannel() {
        launchAndLogin();
        game("1004", ROLE);
        // Expected order: roleName, roleId, level, a fixed "1", sid, serverName; message 1004
        // reports level 0 whatever level was sent.
        assertArrayEquals(new String[]{"Hero", "r1", "0", "1", "7", "S7"}, KyzhLib.lastRoleInfo);
        KyzhLib.lastRoleInfo = null;
        ShadowLog.clear();
        game("1001", ROLE);
        assertArrayEquals(new String[]{"Hero", "r1", "12", "1", "7", "S7"}, KyzhLib.lastRoleInfo);
        assertTrue(logged("AE3rdChannel", "report_type=0"));
        KyzhLib.lastRoleInfo = null;
        game("1005", ROLE.replace("12", "13"));
        assertArrayEquals(new String[]{"Hero", "r1", "13", "1", "7", "S7"}, KyzhLib.lastRoleInfo);
        KyzhLib.lastRoleInfo = null;
        // Without roleId and level nothing is reported, which the reset to null above makes
        // visible.
        game("1005", "{\"sid\":\"7\",\"roleName\":\"Hero\",\"serverName\":\"S7\"}");
        assertNull(KyzhLib.lastRoleInfo);
    }

    @Test
    public void payCreatesOrderAndStartsChannelPayment() {
        launchAndLogin();
        ShadowLog.clear();
        game("1007", PAY);
        String[] request = KyzhLib.lastPayRequest;
        assertNotNull("the aggregate order failed", request);
        assertTrue(request[0].length() > 0);
        // One non-empty order id fills both the first and the last slot, and rmb 6 arrives as
        // "6.0".
        assertArrayEquals(new String[]{request[0], "7", "6.0", "r1", request[0]}, request);
        assertSame(activity, KyzhLib.lastPayActivity);
        assertTrue(logged("TAG", "支付失败"));

        // The first attempt logged a failure; nextPayPaid makes the next channel payment log
        // success.
        KyzhLib.nextPayPaid = true;
        game("1007", PAY);
        assertTrue(logged("TAG", "支付成功"));

        KyzhLib.lastPayRequest = null;
        // With the other fields missing, this payment never reaches the channel.
        game("1007", "{\"rmb\":6}");
        assertNull(KyzhLib.lastPayRequest);

        // An order the aggregate server refuses comes back as a failure.
        ShadowLog.clear();
        game("1007", PAY.replace("\"o1\"", "\"\""));
        assertNull(KyzhLib.lastPayRequest);
        assertTrue(logged("TAG", "支付失败"));
    }

    @Test
    public void leavingTheGameBringsBackLogin() {
        launchAndLogin();
        // Four ways out: game message 1003 and three channel listener callbacks. Each must bring
        // back the login screen, and a tap must then start the game afresh.
        List<Runnable> leaves = new ArrayList<>();
        leaves.add(() -> game("1003", ""));
        leaves.add(() -> KyzhLib.changeSmallListener.success("token", "uid"));
        leaves.add(() -> KyzhLib.changeAmountListener.success());
        leaves.add(() -> KyzhLib.logoffAmountListener.success());
        for (Runnable leave : leaves) {
            leave.run();
            // Leaving and the login tap post work to the main looper, so the looper is drained
            // before each check.
            shadowOf(activity.getMainLooper()).idle();
            assertTrue(activity.findViewById(R.id.bg).isShown());
            activity.findViewById(R.id.bg).performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertGameStarted();
        }
    }

    @Test
    public void copyAndOpenLink() {
        launchAndLogin();
        game("1011", "invite-code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        game("1012", "https://www.example.com/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.example.com/news"), intent.getData());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));

        // A link that no installed app opens leaves the game running.
        shadowOf(activity.getApplication()).checkActivities(true);
        game("1012", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gameLogsAreWritten() {
        launchAndLogin();
        // Role name, level and URL are logged comma-joined under the GameTool tag.
        game("10001", "{\"roleName\":\"Hero\",\"level\":\"12\",\"url\":\"https://res.example/a.png\"}");
        assertTrue(logged("GameTool", "Hero,12,https://res.example/a.png"));
        game("@onState", "running");
        assertTrue(logged("GameTool", "Get @onState: running"));
        game("10002", "");
        assertTrue(logged("GameTool", activity.getFilesDir().getAbsolutePath() + "/preload"));
    }

    @Test
    public void backKeyExitsThroughSdk() throws Exception {
        launchAndLogin();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Field channel = AESDK.class.getDeclaredField("channel");
        channel.setAccessible(true);
        Object sdkChannel = channel.get(null);
        // getDeclaredField sees only fields declared on the runtime class itself, so the field is
        // read from the exact channel class AESDK holds.
        Field exitListener = sdkChannel.getClass().getDeclaredField("mExitGameListener");
        exitListener.setAccessible(true);
        assertNotNull(exitListener.get(sdkChannel));
        // The system's back dispatch.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
