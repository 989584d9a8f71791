/*
 * Connects the aggregate channel base class to the KyzhLib SDK. Setup runs in two stages: appInit
 * starts KyzhSdk with the Application, and mainInit starts KyzhLib with the game activity; the
 * base mainInit runs only when that second init succeeds. Login sends the channel token to
 * AEHelper.chLogin, and the aggregate token and uid it returns are kept in htToken and mUid. pay
 * sends those two values to AEHelper.chOrder and starts the KyzhLib payment only with the order id
 * that comes back, so a successful login must come before pay. Account switch and deregistration
 * callbacks end in the base loginOut.
 */
package aaee.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.aaee.game.preference.Preferences;
import com.aaee.union.common.AEDefaultChannel;
import com.aaee.union.common.AEHelper;
import com.aaee.union.common.AEListener;
import com.aaee.union.common.AELog;
import com.aaee.union.common.AESession;
import com.aaee.union.common.CHParams;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.init.KyzhSdk;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.HashMap;
import java.util.Map;

public class AE3rdChannel extends AEDefaultChannel {
    private static final String TAG = AE3rdChannel.class.getSimpleName();
    /**
     * Sent as hardcoreName when login is verified and as the channel tag when an order is created.
     * It is also the prefix of the preference key in getRoleCreateTime.
     */
    private static final String CH_TAG = "zhiqu";//渠道标识

    /**
     * Each listener is stored by its entry point so that SDK callbacks can reach it later.
     * loginVerify reports through mLoginListener, and the payment callbacks report through
     * mPayListener.
     */
    AEListener mInitListener;
    AEListener mLoginListener;
    AEListener mPayListener;
    AEListener mExitGameListener;

    /**
     * Both start empty and change only when chLogin succeeds. pay sends them unchanged, except
     * that a null uid becomes an empty string.
     */
    private String htToken = "";
    private String mUid = "";
    boolean isLogining = false;

    @Override
    public void appInit(final Application application) {
        super.appInit(application);
        // This Application-level init comes before the activity-level KyzhLib.init in mainInit.
        KyzhSdk.init(application);//初始化SDK
    }

    @Override
    public void mainInit(final Activity gameMainActivity, final int screenOrientation, final AEListener initListener, final AEListener loginOutListener) {
        mInitListener = initListener;
        // Only shows a long toast. Initialization continues either way.
        if(TextUtils.isEmpty(CH_TAG)){
            AELog.toast("海兔渠道标识为空！",Toast.LENGTH_LONG);
        }
        // The app id, login key and pay key come from CHParams. The result decides whether
        // aggregate init runs at all. On error the init listener gets an empty map and false, and
        // the base mainInit is skipped.
        KyzhLib.init(gameMainActivity, CHParams.getParams("ch_appid"), CHParams.getParams("ch_loginkey"), CHParams.getParams("ch_paykey"),true,true, new InitListener() {
            @Override
            public void success() {
                // The base mainInit gets the original arguments, so aggregate init completes only
                // after channel init succeeds.
                AE3rdChannel.super.mainInit(gameMainActivity, screenOrientation, initListener, loginOutListener);
            }

            @Override
            public void error() {
                initListener.onFinish(new HashMap<String, String>(), false);
            }
        });


        // 小号切换回调
        KyzhLib.setChangeSmallListener(new AccountListener() {
            @Override
            public void success(String token, String uid) {
                // The callback calls the base loginOut directly, not this class's override, so
                // KyzhLib.logOut is not called again for a switch the SDK already made.
                AE3rdChannel.super.loginOut();
            }

            @Override
            public void error(String s) {
                Log.e("TAG", "error: "+s );
            }
        });
        //大号切换回调
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                Log.e("TAG", "success: ");
                AE3rdChannel.super.loginOut();
            }

            @Override
            public void error(String s) {
                Log.e("TAG", "success: ");
            }
        });
        //大号注销回调
        KyzhLib.LogoffAmount(new GuestLoginListener() {
            @Override
            public void success() {
                AE3rdChannel.super.loginOut();
            }

            @Override
            public void error(String s) {
                Log.e(TAG,"error: "+s);
            }
        });

    }

    @Override
    public void login(final AEListener loginListener) {
        mLoginListener = loginListener;
        // On success only the token moves on; the channel uid is just logged. On error
        // mLoginListener gets an empty map and false.
        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void success(String token, String uid) {
                Log.e("success: ", uid);
                // Only the token is verified; the uid kept for orders is the one the aggregate
                // server returns.
                loginVerify(token);
            }

            @Override
            public void error(String s) {
                Log.e("success: ", s);
                mLoginListener.onFinish(new HashMap<String, String>(), false);
            }
        });
    }


    /**
     * Builds the request from the channel token and CH_TAG and passes it to AEHelper.chLogin. If
     * the response lacks "token" or "uid", the matching field becomes null. The caller's listener
     * gets the response map and flag whether or not the call succeeded.
     */
    private void loginVerify(String certificate) {
        Map<String, String> map = new HashMap<>();
        /* 将各个字段赋值给map */
        map.put("certificate", certificate);
        map.put("hardcoreName", CH_TAG);
        AEHelper.chLogin(map, new AEListener() {
            @Override
            public void onFinish(Map<String, String> map, boolean isSuccess) {
                if (isSuccess) {
                    htToken = map.get("token");//记录ht token，支付时会用到
                    mUid = map.get("uid");//记录ht uid，支付时会用到
                }
                mLoginListener.onFinish(map, isSuccess);
            }
        });
    }

    @Override
    public void loginOut() {
        // The flag is cleared before the channel logout starts. The base loginOut, which tells the
        // game, runs only when KyzhLib reports success.
        isLogining = false;
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                Log.e("TAG", "success: ");
                AE3rdChannel.super.loginOut();
            }

            @Override
            public void error(String s) {

            }
        });
    }

    @Override
    public void reportData(Map<String, String> reportData) {
        // The base class handles the report first, then the role is pushed to KyzhLib.
        super.reportData(reportData);
        String roleId = null;
        String roleName = null;
        String roleLevel = null;
        String server_id = null;
        String server_name = null;

        if (reportData != null) {
            Log.e(TAG, "角色上报：" + reportData);
        }
        // reportData is used here without a null guard. A missing or non-numeric report_type makes
        // Integer.parseInt throw before anything is pushed.
        String report_type = reportData.get("report_type");
        String userId = reportData.get("cpuser_id");
        server_id = reportData.get("server_id");
        server_name = reportData.get("server_name");
        roleId = reportData.get("role_id");
        roleName = reportData.get("role_name");
        roleLevel = reportData.get("role_level");
        String roleSex = reportData.get("role_sex");
        String rolePower = reportData.get("role_power");
        String roleTicketCount = reportData.get("role_ticket_count");
        String roleMoneyCount = reportData.get("role_money_count");
        String roleProfessionId = reportData.get("role_profession_id");
        String roleProfessionName = reportData.get("role_profession_name");
        String vip_level = reportData.get("vip_level");
        String unionId = reportData.get("union_id");
        String unionName = reportData.get("union_name");
        String create_role_time = reportData.get("create_role_time");

        int type = Integer.parseInt(report_type);
        // The only branch is default, so every report type pushes the same role info.
        switch (type) {
            default:
                // The level falls back to 0 when role_level is missing or not numeric. For example
                // "35" is sent as "35" and "abc" as "0".
                int level = 0;
                if (roleLevel != null) {
                    try {
                        level = Integer.parseInt(roleLevel);
                    } catch (Exception ignored) {
                    }
                }
                if (server_id != null) {
                    try {
                        Integer.parseInt(server_id);
                    } catch (Exception ignored) {
                    }
                }
                // The name, id and level come from the report, the fourth argument is always "1",
                // and the server id and name are passed as given. The push result is ignored.
                KyzhLib.pushRoleInfo(roleName,roleId,""+level,"1",server_id,server_name, new GuestLoginListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void error(String s) {
                    }
                });

        }
    }

    @Override
    public void pay(Map<String, String> payData, final AEListener payListener) {
        mPayListener = payListener;
        // A null uid, possible after a verify response without "uid", is sent as an empty string.
        String uid = mUid;
        if (uid == null) {
            uid = "";
        }
        // The channel payment starts only after the aggregate order succeeds; a failed order is
        // reported to payListener.
        AEHelper.chOrder(payData, CH_TAG, uid, htToken, new AEListener() {
            @Override
            public void onFinish(final Map<String, String> map, boolean isSuccess) {
                if (isSuccess) {
                    /* 取出ht参数中的各个字段*/
                    String porderId = payData.get("order_id");
                    String skuId = payData.get("product_id");
                    String skuName = payData.get("product_name");
                    String skuDesc = payData.get("product_des");
                    String price = payData.get("product_amount");                        // 单位分
                    String item_count = payData.get("buy_count");
                    String callbackUrl = payData.get("notify_url");
                    String extra = payData.get("ext");
                    String uuid = payData.get("cpuser_id");
                    String server_id = payData.get("server_id");
                    String server_name = payData.get("server_name");
                    String roleId = payData.get("role_id");
                    String roleName = payData.get("role_name");
                    String roleLevel = payData.get("role_level");
                    String roleSex = payData.get("role_sex");
                    String rolePower = payData.get("role_power");
                    String roleTicketCount = payData.get("role_ticket_count");
                    String roleMoneyCount = payData.get("role_money_count");
                    String roleProfessionId = payData.get("role_profession_id");
                    String roleProfessionName = payData.get("role_profession_name");
                    String vip_level = payData.get("vip_level");
                    String union_id = payData.get("union_id");
                    String union_name = payData.get("union_name");

                    /*获取htorderid*/
                    int amount = Integer.parseInt(price);
                    // This is the order id the aggregate server returns. It is used for both
                    // order-id arguments of startPay.
                    String orderId = map.get("oid");//聚合SDK对应订单号
                    String amountStr = String.format("%.2f", amount / 100f);//单位为元
                    // Without an aggregate order id, pay stops and payListener gets a failure.
                    if (orderId == null || orderId.length() == 0) {
                        AELog.toast("1066网络异常，请重试");
                        /* 上报日志 */
                        AEHelper.uploadLog("chuangyou，oid为空，cporderid:" + porderId);
                        mPayListener.onFinish(map, false);
                        return;
                    }
                    // The price goes to startPay as String.valueOf(float), so 600 fen becomes
                    // "6.0", not the two-decimal amountStr.
                    float paymoney = amount/100f;

                    int serverNum = 1;
                    if (server_id !=null){
                        try {
                            serverNum = Integer.parseInt(server_id);
                        } catch (Exception ignored) {
                        }
                    }
                    if (payData != null) {
                        Log.e(TAG, "支付数据：" + payData);
                    }
                    // The payment runs on the activity AESession reports as main, with the raw
                    // server_id and role_id. Success and failure both reach mPayListener with an
                    // empty map.
                    KyzhLib.startPay(AESession.getMainActivity(), orderId, server_id, String.valueOf(paymoney), roleId, orderId, new PayListener() {
                        @Override
                        public void success(String s) {
                            mPayListener.onFinish(new HashMap<String, String>(), true);
                        }

                        @Override
                        public void error(String s) {
                            mPayListener.onFinish(new HashMap<String, String>(), false);
                        }
                    });
                } else {
                    // A failed chOrder passes its response map on, and no channel payment starts.
                    mPayListener.onFinish(map, false);
                }
            }
        });
    }

    @Override
    public void exit(final AEListener exitGameListener) {
        mExitGameListener = exitGameListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Reads a saved creation time for the role, stored under CH_TAG plus roleId with "" as the
     * default. If nothing is saved, it stores the current time, in seconds or milliseconds as
     * isSecond selects. Later calls for the same role return that first value, for example under
     * the key "zhiqu42" for role "42".
     */
    private String getRoleCreateTime(String roleId, boolean isSecond) {
        String time = Preferences.system().getString("", CH_TAG + roleId);
        if (time.length() == 0) {
            time = isSecond ? (System.currentTimeMillis() / 1000) + "" : System.currentTimeMillis() + "";
            Preferences.system().setString(time, CH_TAG + roleId);
        }

        return time;
    }

}
