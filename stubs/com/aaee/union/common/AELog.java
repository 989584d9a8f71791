// Stand-in for the aggregate SDK's toast helper (com.aaee.union.common), which no registry serves.
package com.aaee.union.common;

import android.widget.Toast;

public class AELog {
    public static void toast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void toast(String text, int duration) {
        Toast.makeText(AESession.getApplication(), text, duration).show();
    }
}
