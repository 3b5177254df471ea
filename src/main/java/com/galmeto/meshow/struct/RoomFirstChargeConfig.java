package com.galmeto.meshow.struct;

import java.util.List;

/**
 * One first-charge offer: the gift it gives, its picture and price, and per city how it is paid.
 */
public class RoomFirstChargeConfig {
    public long giftId;
    public String giftName;
    public String giftShowUrl;
    public long giftPrice;
    public List<RoomFirstChargeCityConfig> cityConfigs;
}
