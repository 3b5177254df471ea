package app.player;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;

/**
 * The event handler the app's video views install: covers' pause/resume/stop/replay requests are
 * carried out on the view as PlayerBase's OnVideoViewEventHandler does.
 */
public class PlayerEventHandler extends OnVideoViewEventHandler {
}
