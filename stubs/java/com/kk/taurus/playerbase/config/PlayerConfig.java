// Stand-in for PlayerBase (com.kk.taurus.playerbase): player settings, kept as set.
package com.kk.taurus.playerbase.config;

public final class PlayerConfig {

    private static volatile boolean useDefaultNetworkEventProducer;

    private PlayerConfig() {
    }

    public static void setUseDefaultNetworkEventProducer(boolean use) {
        useDefaultNetworkEventProducer = use;
    }
}
