/*
 * Bridges the web game and the Android host. initMsgs stores the activity and its
 * EgretNativeAndroid, then registers one external-interface callback per message key. Each
 * callback forwards its key and raw string to handleMsg on the shared singleton. handleMsg
 * dispatches by key to handlers that log, copy text, open links, drive VersionTool, store the CDN
 * URL, or turn JSON payloads into AESDK report and payment maps. sendMsg carries replies the other
 * way. initMsgs must run before sendMsg or any handler that touches the activity, because
 * nativeAndroid and mainBaseActivity stay null until then.
 */
package com.sh.msg;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.aaee.union.common.AEListener;
import com.aaee.union.common.AESDK;
import com.velrovel.dczj.MainActivity;
import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.utils.GameTool;
import com.sh.utils.MessageDialog;
import com.sh.utils.VersionTool;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {

    /**
     * The callback built in addCallBack dispatches through ins rather than the registering
     * instance, so every message is handled by this one object.
     */
    public static MessageManager ins = new MessageManager(); // 单例实例

    public EgretNativeAndroid nativeAndroid;
    public MainActivity mainBaseActivity;
    /**
     * This class only sets it to true, in handlerReqGetVersion, right before starting a remote
     * version check.
     */
    public boolean updateState = true; // 表示true 没有在更新游戏 false正在更新游戏

    private boolean isCreateRole = false;

    //添加消息回调
    private void addCallBack(final String id) {
        // The id is captured by the callback and passed back to handleMsg as the type. Only ids
        // registered here ever reach handleMsg, even if handleMsg has a case for them.
        nativeAndroid.setExternalInterface(id, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MessageManager.ins.handleMsg(id, message);
            }
        });
    }

    public void sendMsg(String type, String msg) {
        // A null payload is sent as an empty string. nativeAndroid must already be set by
        // initMsgs, or the call below throws NullPointerException.
        if (msg == null) {
            msg = "";
        }
        this.nativeAndroid.callExternalInterface(type, msg);
    }

    //初始化消息回调
    public void initMsgs(MainActivity activity) {
        // Both fields are assigned before any callback is registered, so handlers that run
        // afterwards find the activity and the bridge.
        this.mainBaseActivity = activity;
        this.nativeAndroid = activity.nativeAndroid;
        // Each key registered here needs a matching case in handleMsg. A key without one reaches
        // the default branch and is ignored.
        this.addCallBack(MessageID.sendToNative);
        this.addCallBack(MessageID.onState);
        this.addCallBack(MessageID.onError);
        this.addCallBack(MessageID.onJSError);
        this.addCallBack(MessageID.Req_apiCreateRole);
        this.addCallBack(MessageID.Req_apiLevelUp);
        this.addCallBack(MessageID.Req_apiEnterGame);
        this.addCallBack(MessageID.Req_apiSelectServer);
        this.addCallBack(MessageID.Req_apiPay);
        this.addCallBack(MessageID.ReqPrintResourceUrlLog);
        this.addCallBack(MessageID.ReqGetVersion);
        this.addCallBack(MessageID.Req_apiLeaveGame);
        this.addCallBack(MessageID.Req_Load_inGame);
        this.addCallBack(MessageID.Req_Copy);
        this.addCallBack(MessageID.Req_windowOpen);
        this.addCallBack(MessageID.Req_reUpdate);
        this.addCallBack(MessageID.Res_open_keFu);
        this.addCallBack(MessageID.Res_open_haoPing);
        this.addCallBack(MessageID.Res_cancellation);
        this.addCallBack(MessageID.Res_cancelPrivacy);
        this.addCallBack(MessageID.Req_getCDNUrl);
        this.addCallBack(MessageID.ReqResourceUrlLog);

    }

    /**
     * On invalid JSON the exception is printed and null is returned, so any caller must check for
     * null.
     */
    private JSONObject getJsonObj(String message) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    //消息回调
    private void handleMsg(String type, String msg) {
        // handleMsg is called only from the callbacks in addCallBack, so type is always one of the
        // registered ids and never null.
        switch (type) {
            case MessageID.sendToNative:
            case MessageID.onState:
            case MessageID.onError:
            case MessageID.onJSError:
                //游戏状态
                GameTool.ins.Log("Get " + type + ": " + msg, 0);
                break;
            case MessageID.Req_reUpdate: // 清空版本
               VersionTool.ins.clearAllVersion();
                break;
            case MessageID.Req_getCDNUrl: // 设置cdn地址
                this.handleReq_getCDNUrl(msg);
                break;
            case MessageID.ReqPrintResourceUrlLog: // 打印资源路径
                GameTool.ins.printNativePath();
                break;
            case MessageID.ReqGetVersion:// 获取最新版本
                this.handlerReqGetVersion(msg);
                break;
            case MessageID.Req_apiCreateRole:// 创建角色
                this.submitExtendData(2, msg);
                break;
            case MessageID.Req_apiEnterGame:// 进入游戏
                this.submitExtendData(3, msg);
                break;
            case MessageID.Req_apiLevelUp: // 角色升级
                this.submitExtendData(4, msg);
                break;
            case MessageID.Req_apiLeaveGame: // 退出游戏
                this.handleReq_apiLeaveGame();
                break;
            case MessageID.Req_apiPay:// 充值接口
                this.handleReq_apiPay(msg);
                break;
            case MessageID.Req_Load_inGame:    // 请求inGame版本号
                this.handlerReqLoadinGame(msg);
                break;
            case MessageID.Req_Copy:    // 复制文本
                this.handleCopy(msg);
                break;
            case MessageID.Req_windowOpen:    // 处理h5内跳转外链接
                // msg is used as the URI unchanged. Clearing the component and selector together
                // with the BROWSABLE category leaves resolution to whichever browsable app handles
                // the scheme, and the try block below catches the case where none exists.
                Uri uri = Uri.parse(msg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    mainBaseActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;


            case MessageID.Res_open_keFu:
                this.openKefuUI(msg);
                break;
            case MessageID.Res_open_haoPing:
                this.openHaoPingUI(msg);
                break;
            case MessageID.Res_cancellation:
                this.openCancellation(msg);
                break;
            case MessageID.Res_cancelPrivacy:
                this.cancelPrivacy();
                break;

            case MessageID.ReqResourceUrlLog: // 记录资源地址日志
                this.handleReqResourceUrlLog(msg);
                break;
            default:
                break;
        }
    }

    private void handlerReqLoadinGame(String msg) {
        // VersionTool is only triggered when the web side reports a version different from the
        // stored one. equals is called on the stored string, so getIngameVersion must not return
        // null.
        String inGameStr = APPVersion.ins.getIngameVersion();


       if( !inGameStr.equals(msg)){
           VersionTool.ins.handleInGameVersion(msg);
       }
    }

    private void handlerReqGetVersion(String msg) {
        System.out.println("所选版本:" + msg);
        // When the config demands a new client, the alert and ResNeedLoadNewAPP go out first, but
        // the version handling below still runs. Example: baseVersion 3 and base 5 send "3_5".
        if (APPConfig.ins.getIsNeedLoadNewAPP()) {

            MessageDialog.ins.ShowAlert("请下载最新游戏客户端");

            int base = APPConfig.ins.getIntByBase("baseVersion");
            int baseVersion = APPConfig.ins.getInt("baseVersion");
            sendMsg(MessageID.ResNeedLoadNewAPP, baseVersion + "_" + base);
        }

        // An empty selection is answered with ResVersionFinish instead of a remote check. A null
        // msg would throw here.
        if (msg.equalsIgnoreCase("")) {
            ins.sendMsg(MessageID.ResVersionFinish, "版本号空的");
        } else {
            updateState = true;

            // 调用处理
            VersionTool.ins.handleRemoteVersion(msg);
        }

    }

    private void handleReqResourceUrlLog(String msg) {
        try {
            // All three keys are required. A missing key throws JSONException, which is printed,
            // and nothing is logged. Example: roleName "A", level "10" and url "u" give the line
            // "A,10,u".
            JSONObject dataJson = new JSONObject(msg);
            String roleName = dataJson.getString("roleName");
            String level = dataJson.getString("level");
            String url = dataJson.getString("url");

            String logLine = roleName + ',' + level + ',' + url;

            GameTool.ins.Log(logLine, 100);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleReq_apiPay(String msg) {
        try {
            JSONObject dataJson = new JSONObject(msg);
            // Every key read below is required. If any is missing or of the wrong type,
            // JSONException skips the whole payment and only a stack trace is printed.
            int price = dataJson.getInt("rmb");
            int level = dataJson.getInt("level");
            String goodsName = dataJson.getString("name");
            String goodsDesc = dataJson.getString("desc");
            String serverID = dataJson.getString("sid");
            String roleId = dataJson.getString("roleId");
            String serverName = dataJson.getString("serverName");
            String roleName = dataJson.getString("roleName");
            String id = dataJson.getString("id"); // 服务器商品id
            String orderID = dataJson.getString("orderId");
            Log.d("", "handleReq_apiPay: " + id);
            // The ids are joined with underscores: roleId 77, id 6 and sid 3 give "77_6_3".
            String extension = roleId + '_' + id + '_' + serverID; // 透传信息


            String notifyURL = "https://pay.example/pay/627";

            Map<String, String> map = new HashMap<String, String>();
            map.put("cpuser_id", "1");// 用户ID
            map.put("server_id", serverID);// 游戏服ID
            map.put("server_name", serverName);// 游戏服名
            map.put("role_id", roleId);// 游戏角色ID
            map.put("role_name", roleName);// 游戏角色名
            map.put("role_level", "" + level);// 游戏角色等级
            map.put("role_sex", "1");// 游戏角色性别ID(0或1)
            map.put("role_power", "1");// 游戏角色实力值
            map.put("role_ticket_count", "1");// 游戏角色元宝(用于展示)
            map.put("role_money_count", "1");// 游戏角色金币(用于展示)
            map.put("role_profession_id", "1");// 游戏角色职业ID
            map.put("role_profession_name", "1");// 游戏角色职业名字
            map.put("vip_level", "1"); // 游戏角色VIP等级
            map.put("union_id", "1"); // 游戏角色所属公会ID（没有写0）
            map.put("union_name", "1");// 游戏角色所属公会名（没有写0）
            map.put("order_id", orderID);// 游戏充值订单号
            map.put("product_id", id);// 充值商品ID
            map.put("product_name", goodsName);// 充值商品名称
            map.put("product_des", goodsDesc);// 充值商品描述
            // rmb is treated as yuan and sent in fen, so rmb 6 becomes "600". The product is
            // computed in int, so an rmb above about 21 million would overflow.
            map.put("product_amount", "" + price * 100);// 充值总金额(单位：分)
            map.put("buy_count", "1"); // 购买数量（没有写0）
            map.put("notify_url", notifyURL);// 充值回调地址
            map.put("ext", extension);// 扩展字段，SDK会透传这个字段. 回调时，原封传到回调里。
            // The listener only logs the result; nothing is sent back to the web side on success
            // or failure.
            AESDK.pay(map, new AEListener() {
                @Override

                public void onFinish(Map<String, String> extraData, boolean isSuccess) {
                    if (isSuccess) { // 充值成功
                        Log.d("TAG", "支付成功：" + extraData.get("order_id"));
                    } else {// 充值失败
                        Log.d("TAG", "支付失败：" + extraData.get("message"));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void handleCopy(String msg) {
        System.out.println("所选版本:" + msg);

        // mainBaseActivity must have been set by initMsgs. The whole msg is stored as plain text
        // under a fixed label.
        ClipboardManager clipboard = (ClipboardManager) mainBaseActivity.
                getSystemService(Context.CLIPBOARD_SERVICE);
        //将待复制的文字存入到剪贴板中
        ClipData clip = ClipData.newPlainText("Label", msg);
        //设置剪贴板内容
        clipboard.setPrimaryClip(clip);


    }

    /**
     * dataType selects the report type: 1 enter game, 2 create role, 3 enter game, 4 level up.
     * handleMsg passes only 2, 3 and 4. Any missing required key throws JSONException, and then no
     * report is sent.
     */
    private void submitExtendData(Integer dataType, String msg) {
        try {
            JSONObject dataJson = new JSONObject(msg);
            String serverId = dataJson.getString("sid");
            // A literal "null" sid becomes server id "1". Otherwise sid is read a second time,
            // which yields the same value.
            serverId = ("null".equals(serverId) ? "1" : dataJson.getString("sid"));  // 游戏服ID

            // For dataType 1 the role fields use placeholders instead of JSON values, so those keys
            // may be absent.
            String roleName = (dataType == 1 ? "null" : dataJson.getString("roleName")); // 游戏角色名

            // Level is "0" at role creation (dataType 2) as well as for dataType 1.
            String level = (dataType == 1 || dataType == 2 ? "0" : dataJson.getString("level")); // 游戏角色等级

            String roleId = (dataType == 1 ? "0" : dataJson.getString("roleId")); // 游戏角色ID

            // serverName is read for every dataType, so it is required even when the role keys are
            // not.
            String serverName = dataJson.getString("serverName"); // 游戏服名

            // Stays 1 except at role creation, where it becomes Unix seconds: 12345678 ms gives
            // 12345 by integer division.
            long createRoleTime = 1; // 角色创建时间

            String reportType = "0"; // 上报类型

            // Mapping: dataType 1 and 3 give "0", 2 gives "1", 4 gives "2", and any other value
            // keeps the default "0".
            switch (dataType) {
                case 1:
                    reportType = "0"; //进入游戏
                    break;
                case 2:
                    reportType = "1"; // 创建角色
                    createRoleTime = System.currentTimeMillis() / 1000;
                    break;
                case 3:
                    reportType = "0"; // 进入游戏
                    break;
                case 4:
                    reportType = "2"; // 角色升级
                    break;
                default:
                    break;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("cpuser_id", "1");// 用户ID
            map.put("server_id", serverId);// 游戏服ID
            map.put("server_name", serverName);// 游戏服名
            map.put("role_id", roleId);// 游戏角色ID
            map.put("role_name", roleName);// 游戏角色名
            map.put("role_level", level);// 游戏角色等级
            map.put("role_sex", "1");// 游戏角色性别ID(0或1)
            map.put("role_power", "1");// 游戏角色实力值
            map.put("role_ticket_count", "1");// 游戏角色元宝
            map.put("role_money_count", "1");// 游戏角色金币
            map.put("role_profession_id", "1");// 游戏角色职业ID
            map.put("role_profession_name", "1");// 游戏角色职业名字
            map.put("vip_level", "1");// 游戏角色VIP等级
            map.put("union_id", "1");// 游戏角色所属的公会ID（没有写0）
            map.put("union_name", "1");// 游戏角色所属的公会名（没有写0）
            map.put("create_role_time", "" + createRoleTime);// 角色创建时间
            map.put("report_type", reportType);// 上报类型: 0. 角色进入游戏 1.创建角色 2.角色升级  3.选择服务器
            AESDK.reportData(map);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleReq_apiLeaveGame() {
          // Leaving the game only logs out through the SDK; no reply is sent to the web side.
          AESDK.loginOut();
    }

    private void handleReq_getCDNUrl(String msg) {
        // A null or empty payload returns early, so the CDN URL already stored in APPConfig is
        // kept.
        if(msg == null|| msg.length() <= 0) return;
        System.out.println("=====> CD Call");

        APPConfig.ins.setCdnUrlStr(msg);

    }

    private void openKefuUI(String msg) {
    }

    private void openHaoPingUI(String msg) {
    }

    private void openCancellation(String msg) {
    }

    private void cancelPrivacy() {
    }

}
