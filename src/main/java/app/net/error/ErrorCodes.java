package app.net.error;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.meshow.room.R;

import app.error2.ErrorMessages;

/**
 * Error codes of the live side's two server layers (HttpTask and Retrofit) as the text the user
 * sees. The code-to-text table is ErrorMessages; a code it does not know gets the generic
 * unknown-error text.
 */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    public static String getErrorMessage(long errorCode) {
        return LibApplication.getAppContext().getString(ErrorMessages.getErrorStringRes((int) errorCode));
    }

    /**
     * A failure the app has no text for: a non-zero code whose message is the generic
     * unknown-error text. Those are shown in the unknown-error dialog with their code.
     */
    public static boolean isUnknownError(long errorCode, String message) {
        if (errorCode == 0) {
            return false;
        }
        return LibApplication.getAppContext().getString(R.string.kk_error_unknow).equals(message);
    }
}
