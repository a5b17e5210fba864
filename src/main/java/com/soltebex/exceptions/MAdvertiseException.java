package com.soltebex.exceptions;

/**
 * A request the SDK refuses; the message says why.
 */
public class MAdvertiseException extends Exception {

    public MAdvertiseException(String message) {
        super(message);
    }
}
