// Stand-in for the engine's capture callback: gets the captured frame.
package com.galmeto.engine.previewer;

import android.graphics.Bitmap;

public interface BitmapCaptureCallbacks {
    void onBitmapReady(Bitmap bitmap);
}
