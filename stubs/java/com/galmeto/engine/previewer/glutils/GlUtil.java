// Stand-in for the engine's GL helpers: no textures are made without a GL context.
package com.galmeto.engine.previewer.glutils;

public class GlUtil {
    public static void initEffectTexture(int width, int height, int[] textureId, int type) {
    }
}
