/*
 * Turns live-module error codes into a ConfigItem holding the code, a localized message and a type
 * number. getConfig calls getErrorMessage and returns null when the text equals the base_error
 * string; otherwise it builds the item from both lookups. Codes 10800005 and 10800006 get their
 * own strings and type 1, and subclasses may override either lookup.
 */
package app.core.error

import app.config.ConfigItem
import app.config.ConfigSource
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.module_live.R

/**
 * 直播模块错误码解析类
 * @suppress
 */
open class LiveErrorMapper : ConfigSource {

    override fun getConfig(errorCode: Long): ConfigItem? {
        // 只有命中特定错误码时才返回配置，否则返回 null
        if (LibApplication.getAppContext().getString(R.string.base_error) != getErrorMessage(errorCode)) {
            return ConfigItem(errorCode, getErrorMessage(errorCode), getErrorType(errorCode))
        }
        return null
    }

    companion object {

    }

    open fun getErrorMessage(errorCode: Long): String {
        var stringRes: Int = R.string.base_error

        //在识别基本错误码的基础上, 绑定相应的字符串
        when (errorCode) {
            10800005L -> {
                stringRes = R.string.live_request_error
            }
            10800006L -> {
                stringRes = R.string.live_already_received
            }
            else -> stringRes = R.string.base_error
        }
        return LibApplication.getAppContext().getString(stringRes)
    }

    open fun getErrorType(errorCode: Long): Int {
        var stringRes = 2
        when (errorCode) {
            10800005L -> {
                stringRes = 1
            }
            10800006L -> {
                stringRes = 1
            }
        }

        return stringRes
    }
}
