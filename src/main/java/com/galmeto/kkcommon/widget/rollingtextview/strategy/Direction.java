package com.galmeto.kkcommon.widget.rollingtextview.strategy;

/** Which way a rolling character column moves: value is the sign of its y offset. */
public enum Direction {
    SCROLL_UP(-1), SCROLL_DOWN(1);

    public final int value;

    Direction(int value) {
        this.value = value;
    }
}
