/*
 * Holds a context plus a width and a height that both default to 400; callers read and overwrite
 * the public fields directly.
 */
package com.galmeto.kkcommon.util.rotate3d;

import android.content.Context;

public class Rotate3DBuilder
{
    public Context context;
    public int height;
    public int width;
    
    public Rotate3DBuilder(final Context context) {
        this.width = 400;
        this.height = 400;
        this.context = context;
    }
}
