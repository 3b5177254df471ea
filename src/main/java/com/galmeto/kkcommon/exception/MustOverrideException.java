/*
 * Unchecked exception for a method a subclass must override. The two-name constructors build "Must
 * override <method> in <caller>".
 */
package com.galmeto.kkcommon.exception;

public class MustOverrideException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public MustOverrideException() {
	}

    public MustOverrideException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MustOverrideException(String methodName, String callerName) {
        super("Must override " + methodName + " in " + callerName);
    }
    public MustOverrideException(Throwable throwable) {
        super(throwable);
    }
    public MustOverrideException(String callerName) {
        super(callerName);
    }
    /**
     * Uses the class's simple name, e.g. "BaseFragment"; a null class throws NullPointerException.
     */
    public MustOverrideException(String methodName, Class callerName) {
        this(methodName, callerName.getSimpleName());
    }
}
