package com.galmeto.meshow.room.struct;

import java.io.Serializable;

/** The reply of a room barrage sent over HTTP (BarrageSendTask, FuncTag 51010802). */
public class SendBarrage implements Serializable {
}
