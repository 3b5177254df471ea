/*
 * Serializable record linking an order id to a package, with integer status and receipt fields.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;

/**
 * 用户礼包
 */
public class UserPackageInfo implements Serializable {
    public String orderId;
    public int packageId;
    public int status;
    public int isReceive;
}
