/*
 * Maps common-module error codes to a display message and a display type, and returns both as a
 * ConfigItem through the ConfigSource interface. getConfig asks messageFor for the text and
 * errorType for the type. It treats a code as known only when that text differs from the generic
 * base_error string, and returns null otherwise. Both lookups are open and kept as separate
 * tables, so codes that share a message can still get different types.
 */
package app.config

import com.galmeto.commonbase.R
import com.galmeto.commonbase.base.LibApplication

/**
 * 通用错误码映射实现类
 * <p>
 * 定义通用模块错误码映射关系
 */
open class CommonErrorMapper : ConfigSource {
    /**
     * 为通用错误码补充文案和显示类型
     */
    override fun getConfig(code: Long): ConfigItem? {
        // messageFor runs twice per call, and each run reads string resources through the
        // application context. For an unmapped code such as 12345 both runs return the base_error
        // text, so the comparison fails and null is returned instead of an item.
        return if (LibApplication.getAppContext()
                .getString(R.string.base_error) != messageFor(code)
        ) ConfigItem(code, messageFor(code), errorType(code)) else null
    }

    /**
     * 根据错误码返回文案
     * <p>
     * 仅覆盖通用错误码
     */
    open fun messageFor(code: Long): String {
        // The default resource id also marks "no match": any code missing from the when below
        // keeps it.
        val default = R.string.base_error
        var errorRes = default
        when (code) {
            30001005L -> {
                errorRes = R.string.error_token_out_content
            }
            30001007L -> {
                errorRes = R.string.error_visitor
            }
            30002001L -> {
                errorRes = R.string.error_visitor
            }
            105L -> {
                errorRes = R.string.error_no_network
            }
            30000002L -> {
                errorRes = R.string.product_need_update
            }
            10100114L -> {
                errorRes = R.string.ban_account
            }
            30000003L -> {
                errorRes = R.string.error_title
            }
            30000004L -> {
                errorRes = R.string.error_title
            }
            10000001L -> {
                errorRes = R.string.module_error
            }
            30000001L -> {
                errorRes = R.string.module_error
            }
            10001001L -> {
                errorRes = R.string.illegal_sms_type
            }
            10001002L -> {
                errorRes = R.string.illegal_mobile_number
            }
            10001003L -> {
                errorRes = R.string.submit_too_frequently
            }
            10001004L -> {
                errorRes = R.string.sms_sending_daily_limit
            }
            // These eight codes share the daily-limit text with 10001004, but errorType splits
            // them: 10502001–10502005 get type 0, while 10100115–10100117 get type 9.
            10502001L, 10502002L, 10502003L, 10502004L, 10502005L, 10100115L, 10100116L, 10100117L -> {
                errorRes = R.string.sms_sending_daily_limit
            }
            10510034L -> {
                errorRes = R.string.need_new_people
            }
            10510035L -> {
                errorRes = R.string.already_redeemed
            }
            10510036L -> {
                errorRes = R.string.invalid_redeemed
            }
            10101002L -> {
                errorRes = R.string.authentication_failed
            }
            10101003L -> {
                errorRes = R.string.save_authentication_failed
            }
            10101004L -> {
                errorRes = R.string.authentication_used
            }
            10101005L -> {
                errorRes = R.string.authentication_limit
            }
            10101006L -> {
                errorRes = R.string.authentication_incompatible
            }
            10800042L -> {
                errorRes = R.string.authentication_incompatible
            }
            10800043L -> {
                errorRes = R.string.authentication_incompatible
            }
        }
        // Both branches end in getString(errorRes), because in the else branch errorRes equals
        // default.
        val errorInfo =
            if (errorRes != default) LibApplication.getAppContext().getString(errorRes) else LibApplication.getAppContext()
                .getString(default)
        return errorInfo
    }

    /**
     * 根据错误码返回展示类型
     * <p>
     * 通用模块不同错误码展示方式不同
     */
    open fun errorType(code: Long): Int {
        val type: Int
        // Branches are tested in order and the first match wins; unlisted codes fall to 2. 404
        // here and 0 below have no entry in messageFor, so getConfig returns null for them. Their
        // types appear only when errorType is called directly or a subclass maps their text.
        type = if (code == 404L) {
            1
        } else if ((code == 0L) || (code == 105L) || (code == 10000001L) || (code == 30000001L) || (code == 10001001L) || (code == 10001002L) || (code == 10001003L) || (code == 10001004L) || (code == 10502001L) || (code == 10502002L) || (code == 10502003L) || (code == 10502004L) || (code == 10502005L) || (code == 10510034L) || (code == 10510035L) || (code == 10510036L) || (code == 10101002L) || (code == 10101003L) || (code == 10101004L) || (code == 10101005L) || (code == 10101006L)
        ) {
            0
        } else if (code == 30000002L) {
            6
        } else if ((code == 30001005L) || (code == 30001007L) || (code == 30002001L)) {
            5
        }else if (code == 10100114L) {
            7
        } else if (
            (code == 30000004L) ||
            (code == 10800043L) ||
            (code == 10100115L) ||
            (code == 10100116L) ||
            (code == 10100117L)
        ) {
            // 30000004 gets 9 here, while 30000003, which shows the same error_title text, gets 8
            // in the next branch; 10800042 and 10800043 split the same way.
            9
        } else if ((code == 30000003L) || (code == 10800042L)) {
            8
        } else {
            2
        }
        return type
    }

    companion object
}
