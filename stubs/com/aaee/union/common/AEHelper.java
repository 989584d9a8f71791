// Stand-in for the aggregate SDK's server calls (com.aaee.union.common), which no registry serves:
// it checks channel logins and creates orders itself, in memory.
package com.aaee.union.common;

import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AEHelper {
    private static final String TAG = "AEHelper";
    private static final Map<String, String> uidByToken = new HashMap<>();

    public static void chLogin(Map<String, String> params, AEListener listener) {
        String certificate = params.get("certificate");
        if (TextUtils.isEmpty(certificate)) {
            listener.onFinish(AEDefaultChannel.failure("empty certificate"), false);
            return;
        }
        String key = params.get("hardcoreName") + ":" + certificate;
        String uid = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        synchronized (uidByToken) {
            uidByToken.put(token, uid);
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        listener.onFinish(map, true);
    }

    public static void chOrder(Map<String, String> payData, String chTag, String uid, String token, AEListener listener) {
        String owner;
        synchronized (uidByToken) {
            owner = uidByToken.get(token);
        }
        if (owner == null || !owner.equals(uid)) {
            listener.onFinish(AEDefaultChannel.failure("token is not valid for uid " + uid), false);
            return;
        }
        if (TextUtils.isEmpty(payData.get("order_id"))) {
            listener.onFinish(AEDefaultChannel.failure("missing order_id"), false);
            return;
        }
        long amount;
        try {
            amount = Long.parseLong(payData.get("product_amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            listener.onFinish(AEDefaultChannel.failure("product_amount must be a positive number of fen"), false);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("oid", chTag + UUID.randomUUID().toString().replace("-", ""));
        listener.onFinish(map, true);
    }

    public static void uploadLog(String text) {
        Log.w(TAG, text);
    }
}
