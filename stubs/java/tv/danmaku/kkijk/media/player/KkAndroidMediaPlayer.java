// Stand-in for the ijkplayer fork (tv.danmaku.kkijk): the system-player flavour; it behaves as KkAbstractMediaPlayer.
package tv.danmaku.kkijk.media.player;

public class KkAndroidMediaPlayer extends KkAbstractMediaPlayer {
}
