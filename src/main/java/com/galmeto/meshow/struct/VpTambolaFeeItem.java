/*
 * Pairs a fee option id with its fee amount, held as a long.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class VpTambolaFeeItem {
    public int id;
    public long fee;
}
