/*
 * Where BaseBubbleView puts its arrow on its edge.
 */
package com.galmeto.kkcommon.widget.bubble;

public enum BaseArrowDirection {
    TOP_CENTER, BOTTOM_CENTER
}
