// Stand-in for the engine's beauty engine ids.
package com.galmeto.engine.constant;

public class BeautyFlag {
    public static final int SENSEME_ENGINE = 1;
}
