// Stand-in for the ijkplayer fork (tv.danmaku.kkijk): loads the native libraries; no native library is loaded here.
package tv.danmaku.kkijk.media.player;

public interface KkIjkLibLoader {

    void loadLibrary(String libName);
}
