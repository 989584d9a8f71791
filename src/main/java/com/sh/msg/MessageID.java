/*
 * Defines the string keys for messages passed between the web game and the Android host. The keys
 * fall into plain names, @-prefixed state keys and numeric codes. MessageManager registers many of
 * these keys as incoming callbacks and switches on them in handleMsg, and it uses the Res keys as
 * outgoing types in sendMsg. Because handleMsg uses these constants as case labels, each
 * registered value must stay distinct.
 */
package com.sh.msg;

public class MessageID {

    // 游戏平台 ==> 游戏
    public static final String onState = "@onState";    // 游戏状态改变
    public static final String onError = "@onError";    // 游戏出现异常报错
    public static final String onJSError = "@onJSError";    // JS异常报错
    /**
     * MessageManager.handleMsg only logs sendToNative and the three @-prefixed keys above, with
     * their payload.
     */
    public static final String sendToNative = "sendToNative";    // 前端传给安卓端消息

    /**
     * The numeric codes are compared as strings. If two constants used as case labels in handleMsg
     * had the same value, that switch would not compile.
     */
    public static final String Req_apiLeaveGame = "1003"; // 退出游戏
    public static final String Req_Load_inGame = "1009"; // 请求inGame版本号
    public static final String Req_Copy = "1011"; // 复制文本到剪贴板
    public static final String Req_windowOpen = "1012"; // 打开外部链接

    public static final String Req_reUpdate = "1025"; // 清空版本重新更新
    public static final String Req_getCDNUrl = "1026"; // 设置cdn地址


    public static final String ResExitGame = "ResExitGame";    // 退出游戏
    public static final String ResLoad_inGame = "ResLoad_inGame";    // inGame返回版本号

    /**
     * Despite the Res prefix, initMsgs registers these four keys as incoming callbacks, and
     * handleMsg routes them to local handlers.
     */
    public static final String Res_open_keFu = "Res_open_keFu";
    public static final String Res_open_haoPing = "Res_open_haoPing";

    public static final String Res_cancellation = "Res_cancellation";
    public static final String Res_cancelPrivacy = "Res_cancelPrivacy";


    public static final String Req_apiEnterGame = "1001";    // 进入游戏
    public static final String Req_apiSelectServer = "1002"; // 切换服务器
    public static final String Req_apiCreateRole = "1004"; // 创建角色
    public static final String Req_apiLevelUp = "1005"; // 角色升级
    public static final String Req_apiLoginServer = "1006"; // 登入服务器
    public static final String Req_apiPay = "1007"; // 充值
    public static final String Req_toQufu = "1008"; // 区服

    public static final String ReqGetVersion = "ReqGetVersion"; // 获取当前选择版本号
    public static final String ReqGetUserName = "ReqGetUserName"; // 获取用户名

    public static final String ResGetUserName = "ResGetUserName"; // 返回用户名

    public static final String ResReLoadGame = "ResReLoadGame"; // 重新加载游戏
    public static final String ResUpdateFail = "ResUpdateFail";    // 更新游戏出现错误的情况
    public static final String ResVersionUpdate = "ResVersionUpdate";    // 有最新版本
    /**
     * handlerReqGetVersion sends ResVersionFinish when the requested version string is empty.
     */
    public static final String ResVersionFinish = "ResVersionFinish";    // 当前最新版本

    /**
     * Its payload has the form baseVersion_base, built in handlerReqGetVersion.
     */
    public static final String ResNeedLoadNewAPP = "ResNeedLoadNewAPP";    // 需要下载新客户端

    public static final String ResOrientationChange = "ResOrientationChange";

    // ====================================================================================
    // 游戏 ==> 游戏平台

    // 游戏自己打日志到游戏平台上
    public static final String ReqResourceUrlLog = "10001";
    /**
     * handleMsg reads no payload for ReqPrintResourceUrlLog and only calls
     * GameTool.printNativePath.
     */
    public static final String ReqPrintResourceUrlLog = "10002";


}
