package com.galmeto.meshow.struct;

/**
 * Body of the wheel status message (socket tag 10010703), parsed by Gson. The room only uses its
 * arrival (AppSetting wheel status = 1); no field of it is read.
 */
public class WheelPanStatus {
}
