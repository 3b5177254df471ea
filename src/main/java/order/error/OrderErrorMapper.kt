/*
 * Turns order error codes into a localized message and an integer type, exposed as a ConfigItem
 * through ConfigSource.getConfig. getConfig builds an item only when the resolved message differs
 * from the generic base_error text, so unmapped codes yield null. getErrorMessage and getErrorType
 * keep parallel when lists; a code added to one but not the other gets base_error text or type 2.
 */
package order.error

import app.config.ConfigItem
import app.config.ConfigSource
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.module_order.R

open class OrderErrorMapper : ConfigSource {
   companion object {
   }

   override fun getConfig(code :Long) : ConfigItem? {
      if (LibApplication.getInstance().getString(R.string.base_error) != getErrorMessage(code)){
         return ConfigItem(code, getErrorMessage(code), getErrorType(code))
      }
      return null
   }

   open fun getErrorMessage(code :Long) : String{
      var id : Int = R.string.base_error
      when (code) {
         10300005L -> { id = R.string.order_not_exist }
         10300006L -> { id = R.string.order_state_error }
         10300001L -> { id = R.string.order_operate_ohter_user }
         10300004L -> { id = R.string.order_cancel_error }
         10300009L -> { id = R.string.order_exceed_limit }
         10300002L -> { id = R.string.order_goods_not_exist }
         10300007L -> { id = R.string.order_insufficient_stock }
         10300003L -> { id = R.string.order_address_not_exist }
         // 10100009 lies outside the 10300xxx and 10700xxx codes around it, yet it is handled here
         // the same way.
         10100009L -> { id = R.string.order_only_vip_commit }
         10300011L -> { id = R.string.order_exceed_limit_amount }
         10300012L -> { id = R.string.order_overseas_goods_must_certified_by_real_name }
         10300013L -> { id = R.string.order_exceed_limit_goods }
         10700013L -> { id = R.string.order_can_not_use_consumption_fund }
         // 10700016 and 10300022 resolve to the same message string.
         10700016L -> { id = R.string.order_can_not_supprot_sku }
         10300022L -> { id = R.string.order_can_not_supprot_sku }
      }
      if (id == R.string.base_error) {
         return LibApplication.getInstance().getString(id)
      }
      return LibApplication.getInstance().getString(id)
   }

   open fun getErrorType(code :Long) : Int{
      var type : Int = 2
      when (code) {
         10300005L -> { type = 1 }
         10300006L -> { type = 1 }
         10300001L -> { type = 1 }
         10300004L -> { type = 1 }
         10300009L -> { type = 1 }
         10300002L -> { type = 1 }
         10300007L -> { type = 1 }
         10300003L -> { type = 1 }
         10100009L -> { type = 1 }
         10300011L -> { type = 1 }
         10300012L -> { type = 1 }
         // 10300013, 10700013, 10700016 and 10300022 get type 0; all other listed codes get type
         // 1, and unlisted codes keep 2.
         10300013L -> { type = 0 }
         10700013L -> { type = 0 }
         10700016L -> { type = 0 }
         10300022L -> { type = 0 }
      }
      return type
   }
}
