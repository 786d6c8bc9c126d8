package com.yx.gamesdk.net.exception;

/**
 * Repackage the JSON exceptions to allow for a common error handling structure.
 *
 */
public class JsonSerializeException extends RuntimeException {
    private static final long serialVersionUID = -4581861165527558640L;

    /**
     * Unchecked, so parsing code can throw it without declaring it; the original exception is kept
     * as the cause.
     */
    public JsonSerializeException(Exception ex) {
        super(ex);
    }

    public JsonSerializeException(String errMessage) {
        super(errMessage);
    }
}
