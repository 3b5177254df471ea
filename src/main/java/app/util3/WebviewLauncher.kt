/*
 * Builder that collects a context, URL and title and then hands the URL to UrlRouter as an in-app
 * link. It acts on the route chosen: it opens a room, starts a web activity looked up by class
 * name with extras, or fires an ACTION_VIEW intent. Set the context and URL before calling start
 * or launch, because without them nothing happens. Share extras and the intent callback are
 * applied only when non-null.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * WebView启动器
 *
 * 用于统一管理WebView的启动逻辑，支持链接跳转和普通网页显示
 */
class WebviewLauncher {

    /**
     * Readable from outside, but set only through withContext.
     */
    var context: Context? = null
        private set
    private var url: String? = null
    private var title: String? = null
    private var shareContent: String? = null
    private var shareUrl: String? = null
    private var intentCallback: ((Intent) -> Unit)? = null
    /**
     * Extra keys under which the URL, title and share values are put on the web intent.
     */
    val urlKey = "url"
    val titleKey = "title"
    val shareUrlKey = "com.galmeto.meshow.ActionWebview.shareUrl"
    val shareContentKey = "com.galmeto.meshow.ActionWebview.shareContent"
    private var enabled = true

    fun withContext(from: Context): WebviewLauncher {
        this.context = from
        return this
    }

    fun withTitle(title: String?): WebviewLauncher {
        this.title = title
        return this
    }

    fun withUrl(url: String?): WebviewLauncher {
        this.url = url
        return this
    }

    /**
     * 启动WebView
     */
    fun launch() {
        this.start()
    }

    /**
     * 启动WebView
     *
     * @param requestCode 请求码，-999表示使用startActivity，其他表示使用startActivityForResult
     */
    fun start(requestCode: Int = -999) {
        // A null URL makes start do nothing. Passing false sends unsupported URLs to onWebUrl.
        url?.let { url ->
            UrlRouter.route(url, false, object : UrlRouter.UrlCallback {
                override fun onRoom(roomId: Long, roomSource: Int, screenType: Int) {
                    context?.run {
                        // The context only gates this call, and the room is opened through Util
                        // without it.
                        Util.openRoomSimple(roomId, roomSource, screenType)
                    }
                }

                override fun onWebUrl(url: String) {
                    context?.let { context ->
                        val intent =
                            Intent(context, Class.forName("com.galmeto.meshow.ActionWebview"))
                        this@WebviewLauncher.url = url

                        this@WebviewLauncher.url?.let { intent.putExtra(urlKey, it) }
                        title?.let { intent.putExtra(titleKey, it) }
                        shareUrl?.let { intent.putExtra(shareUrlKey, it) }
                        shareContent?.let { intent.putExtra(shareContentKey, it) }
                        // Runs after every extra is set, so the callback can override or add
                        // extras just before launch.
                        intentCallback?.invoke(intent)

                        // -999 is the default sentinel. Any other code needs the context to be an
                        // Activity, or the cast throws ClassCastException.
                        if (requestCode == -999) {
                            // 使用startActivity启动，适用于无需接收返回结果的场景
                            context.startActivity(intent)
                        } else {
                            // 使用startActivityForResult启动，适用于需要接收返回结果的场景
                            (context as Activity).startActivityForResult(intent, requestCode)
                        }
                    }
                }

                override fun onExternalUrl(url: String) {
                    context?.let {
                        try {
                            // Any exception, such as having no app to handle the URI, is caught
                            // and only logged.
                            it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }
}
