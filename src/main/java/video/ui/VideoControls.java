/*
 * Controller contract mirroring MediaController: attach a player and an anchor view, then show,
 * hide or enable the controls.
 */
package video.ui;

import android.view.View;
import android.widget.MediaController;

/**
 * 控制基类
 */
public interface VideoControls {

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    boolean isShowing();

    void show();

    void hide();

    void setEnabled(boolean enabled);
}
