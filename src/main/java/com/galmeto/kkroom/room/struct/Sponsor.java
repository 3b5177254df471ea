/*
 * Extends `DateSeat` with time, step, price and available-time values and adds no behavior.
 */
package com.galmeto.kkroom.room.struct;

public class Sponsor extends DateSeat {
    public long time;
    public long step;

    public long price;

    public long availableTime;
}
