/*
 * Runs a landscape, full-screen launcher that logs the player in through AESDK and then loads an
 * Egret native game page. onCreate configures EgretNativeAndroid and calls startGame, which shows
 * a login background and starts SDK initialisation. Tapping the background calls AESDK.login, and
 * a successful login stores uid and token and calls linkGame. linkGame builds the game URL from
 * those values, the top safe margin and fixed platform and channel numbers, registers an interface
 * the game can call, and swaps the content view to the game's root layout. Safe-area margins are
 * shared fields written by the insets listener and read when the game asks for them; an SDK logout
 * returns to the login background.
 */
package com.velrovel.dczj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aaee.union.common.AEListener;
import com.aaee.union.common.AESDK;
import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;
import com.sh.utils.MessageDialog;

import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Created in onCreate and used by linkGame and the external interfaces; if the GL ES check
     * fails it is never initialised for a game.
     */
    public EgretNativeAndroid nativeAndroid;
    public final String TAG = "MainActivity";
    /**
     * token and userid are filled only by the login callback in onClick and read by linkGame when
     * building the game URL.
     */
    public String token;
    public String userid;
    private RelativeLayout btnLogin;
    private Activity mActivity;
    private Bundle savedInstanceState;
    private static boolean isFront = false;

    //刘海屏
    public int screenTopMargin = 0;

    /**
     * With screenTopMargin above, these hold the display cutout's safe insets in pixels; each
     * stays 0 until an insets pass reports a cutout with at least one bounding rect, and below
     * Android P only the top is set, from the status bar height.
     */
    private int screenBottomMargin = 0;
    private int screenleftMargin = 0;
    private int screenrightMargin = 0;

    /**
     * Created once, on the game's first ReqGetUserName request, and disabled in onDestroy.
     */
    public OrientationEventListener myOrientation;
    private Context mContext = this;

    //渠道号
    public int channelID = 627;
    //平台号
    public int platformID = 28;

    /**
     * Set false before each SDK init and true only when the init callback reports success.
     */
    public boolean bInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 竖屏： SCREEN_ORIENTATION_PORTRAIT    横屏： SCREEN_ORIENTATION_LANDSCAPE
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // 全屏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Initialised before the GL ES check, so they run even when that check ends onCreate
        // early.
        APPVersion.ins.init(this);
        MessageDialog.ins.init(this.getApplicationContext());

        nativeAndroid = new EgretNativeAndroid(this);

        // Without OpenGL ES 2.0 support onCreate stops here: AESDK.onCreate is not called, no
        // login screen is shown and startGame never runs.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 设置显示FPS。可选
         */
        nativeAndroid.config.showFPS = false;
        /**
         * 设置FPS日志的输出间隔。可选
         */
        nativeAndroid.config.fpsLogTime = 60;
        /**
         * 不使用原生渲染。可选
         */
        nativeAndroid.config.disableNativeRender = false;
        /**
         * 清除缓存
         */
        nativeAndroid.config.clearCache = false;
        /**
         * 设置加载超时时间。可选
         */
        nativeAndroid.config.loadingTimeout = 0;
        /**
         * 是否启动沉浸模式
         */
        nativeAndroid.config.immersiveMode = true;

        // 是否启动Cutout机制
        nativeAndroid.config.useCutout = true;

        // 预加载
        nativeAndroid.config.preloadPath = APPConfig.ins.getAPP_preloadPath();

        // 初始化SDK
        AESDK.onCreate(this);
        // 启动游戏
        startGame();

    }

    private void startGame() {
        mContext = this;
        mActivity = this;

        // 登陆窗口
        showLoginBg();
        // 初始化SDK
        bInit = false;
        initSDK();
    }

    // 初始化SDK
    private void initSDK() {
        // The first listener reports init and only sets bInit on success; the second reacts to a
        // successful logout by returning to the login screen. Failures in either are ignored apart
        // from the flag staying false.
        AESDK.mainInit(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, new AEListener() {
            @Override
            public void onFinish(Map<String, String> extraData, boolean isSucess) {
                if (isSucess) {
                    Log.d(TAG, "初始化成功");
                    bInit = true;
                }
            }
        }, new AEListener() {
            @Override
            public void onFinish(Map<String, String> extraData, boolean isSucess) {
                if (isSucess) {
                    Log.d(TAG, "登出成功");
                    showLoginBg();
                }
            }
        });
    }

    // 展示登录窗口
    public void showLoginBg() {
        Log.d(TAG, "showLoginBg: 1");
        // Posted through runOnUiThread because it is also called from the SDK logout listener;
        // setContentView replaces whatever is on screen, including the game's root layout, so the
        // click listener is attached to the new view each time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.activity_launcher);
                btnLogin = findViewById(R.id.bg);
                btnLogin.setOnClickListener(MainActivity.this);
            }
        });
    }

    // 登录成功后 启动游戏
    public void linkGame() {

        // On Android P and later this only registers a listener, and the margins are written when
        // insets are next applied; below P screenTopMargin is set here at once from the status bar
        // height.
        getCutoutInfor();
        // Example of the query built: userid u1, token t1 and top margin 0 yield
        // ?userid=u1&token=t1&safeTop=0&ingameVersion= plus the in-game version, then
        // &platformId=28&qudao=627&channel=627; the channel number is sent under two keys.
        Log.d(TAG, "linkGame: " + userid);
        // 初始化EgretNativeAndroid，如果使用了自定义 native渲染请不要进行这一步操作
        boolean initialized =
                nativeAndroid.initialize(APPConfig.ins.getAPP_gameUrl() + "?userid=" + userid + "&token=" + token
                        + "&safeTop=" + screenTopMargin + "&ingameVersion=" + APPVersion.ins.getIngameVersion()
                        + "&platformId=" +
                        platformID + "&qudao=" + channelID + "&channel="+channelID);

        // On failure the login background stays in place and no interfaces or message bubbles are
        // set up.
        if (!initialized) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        Log.d(TAG, "linkGame: start game");
        //游戏中接口监听
        setExternalInterfaces();
        //游戏中消息气泡
        MessageManager.ins.initMsgs(this);
        // The game view replaces the login layout only after the interfaces and message manager
        // are set up.
        setContentView(nativeAndroid.getRootFrameLayout());

    }

    @Override
    public void onClick(View v) {
        // 点击登录
        if (v.getId() == R.id.bg) {
            // 登录
            AESDK.login(new AEListener() {
                @Override
                public void onFinish(Map<String, String> extraData, boolean isSucess) {
                    if (isSucess) {
                        // uid and token come from the SDK's result map; a missing key gives null,
                        // which string concatenation writes as the text null in the game URL.
                        userid = extraData.get("uid");
                        token = extraData.get("token");
                        Log.d(TAG, "登录成功,--uid:" + userid);
                        // 启动游戏
                        linkGame();
                    }
                }
            });
        }
    }

    // 返回键统一退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The process is ended only after the SDK reports a successful exit; a failed or
            // cancelled exit leaves the activity running.
            AESDK.exit(new AEListener() {
                @Override
                public void onFinish(Map<String, String> extraData, boolean isSucess) {
                    if (isSucess) {
                        Log.d(TAG, "退出游戏");
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            });
        }
        // Returns false for every key, including back, so no event is marked consumed here.
        return false;
    }

    @Override
    public void onBackPressed() {
        // super runs before the SDK exit call; the exit callback again finishes and kills the
        // process only on success.
        super.onBackPressed();
        AESDK.exit(new AEListener() {
            @Override
            public void onFinish(Map<String, String> extraData, boolean isSucess) {
                if (isSucess) {
                    Log.d(TAG, "退出游戏");
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AESDK.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AESDK.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        AESDK.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        AESDK.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        AESDK.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener exists only if the game has sent ReqGetUserName, hence the null check.
        if (myOrientation != null) {
            myOrientation.disable();
        }
        AESDK.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AESDK.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AESDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AESDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AESDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Turns each byte into two lowercase hex digits, high nibble first: 0xAB, stored as -85, is
     * masked to 171, giving 171>>>4 = 10 for 'a' and 171&0x0F = 11 for 'b'. An empty array yields
     * an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        char[] hexArray = "0123456789abcdef".toCharArray();
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public void getCutoutInfor() {
        // DisplayCutout needs API 28 (P), so older versions fall back to the status bar height as
        // the top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = getWindow().getDecorView();
            // The listener only records values and returns the insets unchanged in every branch,
            // so window layout is not altered by it.
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets == null) {
                        return insets;
                    } else {
                        DisplayCutout displayCutout = insets.getDisplayCutout();
                        if (displayCutout == null) {
                            Log.e("notch", "无刘海");
                            return insets;
                        } else {
                            List<Rect> rects = displayCutout.getBoundingRects();
                            // A cutout with no bounding rects leaves the previous margin values
                            // untouched.
                            if (rects == null || rects.size() <= 0) {
                                return insets;
                            } else {
                                Log.e(" ", "该手机有刘海");
                                // 记录安全区域边距
                                screenleftMargin = displayCutout.getSafeInsetLeft();
                                screenBottomMargin = displayCutout.getSafeInsetBottom();
                                screenTopMargin = displayCutout.getSafeInsetTop();
                                screenrightMargin = displayCutout.getSafeInsetRight();


                                return insets;
                            }
                        }

                    }
                }
            });

        } else {
            screenTopMargin = getStatusBarHeight(this.getResources());
            screenBottomMargin = 0;
        }
    }

    // 游戏中接口监听
    public void setExternalInterfaces() {

        // The game's ReqGetUserName call is answered with the safe margins, not a user name, as
        // the string top:bottom:scaledLeft:right: with a trailing colon.
        nativeAndroid.setExternalInterface("ReqGetUserName", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // getRealSize gives the full display size including system bars, so p.x is the
                // whole width in pixels.
                Point p = new Point();
                getWindowManager().getDefaultDisplay().getRealSize(p);
                Log.e("进入游戏,刘海高：", "" + 1136 * screenleftMargin / p.x);

                // Only the left inset is rescaled, to a width of 1136: left 80 on a
                // 2272-pixel-wide display gives 1136*80/2272 = 40, with integer division dropping
                // any fraction; top, bottom and right go through in raw pixels.
                String strData = screenTopMargin + ":" + screenBottomMargin + ":" + 1136 * screenleftMargin / p.x + ":"
                        + screenrightMargin + ":";
                nativeAndroid.callExternalInterface("ResSafeInsetTop", strData);


                // Later ReqGetUserName calls resend the margins but reuse the existing orientation
                // listener.
                if (myOrientation == null) {
                    myOrientation = new OrientationEventListener(MainActivity.this) {
                        @Override
                        public void onOrientationChanged(int orientation) {
                            if (orientation == ORIENTATION_UNKNOWN) {
                                return;
                            }
                            // Only angles within 10 degrees of 90 and 270 notify the game;
                            // readings near 0 and 180 and those in between are ignored, and the
                            // same value is sent again on each sensor reading inside a window.
                            if (orientation > 350 || orientation < 10) {
                                // 接近0度，不处理
                            } else if ((orientation > 80) && (orientation < 100)) {
                                // 顺时针旋转90度
                                nativeAndroid.callExternalInterface("ResOrientationChange", 90 + "");

                            } else if ((orientation > 170) && (orientation < 190)) {
                                // 顺时针旋转180度

                            } else if ((orientation > 260) && (orientation < 280)) {
                                // 顺时针旋转270度
                                nativeAndroid.callExternalInterface("ResOrientationChange", 270 + "");

                            }
                        }
                    };

                    myOrientation.enable();
                }

            }
        });

    }

    /**
     * Reads the framework's status_bar_height dimension in pixels; it serves as the top margin on
     * versions without cutout support.
     */
    public static int getStatusBarHeight(Resources resources) {
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

}
