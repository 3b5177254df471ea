/*
 * Names three slide actions for a left panel: none, show, hide.
 */
package com.galmeto.kkcommon.util;

public enum SlideState {
    DO_NOTHING,
    SHOW_LEFT,
    HIDE_LEFT,
}
