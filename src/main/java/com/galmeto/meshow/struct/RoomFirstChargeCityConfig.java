package com.galmeto.meshow.struct;

/**
 * How a first-charge offer is paid in one city (city 0: everywhere else): the payment mode and the
 * cash shown.
 */
public class RoomFirstChargeCityConfig {
    public int city;
    public String cash;
    public int paymentMode;
}
