package com.galmeto.meshow.struct;

import java.util.List;

/**
 * The room's first-charge offers (RoomPaymentConfigTask, key "roomPaymentConfigInfo"), parsed by
 * Gson from {"TagCode": .., "value": [...]}.
 */
public class RoomFirstChargeConfigs {
    public List<RoomFirstChargeConfig> value;
}
