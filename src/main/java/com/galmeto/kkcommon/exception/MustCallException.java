/*
 * Unchecked exception for a required call that was skipped. The two-name constructors build "Must
 * first call <method> in <caller>".
 */
package com.galmeto.kkcommon.exception;

public class MustCallException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public MustCallException() {
	}

    public MustCallException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MustCallException(String methodName, String callerName) {
        super("Must first call " + methodName + " in " + callerName);
    }
    public MustCallException(Throwable throwable) {
        super(throwable);
    }
    public MustCallException(String callerName) {
        super(callerName);
    }
    /**
     * Uses the class's simple name, e.g. "BaseDialog"; a null class throws NullPointerException.
     */
    public MustCallException(String methodName, Class callerName) {
        this(methodName, callerName.getSimpleName());
    }
}
