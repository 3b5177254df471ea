/*
 * Extends PushMessageBean with one public int, state.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 联合开播
 */
@Keep
public class JoiningBean extends PushMessageBean implements Serializable {
    public int state;
}
