/*
 * Shows a long toast from any thread by posting it to the main looper. init must have stored a
 * context before the posted runnable runs, because the toast is built there.
 */
package com.sh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MessageDialog {

    public static MessageDialog ins = new MessageDialog(); // 单例实例

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    // 在主线程提示玩家
    public void ShowAlert(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
