package com.galmeto.kkcommon.gift.play;

/** Resource kinds of a gift animation, mapped from the server's animation type. */
public enum GiftAnimationType {
    UNKNOWN, SWF, SEQUENCE, GIF, THREE_DIMENSION, SVGA, MP4
}
