// Stand-in for TalkingData auto-tracking: the wrapper hands back the item click listener it is given.
package com.tendcloud.dot;

import android.widget.AdapterView;

public final class DotOnItemClickListener {

    private DotOnItemClickListener() {
    }

    public static AdapterView.OnItemClickListener getDotOnItemClickListener(AdapterView.OnItemClickListener listener) {
        return listener;
    }
}
