/*
 * Outcome values of a compression attempt: three failure kinds and success.
 */
package com.galmeto.kkcommon.struct;

public enum COMPRESS_STATE
{
    FAILED,
    INVALID_FILE,
    OUT_OF_MEMORY,
    SUCCESS;
}
