/*
 * Holds one card cell's number, index and status. Equality and hash use num and index only, so two
 * cells that differ only in status are equal and hash alike.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class VpTambolaCardItem {

    public int num;
    public int index;
    public int status;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof VpTambolaCardItem))
            return false;

        VpTambolaCardItem other = (VpTambolaCardItem) obj;
        return num == other.num && index == other.index;
    }

    @Override
    public int hashCode() {
        return Objects.hash(num, index);
    }
}
