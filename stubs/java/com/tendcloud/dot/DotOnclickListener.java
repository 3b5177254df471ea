// Stand-in for TalkingData auto-tracking: the wrapper hands back the click listener it is given.
package com.tendcloud.dot;

import android.view.View;

public final class DotOnclickListener {

    private DotOnclickListener() {
    }

    public static View.OnClickListener getDotOnclickListener(View.OnClickListener listener) {
        return listener;
    }
}
