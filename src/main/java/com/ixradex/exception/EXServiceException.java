/*
 * Checked exception that carries a numeric error code and its own error message next to the usual
 * Throwable message and cause. The code defaults to -1 and the message to null, and the
 * constructors that take only a string or a cause leave both at those defaults.
 */
package com.ixradex.exception;

public class EXServiceException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errorCode = -1;
	private String errorMsg = null;

	public EXServiceException() {
		super();
	}

	public EXServiceException(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	/**
	 * The text goes only into errorMsg, so the Throwable detail message stays null and
	 * getMessage() returns null.
	 */
	public EXServiceException(int errorCode, String msg) {
		super();
		this.errorCode = errorCode;
		this.errorMsg = msg;
	}

	/**
	 * Keeps the given exception as the cause and copies its code and errorMsg, so wrapping keeps
	 * both.
	 */
	public EXServiceException(EXServiceException exception) {
		super(exception);
		this.errorCode = exception.errorCode;
		this.errorMsg = exception.errorMsg;
	}

	public EXServiceException(String detailMessage) {
		super(detailMessage);
	}

	public EXServiceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public EXServiceException(Throwable throwable) {
		super(throwable);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
