package com.galmeto.meshow.struct;

/** The PK loser's crying state (tag 10010711); its callers read no field. */
public class PKCryState {
}
