// Stand-in for XPopup (com.lxj.xpopup): told while a picture is dragged to close, and when it is let go.
package com.lxj.xpopup.interfaces;

public interface OnDragChangeListener {
    void onRelease();

    void onDragChange(int dy, float scale, float fraction);
}
