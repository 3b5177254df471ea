/*
 * Receives SVGA playback events for one gift. Each repeat posts the -65417 event again and
 * restarts the gift's sound. The finish posts the -65416 event, resets the SvgaGiftPlayer through
 * stopPlay and then invokes the caller's callback.
 */
package app.gift.play;

import app.callback.VoidCallback;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

public class AnimationListener extends SvgaGiftPlayer.SvgaPlayCallback {
    public final ParseListener parent;

    public AnimationListener(ParseListener Me, SvgaHolder holder, VoidCallback callback) {
        super(holder, callback);
        this.parent = Me;
    }

    //播放完成
    @Override
    public void onFinished() {
        DebugLogger.debug(SvgaGiftPlayer.getTag(), "play onFinished");
        EmptyUtil.ifNotEmpty(getHolder(), h -> postStart(h));
        // stopPlay clears playing before the callback below runs only when it is called on the
        // main thread.
        parent.player.stopPlay();
        EmptyUtil.ifNotEmpty(getCallback(), cb -> cb.invoke());
    }

    //逐帧回调，不处理
    @Override
    public void onStep(int frame, double progress) {
    }

    //重复播放
    @Override
    public void onRepeat() {
        DebugLogger.debug(SvgaGiftPlayer.getTag(), "play onRepeat");
        parent.player.postEndEvent(getHolder().giftId);
        parent.player.playMusic(getHolder().getMusicPath());
    }

    private void postStart(SvgaHolder holder) {
        parent.player.postStartEvent(holder.giftId);
    }
}
