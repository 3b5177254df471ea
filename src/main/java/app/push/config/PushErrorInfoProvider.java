/*
 * Maps numeric push error codes to ConfigItem entries that hold localized messages.
 * getErrorMessage picks a string resource for codes 10014 and 10015 and falls back to the
 * base_error text. getConfig returns null whenever the message equals that base text, so
 * unrecognized codes give no item.
 */
package app.push.config;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.push.R;

import app.config.ConfigItem;
import app.config.ConfigSource;

public class PushErrorInfoProvider implements ConfigSource {

    public PushErrorInfoProvider() {

    }

    @Override
    public ConfigItem getConfig(long code) {
        int baseCodeResId = R.string.base_error;
        // This compares the resolved text, not the resource ids. It calls getErrorMessage again
        // when building the item.
        if (LibApplication.getInstance().getString(baseCodeResId).equals(getErrorMessage(code))) {
            return null;
        } else {
            return new ConfigItem(code, getErrorMessage(code), getErrorCode(code));
        }
    }

    public int getErrorCode(long code) {
        // Returns 0 for every code, so each ConfigItem gets 0 as its third argument.
        return 0;
    }

    public String getErrorMessage(long code) {
        String baseResId;
        int baseCodeResId = R.string.base_error;
        baseResId = LibApplication.getInstance().getString(baseCodeResId);

        int resultCodeId = baseCodeResId;
        if (code == 10014L) {
            resultCodeId = R.string.push_client_id_is_empty;
        } else if (code == 10015L) {
            resultCodeId = R.string.push_client_id_is_already_binded;
        }

        if (resultCodeId == baseCodeResId) {
            return baseResId;
        } else {
            return LibApplication.getInstance().getString(resultCodeId);
        }
    }
}
