package com.galmeto.meshow.room.struct;

/**
 * The reply of sending a paid barrage (FuncTag 51010802, BarrageSendTask). Its caller reads only
 * the reply's TagCode, so the value carries no fields.
 */
public class SendBarrage {
}
