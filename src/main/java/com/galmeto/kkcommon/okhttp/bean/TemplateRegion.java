/*
 * One placed region of a Template, holding ints for position, size (dx, dy, dw, dh), zd, alph and
 * fit, plus a userId and an untyped surfaceView reference.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class TemplateRegion implements Cloneable {

    public int posid; //坐标信息
    public int dx;
    public int dy;
    public int dw;
    public int dh;
    public int zd;
    public int alph;
    public int fit;
    public long userId;
    public Object surfaceView;


    @Override
    public String toString() {
        return "TemplateRegion{" +
                "posid=" + posid +
                ", dx=" + dx +
                ", dy=" + dy +
                ", dw=" + dw +
                ", dh=" + dh +
                ", zd=" + zd +
                ", alph=" + alph +
                ", fit=" + fit +
                ", userId=" + userId +
                ", surfaceView=" + surfaceView +
                '}';
    }

    @NonNull
    @Override
    public TemplateRegion clone() {
        try {
            // Shallow copy: the ints are copied by value, but surfaceView points to the same
            // object in both copies. Implementing Cloneable is what lets super.clone succeed here.
            return (TemplateRegion) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
