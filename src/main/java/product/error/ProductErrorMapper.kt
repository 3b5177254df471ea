/*
 * Maps product error codes to a ConfigItem that carries a localized message and a type. getConfig
 * returns null when the code's message text equals the generic base_error text, which is what
 * unmapped codes produce. Both lookups are open, so subclasses can add codes.
 */
package product.error

import app.config.ConfigItem
import app.config.ConfigSource
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.module_product.R

open class ProductErrorMapper: ConfigSource {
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
        // res starts as the base_error resource id and serves as the "unmapped" marker.
        var res = content
        when (errorCode) {
            //品牌不存在
            102002001L -> res =R.string.product_brand_not_exist


        }
        if (res != content) {
            return LibApplication.getAppContext().getString(res)
        } else {
            return baseMessage
        }
    }

    open fun getErrorType(errorCode: Long): Int {
        return when (errorCode) {
            // Brand-not-found gets type 0. Every other code gets type 2.
            102002001L -> 0

            else -> 2
        }
    }
}
