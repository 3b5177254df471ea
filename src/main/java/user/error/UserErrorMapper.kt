/*
 * Maps two user-module error codes to their texts and one shared display type, using the same
 * scheme as CommonErrorMapper. getConfig builds a ConfigItem only when messageFor returns
 * something other than the base_error text, and returns null for every other code.
 */
package user.error

import app.config.ConfigItem
import app.config.ConfigSource
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.module_user.R

/**
 * 用户模块错误码映射
 * <p>
 * 补充用户模块常用错误码文案
 */
open class UserErrorMapper : ConfigSource {
    /**
     * 补充用户模块错误码文案
     */
    override fun getConfig(code: Long): ConfigItem? {
        return if (LibApplication.getAppContext()
                .getString(R.string.base_error) != messageFor(code)
        ) ConfigItem(code, messageFor(code), errorType(code)) else null
    }

    /**
     * 根据错误码返回用户模块文案
     * <p>
     * 当前覆盖数量上限和邀请达上限场景
     */
    open fun messageFor(code: Long): String {
        val default = R.string.base_error
        var errorRes = default
        when (code) {
            10100015L -> {
                errorRes = R.string.user_max_number
            }
            10100014L -> {
                errorRes = R.string.user_invitation_limit
            }
        }
        val errorInfo =
            if (errorRes != default) LibApplication.getAppContext().getString(errorRes) else LibApplication.getAppContext()
                .getString(default)
        return errorInfo
    }

    /**
     * 根据错误码返回用户模块展示类型
     */
    open fun errorType(code: Long): Int {
        // Only 10100015 and 10100014 get type 1; every other code gets 2, including codes that
        // getConfig would reject.
        val type: Int = if ((code == 10100015L) || (code == 10100014L)) {
            1
        } else {
            2
        }
        return type
    }

    companion object
}
