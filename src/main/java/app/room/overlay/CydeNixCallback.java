package app.room.overlay;

import com.galmeto.kkcommon.struct.CydeNixDetailBean;

/**
 * Receives the result of a cash bag detail load: the detail, a cancel, or an error message.
 */
public interface CydeNixCallback {
    void onCydeNixLoaded(CydeNixDetailBean detail);
    void onCydeNixCancelled();
    void onCydeNixError(String message);
}
