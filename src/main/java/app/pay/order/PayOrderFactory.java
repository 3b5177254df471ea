/*
 * Maps pay-order error codes from the server to localized messages for the config lookup, and
 * returns null for codes it does not know.
 */
package app.pay.order;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.lib_pay.R;

import app.config.ConfigItem;
import app.config.ConfigSource;

public class PayOrderFactory implements ConfigSource{
    @Override
    public ConfigItem getConfig(long code) {
        // For an unmapped code, getErrorMessage falls back to the base_error text, so a match here
        // means no ConfigItem is made. For example, 10401002 yields an item with the already-paid
        // text and state 0, while 5 yields null.
        if (LibApplication.getInstance().getString(R.string.base_error).equals(getErrorMessage(code))) {
            return null;
        }
        return new ConfigItem(code, getErrorMessage(code), getOrderState(code));
    }

    public String getErrorMessage(long code) {
        String defaultMessage = LibApplication.getInstance().getString(R.string.base_error);
        // id stays base_error unless one of the nine codes from 10401001 to 10401009 matches.
        int id = R.string.base_error;

        if (code == 10401001L) id = R.string.pay_order_not_exist;
        else if (code == 10401002L) id = R.string.pay_order_already_paied;
        else if (code == 10401003L) id = R.string.pay_order_commit_pay_too_much;
        else if (code == 10401004L) id = R.string.pay_order_third_commit_failed;
        else if (code == 10401005L) id = R.string.pay_order_creat_failed;
        else if (code == 10401006L) id = R.string.pay_order_third_back_order_failed;
        else if (code == 10401007L) id = R.string.pay_order_back_order_failed;
        else if (code == 10401008L) id = R.string.pay_order_pay_type_not_exist;
        else if (code == 10401009L) id = R.string.pay_order_amount_too_large;

        if (id == R.string.base_error) {
            return defaultMessage;
        }
        return LibApplication.getInstance().getString(id);
    }

    public int getOrderState(long code) {
        // Every code gets state 0 here.
        return 0;
    }

}
