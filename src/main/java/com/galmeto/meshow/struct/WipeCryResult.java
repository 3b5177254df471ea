package com.galmeto.meshow.struct;

/** The result of wiping a PK loser's tears (tag 10010712); its callers read no field. */
public class WipeCryResult {
}
