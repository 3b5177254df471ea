package com.galmeto.kkcommon.gift.play;

/** The players a gift animation can need; one player per type draws into the gift layer. */
public enum GiftPlayType {
    svga, video, doodle, special_svga, special_video
}
