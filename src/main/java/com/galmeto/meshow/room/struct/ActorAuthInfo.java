package com.galmeto.meshow.room.struct;

/**
 * The server's answer whether the actor may go live: hasAuth 1 allows it, anything else names
 * the level the live type needs in limitLevel.
 */
public class ActorAuthInfo {
    public int hasAuth;
    public String limitLevel;
}
