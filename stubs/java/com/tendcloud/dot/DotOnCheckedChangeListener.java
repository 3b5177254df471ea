// Stand-in for TalkingData auto-tracking: the wrapper hands back the checked-change listener it is given.
package com.tendcloud.dot;

import android.widget.CompoundButton;

public final class DotOnCheckedChangeListener {

    private DotOnCheckedChangeListener() {
    }

    public static CompoundButton.OnCheckedChangeListener getOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        return listener;
    }
}
