/*
 * Plays SVGA animations one at a time from a FIFO queue into an SVGAImageView, which is inflated
 * lazily from a ViewStub under rootView. addToQueue() appends a stream item and calls playNext(),
 * which starts the head item only when nothing is playing. The animation's onFinished(), or a
 * failed stream decode, clears that flag and calls playNext() again. playInternal() sizes the
 * view, installs a callback wrapper that forwards to a weakly held caller callback, and decodes
 * from a URL string or a stream. startAnimation() applies the modifiers, starts the drawable and
 * plays optional music, while destroy() blocks further playback and releases streams, view, audio
 * and downloads.
 */
package app.room.overlay

import android.media.AsyncPlayer
import android.media.AudioManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import app.callback.ValueCallback
import app.download.DownloadManager
import app.util3.EmptyUtil
import app.util3.DebugLogger
import app.util3.Util
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.struct.RoomInfo
import com.galmeto.meshow.room.R
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

private const val TAG = "RoomSvgaManager"

/**
 * SVGA 播放器
 *
 * 支持按以下方式自定义播放行为：
 *
 * loops：指定 SVGA 的循环次数。默认为 1。
 * callback：指定 SVGA 播放的回调。
 * modifier：指定 SVGA 的自定义编辑器，可修改图片或文字。
 */
internal class SvgaManager(var rootView: View?) : BaseRoomOverlay() {

    /**
     * Inflated on first use by initSvgaView() and reused for every item. destroy() sets it to
     * null.
     */
    var svgaImageView: SVGAImageView? = null
    /**
     * This is true from dequeue until the completion override onFinished() runs. While it is true, playNext
     * does nothing, so items play one at a time. Only onFinished() sets it back to false.
     */
    private var playing = false
    /**
     * Created the first time an item has music, then reused; destroy() stops it.
     */
    var audioPlayer: AsyncPlayer? = null // 音频资源媒体播放器

    /**
     * Checked both before and inside work posted to the UI thread. No code here resets it, so
     * after destroy() every play request is dropped.
     */
    @Volatile
    private var destroyed = false
    /**
     * Pending items in FIFO order: addToQueue() appends at the end and playNext() removes from
     * index 0. Because items leave the queue when they start, destroy() closes only the streams of
     * items that never started.
     */
    private val queue: ArrayList<PlayItem> = ArrayList()
    /**
     * Download keys that destroy() cancels. Nothing in this class adds to the list, so it is
     * filled from outside.
     */
    val cachedKeys: ArrayList<String> = ArrayList()

    override fun destroy() {
        super.destroy()
        destroyed = true
        DebugLogger.debug(TAG, "destroy")
        // Queued items still own their open streams, so each FileInputStream is closed. A failure
        // to close is logged and the loop continues.
        queue.forEach { item ->
            (item.url as? FileInputStream)?.let {
                try {
                    it.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        queue.clear()

        svgaImageView?.let {
            DebugLogger.debug(TAG, "destroy stopAnimation")
            // Stops the animation and drops the drawable so the view no longer holds the decoded
            // frames.
            it.stopAnimation(true)
            it.setImageDrawable(null)
            svgaImageView = null
        }

        if (cachedKeys.isNotEmpty()) {
            cachedKeys.forEach {
                DownloadManager.getInstance().cancelDownloadTask(it)
            }
        }

        // Stops any music started by startAnimation() that is still playing.
        audioPlayer?.stop()
    }

    /**
     * @param modifier 编辑自定义图片和文字
     * @param loops 循环次数
     */
    private fun playInternal(url: Any, tag: String?, musicUrl: String?, loops: Int, isFull: Boolean,
                             callback: WeakReference<SVGACallback>?, modifier: List<ValueCallback<SVGADrawable>?>?) {
        DebugLogger.debug(TAG, "_play url = $url tag = $tag musicUrl = $musicUrl loops = $loops isFull = $isFull callback = $callback modifier = $modifier isDestoryed = $destroyed")
        // A destroyed manager ignores the request; nothing is inflated or decoded.
        if (destroyed) {
            return
        }
        runOnUIThread {
            // Runs on the UI thread because it may inflate the ViewStub and change layout params.
            initSvgaView(isFull)

            svgaImageView?.let { svgaImageView ->

                svgaImageView.setLoops(loops)

                // Each item installs a fresh wrapper, replacing the previous item's callback on
                // the shared view.
                svgaImageView.setCallback(object : SVGACallback {
                    override fun onStep(frame: Int, percentage: Double) {
                        // The callback is held weakly. If its owner is gone, events are dropped,
                        // but onFinished() still advances the queue.
                        if (callback != null) {
                            val any = callback.get()
                            any?.let {
                                it.onStep(frame, percentage)
                            }
                        }
                    }

                    override fun onPause() {
                        if (callback != null) {
                            val any = callback.get()
                            any?.let {
                                it.onPause()
                            }
                        }
                    }

                    override fun onFinished() {
                        if (callback != null) {
                            val any = callback.get()
                            any?.let {
                                it.onFinished()
                            }
                        }

                        // 播放下一个 svga
                        playing = false
                        // Advances the queue whether or not the caller's callback is still alive.
                        playNext()
                    }
                })

                // A new parser is created for each item, built on the application context.
                val parser = SVGAParser(LibApplication.getInstance())
                try {
                    // A String is parsed as a URL. A malformed one throws MalformedURLException,
                    // which is only logged.
                    if (url is String) {
                        parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                                startAnimation(modifier, svgaVideoEntity, musicUrl)
                            }

                            override fun onError() {
                            }

                        })
                    } else if (url is FileInputStream) {
                        // The cache key is the tag, falling back to musicUrl and then to an empty
                        // string.
                        parser.decodeFromInputStream(url, tag ?: musicUrl ?: "", object : SVGAParser.ParseCompletion {
                            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                                startAnimation(modifier, svgaVideoEntity, musicUrl)
                            }

                            // A stream that fails to decode is skipped: the flag is cleared on the
                            // UI thread and the next item starts.
                            override fun onError() {
                                runOnUIThread {
                                    playing = false
                                    playNext()
                                }
                            }
                        }, true)
                    }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onNewRoom(newRoomInfo: RoomInfo) {
        super.onNewRoom(newRoomInfo)
        DebugLogger.debug(TAG, "onNewRoom newRoomInfo = $newRoomInfo")
    }

    private fun initSvgaView(isFull: Boolean) {
        DebugLogger.debug(TAG, "initSvgaView isFull = $isFull mSvgaImageView = $svgaImageView mRoot = $rootView")

        // Inflation happens once at most. After inflating, the ViewStub is replaced in the
        // hierarchy, so a later lookup by its id returns null.
        if (svgaImageView == null) {
            try {
                if (rootView != null) {
                    svgaImageView = rootView?.let {
                        it.findViewById<ViewStub>(R.id.svga_image_view_vs)?.inflate()
                            ?.findViewById(R.id.svga_image_view)
                    }
                }
            } catch (e: Exception) {
                DebugLogger.debug(TAG, "initSvgaView e = $e")
                e.printStackTrace()
            }
        }

        // 全屏时铺满父布局，否则占屏幕高度的 3/4 并留出顶部间距
        svgaImageView?.let {
            // Layout changes only when the mode switches. For example, with a 1920 px screen,
            // non-full mode sets the height to 1920 * 3 / 4 = 1440 px with an 83 dp top margin,
            // and full mode sets MATCH_PARENT with a zero margin.
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            if (isFull) {
                if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.topMargin = 0
                    it.layoutParams = layoutParams
                }
            } else {
                if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    layoutParams.height = Global.screenHeight * 3 / 4
                    layoutParams.topMargin = Util.dpToPx(83f)
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * 未在播放时取出队列中的下一个并播放
     */
    private fun playNext() {
        DebugLogger.debug(TAG, "play this = $this")
        // The item is removed before it plays, so it is no longer in the queue during playback.
        if (!playing && !destroyed && queue.isNotEmpty()) {
            playing = true
            playItem(queue.removeAt(0))
        }
    }

    private fun playItem(item: PlayItem) {
        playInternal(item.url, item.tag, item.musicUrl, item.loops, item.isFull, item.callback, item.modifier)
    }

    /**
     * 添加 SvgaItem
     */
    fun addToQueue(inputStream: FileInputStream, tag: String, vararg modifier: ValueCallback<SVGADrawable>?) {
        // Accepted only while the overlay is shown and not destroyed; otherwise the call is
        // ignored and the stream is not closed here. Queued items use the PlayItem defaults: loops
        // 1, full screen, no music and no callback.
        if (isShow() && !destroyed) {
            queue.add(PlayItem(url = inputStream, tag = tag, modifier = modifier.toList()))
            playNext()
        }
    }

    private fun startAnimation(modifier: List<ValueCallback<SVGADrawable>?>?, svgaVideoEntity: SVGAVideoEntity, musicUrl: String?) {
        DebugLogger.debug(TAG, "startAni isDestoryed = $destroyed")
        // This check runs again because decoding finishes some time after playInternal() was
        // called.
        if (destroyed) {
            return
        }
        runOnUIThread {
            // The drawable is set and started only when a modifier list exists. addToQueue()
            // always passes a list, which may be empty.
            modifier?.let {
                svgaImageView?.let {
                    val entity = SVGADynamicEntity()
                    val imageCanvas = SVGADrawable(svgaVideoEntity, entity)
                    // Each non-null modifier edits the drawable before it is shown. Null entries
                    // fail the type check and are skipped.
                    modifier.forEach { modifier ->
                        if (modifier is ValueCallback<*>) {
                            (modifier as ValueCallback<SVGADrawable>).invoke(imageCanvas)
                        }
                    }
                    it.setImageDrawable(imageCanvas)
                    it.startAnimation()
                }
            }
        }
        musicUrl?.let {
            EmptyUtil.ifEmpty(audioPlayer) {
                audioPlayer = AsyncPlayer("RoomSvgaManager")
            }
            // Music plays once (looping false) on the music stream, separately from the animation
            // loops. It is not stopped when the animation ends; this class stops it only in
            // destroy().
            audioPlayer?.play(LibApplication.getInstance(), Uri.parse(it), false, AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * @property tag: String? - 资源的缓存标识
     * @property url: Any - 资源url
     * @property loops: Int - 循环次数 默认为 1
     * @property callback: WeakReference<SVGACallback>? - 指定 SVGA 播放的回调
     */
    data class PlayItem(
            val type: Int = 0,
            var tag: String? = null,
            val url: Any,
            val musicUrl: String? = null,
            val loops: Int = 1,
            val isFull: Boolean = true,   // 默认全屏显示
            var callback: WeakReference<SVGACallback>? = null,
            val modifier: List<ValueCallback<SVGADrawable>?>? = null
    ) {
        companion object PlayItemCompanion
    }
}
