// Stand-in for the channel SDK's sign-in and billing (com.kyzh.sdk2), which no registry serves:
// a guest account kept on the device, role reports and payment requests kept for reading, and a
// payment that stays unpaid unless a test sets nextPayPaid.
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.UUID;

public class KyzhLib {
    private static boolean initialized;

    /** roleName, roleId, level, fourth, serverId, serverName of the last role report. */
    public static String[] lastRoleInfo;
    /** The activity and orderId, serverId, amount, roleId, extra of the last payment request. */
    public static Activity lastPayActivity;
    public static String[] lastPayRequest;
    /** Set only by a test's own call: the next payment is paid. */
    public static boolean nextPayPaid;

    /** Kept so that the channel's account screen (here, a test) can fire them. */
    public static AccountListener changeSmallListener;
    public static LogoutListener changeAmountListener;
    public static GuestLoginListener logoffAmountListener;

    public static void init(Activity activity, String appId, String loginKey, String payKey, boolean b1, boolean b2, InitListener listener) {
        initialized = !TextUtils.isEmpty(appId);
        if (initialized) {
            listener.success();
        } else {
            listener.error();
        }
    }

    public static void startLogin(AccountListener listener) {
        if (!initialized) {
            listener.error("not initialised");
            return;
        }
        SharedPreferences prefs = KyzhSdk.application.getSharedPreferences("kyzh_guest", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        listener.success(UUID.randomUUID().toString(), uid);
    }

    public static void logOut(LogoutListener listener) {
        listener.success();
    }

    public static void pushRoleInfo(String roleName, String roleId, String level, String fourth, String serverId, String serverName, GuestLoginListener listener) {
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId)) {
            listener.error("roleId and serverId are required");
            return;
        }
        lastRoleInfo = new String[]{roleName, roleId, level, fourth, serverId, serverName};
        listener.success();
    }

    public static void startPay(Activity activity, String orderId, String serverId, String amount, String roleId, String extra, PayListener listener) {
        lastPayActivity = activity;
        lastPayRequest = new String[]{orderId, serverId, amount, roleId, extra};
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        if (paid) {
            listener.success(orderId);
        } else {
            listener.error("unpaid");
        }
    }

    public static void setChangeSmallListener(AccountListener listener) {
        changeSmallListener = listener;
    }

    public static void setChangeAmountListener(LogoutListener listener) {
        changeAmountListener = listener;
    }

    public static void LogoffAmount(GuestLoginListener listener) {
        logoffAmountListener = listener;
    }
}
