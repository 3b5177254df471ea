package com.galmeto.commonres.widget.countdownview;

import cn.iwgang.countdownview.DynamicConfig;

/**
 * What a countdown shows (which fields, colours, suffixes): build() gives the DynamicConfig a
 * CountdownView applies. Builder and Config are the same builder under the names callers use.
 */
public final class Countdown {

    private Countdown() {
    }

    public static class Builder extends DynamicConfig.Builder {
    }

    public static class Config extends DynamicConfig.Builder {
    }
}
