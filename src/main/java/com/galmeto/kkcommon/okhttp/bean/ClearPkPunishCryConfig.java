package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** Config entry of the PK punishment: whether crying is cleared and by which gifts. */
public class ClearPkPunishCryConfig {
    public List<ValueBean> value;

    public static class ValueBean {
        public int clearFlag;
        public int cryGiftId;
        public int clearGiftId;
    }
}
