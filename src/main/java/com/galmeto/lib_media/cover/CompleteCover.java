/*
 * Shows a cover image after player event -99016 and hides it on -99015 or -99001. Tapping the
 * image asks for a replay and hides it at once. Visibility is switched on the whole cover through
 * setCoverVisibility.
 */
package com.galmeto.lib_media.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.galmeto.lib_media.R;

public class CompleteCover extends BaseCover {

    public View completeImage;

    public CompleteCover(Context context) {
        super(context);
        completeImage = findViewById(R.id.media_cover_complete_image);
        // The click listener is set in the constructor, so the image id must already be in the
        // inflated layout by then, or this call throws on a null view.
        completeImage.setOnClickListener(v -> onCompleteClick(v));
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.media_cover_complete, null);
    }

    /**
     * Runs requestReplay(null) and then hides this cover, so the image is gone after any tap on it.
     */
    private void onCompleteClick(View view) {
        requestReplay(null);
        setCompleteShown(false);
    }

    public final void setCompleteShown(boolean show) {
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Codes not listed leave the visibility unchanged.
        switch (eventCode) {
            case -99016:
                setCompleteShown(true);
                break;
            case -99015:
            case -99001:
                setCompleteShown(false);
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public int getCoverLevel() {
        return levelMedium(20);
    }

}
