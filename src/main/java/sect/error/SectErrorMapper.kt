/*
 * Maps sect lottery error codes to a ConfigItem that carries a localized message and a type.
 * getConfig returns null when the code's message text matches the generic base_error text, which
 * is what unlisted codes get. The message and type lookups are separate, so codes that share a
 * message can still differ in type.
 */
package sect.error

import app.config.ConfigItem
import app.config.ConfigSource
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.module_sect.R

open class SectErrorMapper: ConfigSource {
    override fun getConfig(errorCode: Long): ConfigItem? {
        val content = LibApplication.getAppContext().getString(R.string.base_error)
        return if (!content.equals(getErrorMessage(errorCode))) {
            ConfigItem(errorCode, getErrorMessage(errorCode), getErrorType(errorCode))
        } else {
            null
        }
    }

    open fun getErrorMessage(errorCode: Long): String {
        val content = R.string.base_error
        val baseMessage = LibApplication.getAppContext().getString(content)
        // res starts as the base_error resource id. It stays unchanged for unlisted codes, which
        // then get the generic text.
        var res = content
        when (errorCode) {
            //订单不存在
            10501001L -> res =R.string.lottery_user_order_does_not_exist
            10501002L -> res =R.string.lottery_cannot_be_scraped
            10501003L -> res =R.string.lottery_scrape_failed
            10501004L -> res =R.string.lottery_scratched_prize
            // Three codes share the expired-prize message.
            10501005L, 10800045L, 10800046L -> res =R.string.lottery_prize_has_expired


        }
        if (res != content) {
            return LibApplication.getAppContext().getString(res)
        } else {
            return baseMessage
        }
    }

    /**
     * Type 1 covers four order and scratch errors, including 10501005. 10501004 gets type 0.
     * 10800045 and 10800046 get type 10 even though they share 10501005's message. All other codes
     * get 2.
     */
    open fun getErrorType(errorCode: Long): Int {
        return when (errorCode) {
                10501001L,
                10501002L,
                10501003L,
                10501005L -> 1
                10501004L -> 0
            10800046L, 10800045L -> 10
            else -> 2
        }
    }
}
