/*
 * Maps a numeric error code to a localized message and a type, and offers the pair as a
 * ConfigSource entry only for the codes it recognizes.
 */
package app.error

import app.config.ConfigItem
import app.config.ConfigSource
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.meshow.room.R

open class BaseErrorProvider : ConfigSource {
    override fun getConfig(code: Long): ConfigItem?
    {
        // A message equal to the generic base_error text marks the code as unknown, so no item is
        // built; e.g. 30000020 gives the sensitive_error text with type 1, while any other code
        // gives null.
        if(LibApplication.getInstance().getString(R.string.base_error) !=getErrorMessage(code))
        {
            return ConfigItem(code, getErrorMessage(code), getErrorType(code))
        }
        return null
    }
    open fun getErrorMessage(code: Long): String {
        var error = LibApplication.getInstance().getString(R.string.base_error)
        val stringId = if (code == 10800008L) {
            R.string.no_redemption_record
        } else if (code == 10800009L) {
            R.string.exchange_error
        } else if (code == 30000020L) {
            R.string.sensitive_error
        } else {
            R.string.base_error
        }
        // Only a matched code replaces the preset generic text.
        if (stringId != R.string.base_error) {
            error = LibApplication.getInstance().getString(stringId)
        }
        return error
    }
    // 已知错误码返回1，其余返回2
    open fun getErrorType(processCode: Long): Int {
        return if (processCode == 10800008L) {
            1
        } else if (processCode == 10800009L) {
            1
        } else if (processCode == 30000020L) {
            1
        } else {
            2
        }
    }

    companion object
}
