/*
 * One doodle point as two doubles; toString prints it as DoodleCoordinate{x=..., y=...}.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class DoodleCoordinate {
    public double x;

    public double y;

    @Override
    public String toString() {
        return "DoodleCoordinate{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
