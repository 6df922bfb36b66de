/*
 * Checked exception for network-layer failures; it adds no state and only forwards the four
 * standard Throwable constructors to Exception.
 */
package com.ixradex.exception;

public class EXNetException extends Exception {
    private static final long serialVersionUID = 1L;

    public EXNetException() {
        super();
    }

    public EXNetException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EXNetException(String detailMessage) {
        super(detailMessage);
    }

    public EXNetException(Throwable throwable) {
        super(throwable);
    }
}
