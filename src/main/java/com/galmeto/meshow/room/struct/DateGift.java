/*
 * A Gift that carries a playType, whose values are named by the constants MOVE, MOVE_EMOJI and
 * ENGINE.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.gift.Gift;

public class DateGift extends Gift{
    public static final int MOVE = 0 ;
    public static final int MOVE_EMOJI = 1 ;
    public static final int ENGINE = 2 ;

    public int playType ;
}
