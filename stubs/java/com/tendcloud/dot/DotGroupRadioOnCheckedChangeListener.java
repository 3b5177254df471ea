// Stand-in for TalkingData auto-tracking: the wrapper hands back the radio group listener it is given.
package com.tendcloud.dot;

import android.widget.RadioGroup;

public final class DotGroupRadioOnCheckedChangeListener {

    private DotGroupRadioOnCheckedChangeListener() {
    }

    public static RadioGroup.OnCheckedChangeListener getOnCheckChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        return listener;
    }
}
