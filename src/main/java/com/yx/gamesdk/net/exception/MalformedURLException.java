package com.yx.gamesdk.net.exception;

/**
 * Repackaging the <code>MalformedURLException</code> to bubble errors up from
 * the binding layer that are related to invalid URLs.
 *
 */
public class MalformedURLException extends RuntimeException {
    private static final long serialVersionUID = -6578270022525782986L;

    /**
     * Unchecked, so callers need not declare it; the original exception is kept as the cause.
     */
    public MalformedURLException(Exception ex) {
        super(ex);
    }

    public MalformedURLException(String errMessage) {
        super(errMessage);
    }
}
