package com.galmeto.meshow.struct;

/**
 * Body of the wheel result message (socket tag 10010705), parsed by Gson. The room listeners take
 * it and read no field of it.
 */
public class WheelPanResult {
}
