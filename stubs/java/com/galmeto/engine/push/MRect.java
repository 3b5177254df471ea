// Stand-in for the engine's video rectangle type (held by PushParam).
package com.galmeto.engine.push;

public class MRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
