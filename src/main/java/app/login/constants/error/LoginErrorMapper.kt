/*
 * Turns login-module error codes into a ConfigItem with the code, a localized message and a type
 * number. getConfig returns null whenever getErrorMessage yields the base_error text, so here only
 * the unregistered-user code produces an item, with type 0. Both lookups are open for subclasses
 * to extend.
 */
package app.login.constants.error

import app.config.ConfigItem
import app.config.ConfigSource
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.module_login.R

/**
 * 登录模块错误码解析类
 * @suppress
 */
open class LoginErrorMapper : ConfigSource {

    override fun getConfig(errorCode: Long): ConfigItem? {
        // 只有命中特定错误码时才返回配置，否则返回 null
        if (LibApplication.getAppContext().getString(R.string.base_error) != getErrorMessage(errorCode)) {
            return ConfigItem(errorCode, getErrorMessage(errorCode), getErrorType(errorCode))
        }
        return null
    }

    companion object {
        /**
         * 记录"未注册的用户"错误码
         */
        const val LOGIN_UNREGISTERERD_ERROR_CODE = 10100111
    }

    open fun getErrorMessage(errorCode: Long): String {
        var stringRes: Int = R.string.base_error

        //在识别基本错误码的基础上, 绑定相应的字符串
        when (errorCode) {
            // The Int constant is widened to Long to match the errorCode parameter.
            LOGIN_UNREGISTERERD_ERROR_CODE.toLong() -> {
                stringRes = R.string.login_unregistered
            }
            else -> stringRes = R.string.base_error
        }
        return LibApplication.getAppContext().getString(stringRes)
    }

    open fun getErrorType(errorCode: Long): Int {
        // Any code other than the unregistered one keeps type 2.
        var stringRes = 2
        when (errorCode) {
            LOGIN_UNREGISTERERD_ERROR_CODE.toLong() -> {
                stringRes = 0
            }
        }
        return stringRes
    }
}
