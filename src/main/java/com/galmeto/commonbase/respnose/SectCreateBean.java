/*
 * Extends PushMessageBean with two public ints, sectId and status.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 公会回调
 */
@Keep
public class SectCreateBean extends PushMessageBean implements Serializable {
    public int sectId;
    public int status;
}
