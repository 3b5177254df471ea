/*
 * BottomLineOverlay whose watermark is hidden once in the constructor; both show and hide are
 * overridden to do nothing, so it stays hidden.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

/**
 * 水印始终隐藏的覆盖层
 */
public class HiddenCoverLayer extends BottomLineOverlay {

    public HiddenCoverLayer(Context context, View rootView) {
        super(context, rootView);
        waterMarkLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideWaterMark() {
        // Watermark already hidden
    }

    @Override
    public void showWaterMark() {
        // Watermark is never shown here
    }
}
