/*
 * Receives the chosen province, city and area entries as one selection.
 */
package app.address.callback;

import app.address.model.AddressArea;

public interface AreaSelectionCallback {
    void onAreaSelected(AddressArea provinceArea, AddressArea cityArea, AddressArea areaArea);
}
