/*
 * Keeps the Context given to the constructor in a public field.
 */
package com.galmeto.kkcommon.apply;

import android.content.Context;

public class LivePermission {
    public Context context;
    public LivePermission(Context context) {
        this.context = context;
    }

}
