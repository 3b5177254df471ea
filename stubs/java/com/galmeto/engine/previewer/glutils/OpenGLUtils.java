// Stand-in for the engine's GL helpers: hands back the ids it is given, as no GL context exists.
package com.galmeto.engine.previewer.glutils;

import android.graphics.Bitmap;

public class OpenGLUtils {
    public static final int NO_TEXTURE = -1;

    public static int getExternalOESTextureID() {
        return NO_TEXTURE;
    }

    public static int initEffectTexture(int width, int height, int[] textureId) {
        return textureId.length > 0 ? textureId[0] : NO_TEXTURE;
    }

    public static int loadTexture(Bitmap bitmap, int usedTextureId) {
        return usedTextureId;
    }
}
