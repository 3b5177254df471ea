// Stand-in for the Huawei OBS SDK: a failed OBS request, with the HTTP status and the error OBS answered with.
package com.obs.services.exception;

public class ObsException extends RuntimeException {

    private int responseCode = -1;
    private String errorCode;
    private String errorMessage;
    private String errorRequestId;
    private String errorHostId;

    public ObsException(String message) {
        super(message);
        this.errorMessage = message;
    }

    public ObsException(String message, Throwable cause) {
        super(message, cause);
        this.errorMessage = message;
    }

    public ObsException(int responseCode, String errorCode, String errorMessage, String errorRequestId,
                        String errorHostId) {
        super(errorMessage != null ? errorMessage : "OBS answered " + responseCode);
        this.responseCode = responseCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorRequestId = errorRequestId;
        this.errorHostId = errorHostId;
    }

    /** The HTTP status of the answer, or -1 when no answer came. */
    public int getResponseCode() {
        return responseCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorRequestId() {
        return errorRequestId;
    }

    public String getErrorHostId() {
        return errorHostId;
    }
}
