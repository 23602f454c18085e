package com.alratro.base.exceptions;

/**
 * Unchecked; MageHttp.download throws it when downloadName is an existing directory in downloadDir.
 */
public class MageRuntimeException extends RuntimeException {

    public MageRuntimeException(String message) {
        super(message);
    }
}
