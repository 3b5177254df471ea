/*
 * Turns lottery error codes into a localized message and an integer type, and offers them as a
 * ConfigItem through the ConfigSource contract. getConfig asks getErrorMessage for the text and
 * treats a result equal to the generic base_error string as an unknown code, returning null.
 * Unknown codes fall back to base_error text and type 2.
 */
package lottery.error

import app.config.ConfigItem
import app.config.ConfigSource
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.module_lottery.R

open class LotteryErrorMapper : ConfigSource {
   companion object {
   }

   override fun getConfig(code :Long) : ConfigItem? {
      // For a known code, getErrorMessage runs twice: once for this check and once to build the
      // item.
      if (LibApplication.getInstance().getString(R.string.base_error) != getErrorMessage(code)){
         return ConfigItem(code, getErrorMessage(code), getErrorType(code))
      }
      return null
   }

   open fun getErrorMessage(code :Long) : String{
      var id : Int = R.string.base_error
      when (code) {
         10501001L -> { id = R.string.lottery_user_order_does_not_exist }
         10501002L -> { id = R.string.lottery_cannot_be_scraped }
         10501003L -> { id = R.string.lottery_scrape_failed }
         10501004L -> { id = R.string.lottery_scratched_prize }
         10501005L -> { id = R.string.lottery_prize_has_expired }
      }
      if (id == R.string.base_error) {
         return LibApplication.getInstance().getString(id)
      }
      return LibApplication.getInstance().getString(id)
   }

   open fun getErrorType(code :Long) : Int{
      var type : Int = 2
      when (code) {
         10501001L -> { type = 1 }
         10501002L -> { type = 1 }
         10501003L -> { type = 1 }
         10501004L -> { type = 0 }
         10501005L -> { type = 1 }
      }
      return type
   }
}
