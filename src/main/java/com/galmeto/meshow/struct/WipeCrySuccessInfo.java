package com.galmeto.meshow.struct;

/** A successful tear wipe in a PK (tag 10040118); its callers read no field. */
public class WipeCrySuccessInfo {
}
