// Stand-in for the ijkplayer fork (tv.danmaku.kkijk): the ijk flavour; no native library is loaded, it behaves as KkAbstractMediaPlayer.
package tv.danmaku.kkijk.media.player;

public class KkIjkMediaPlayer extends KkAbstractMediaPlayer {

    public static void loadLibrariesOnce(KkIjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
