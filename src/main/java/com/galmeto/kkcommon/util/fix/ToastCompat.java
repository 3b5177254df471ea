package com.galmeto.kkcommon.util.fix;

import android.content.Context;
import android.widget.Toast;

/** Toasts shown through the application context, so a finished activity cannot break them. */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
