package app.mvvm.base

import android.content.Intent

/**
 * 用于接收intent监听返回数据
 */
interface IntentCallback {
    /**
     * 接收数据
     */
    fun onIntentReceived(intent: Intent?) {
        //默认空实现
    }

    /**
     * 接收新的intent
     */
    fun onNewIntent(intent: Intent?) {
        // 默认空实现
    }

    /**
     * 接收Activity返回的结果
     */
    fun onActivityResult(requestCode: Int, intent: Intent?) {
        // 默认空实现
    }
}
