/*
 * Base popup type whose protected constructor passes a null content view to FullBottomPopup.
 */
package app.room.rank;

import app.popup.FullBottomPopup;

public class BaseRankPopup extends FullBottomPopup {
    protected BaseRankPopup() {
        super(null);
    }
}
