// Stand-in for PlayerBase (com.kk.taurus.playerbase): how video fills its view; nothing is drawn, so it is only kept.
package com.kk.taurus.playerbase.render;

public enum AspectRatio {
    AspectRatio_FIT_PARENT,
    AspectRatio_FILL_PARENT
}
