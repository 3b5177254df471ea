/*
 * Acts as a ConfigSource that builds ConfigItem entries by id, with text read from the
 * application's string resources and an item type of 0.
 */
package app.address.impl;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.lib_address.R;

import app.config.ConfigItem;
import app.config.ConfigSource;

public class AddressItemFactory implements ConfigSource {
    @Override
    public ConfigItem getConfig(long id) {

        // Returns null when the text equals the base_error string. Otherwise it builds an item and
        // reads the text a second time for it.
        String errorMsg = getErrorText(id);
        if (LibApplication.getInstance().getString(R.string.base_error).equals(errorMsg)) {
            return null;
        }
        return new ConfigItem(id, getErrorText(id), getItemType(id));
    }

    public String getErrorText(long id) {
        int errorIndex = R.string.base_error;

        String errorMsg = LibApplication.getInstance().getString(errorIndex);
        if (errorIndex == R.string.base_error) {
            return errorMsg;
        }

        return LibApplication.getInstance().getString(R.string.base_error);
    }

    public int getItemType(long id) {
        return 0;
    }
}
