/*
 * Sorts a URL string into one of three callback paths: a room with ids parsed from the query, an
 * in-app web page, or an external link. URLs with a recognized prefix are checked for room
 * parameters first. Any other URL is split by the caller's isExternal flag. A bad number in the
 * query ends routing with no callback.
 */
package app.util3

import android.net.Uri

/**
 * URL路由解析工具
 * 统一处理各种类型的URL解析和跳转
 */
object UrlRouter {
    
    /**
     * URL类型回调接口
     */
    interface UrlCallback {
        fun onRoom(roomId: Long, roomSource: Int, screenType: Int)
        fun onWebUrl(url: String)
        fun onExternalUrl(url: String)
    }
    
    /**
     * 处理URL跳转
     * @param url 待处理的URL  
     * @param isExternal 是否是外部链接
     * @param callback URL类型回调
     */
    fun route(url: String?, isExternal: Boolean?, callback: UrlCallback?) {
        // Null or blank input produces no callback at all.
        if (url.isNullOrBlank()) return
        
        if (isSupportedUrl(url)) {
            // 支持的URL格式 - 尝试解析房间信息
            val uri = Uri.parse(url)
            // A non-numeric roomid, roomId, roomSource or screenType throws NumberFormatException,
            // which is only logged, so no callback fires.
            try {
                // 尝试获取roomId和roomSource参数
                val roomid = uri.getQueryParameter("roomid")
                val roomId = uri.getQueryParameter("roomId")
                var defaultRoomId = 0L

                // Lowercase roomid wins when both spellings are present; for example,
                // roomid=5&roomId=9 yields 5.
                if (!roomid.isNullOrBlank()) {
                    defaultRoomId = roomid.toLong()
                } else if (!roomId.isNullOrBlank()) {
                    defaultRoomId = roomId.toLong()
                }

                val roomSourceStr = uri.getQueryParameter("roomSource")
                // Defaults when the parameter is absent are roomSource 1 and screenType 2.
                var roomSource = 1
                if (!roomSourceStr.isNullOrBlank()) {
                    roomSource = roomSourceStr.toInt()
                }

                val screenTypeStr = uri.getQueryParameter("screenType")
                var screenType = 2
                if (!screenTypeStr.isNullOrBlank()) {
                    screenType = screenTypeStr.toInt()
                }
                
                // A zero or negative id, or one that is missing, falls back to onWebUrl, so a
                // recognized host without a room id still opens as a page.
                if (defaultRoomId > 0L) {
                    // 成功解析到房间ID
                    callback?.onRoom(defaultRoomId, roomSource, screenType)
                } else {
                    // 没有解析到房间ID，当作网页处理
                    callback?.onWebUrl(url)
                }
            } catch (e: NumberFormatException) {
                // 参数格式不正确
                e.printStackTrace()
            }
        } else if (isExternal!!) {
            // 外部链接
            callback?.onExternalUrl(url)
        } else {
            // 普通网页
            callback?.onWebUrl(url)
        }
    }
    
    /**
     * 检查URL是否是支持的格式
     */
    fun isSupportedUrl(url: String?): Boolean {
        // The last two prefixes include the first two, so any URL on those two hosts counts as
        // supported whether or not it carries roomid. When this returns false, route dereferences
        // isExternal with !!, so the flag must not be null.
        return url != null && (
            url.startsWith("http://www.live1.example/m/?roomid=") ||
            url.startsWith("http://www.live5.example/m/?roomid=") ||
            url.startsWith("liveapp://room?roomId=") || 
            url.startsWith("http://www.live1.example/") ||
            url.startsWith("http://www.live5.example/")
        )
    }
}
