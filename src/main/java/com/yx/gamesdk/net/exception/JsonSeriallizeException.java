package com.yx.gamesdk.net.exception;

/**
 * Repackage the JSON exceptions to allow for a common error handling structure.
 *
 */
public class JsonSeriallizeException extends RuntimeException {
    private static final long serialVersionUID = -4581861165527558640L;

    public JsonSeriallizeException(Exception ex) {
        super(ex);
    }

    public JsonSeriallizeException(String errMessage) {
        super(errMessage);
    }
}
