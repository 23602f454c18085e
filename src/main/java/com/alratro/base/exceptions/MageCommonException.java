/*
 * Checked exception that carries only a message, passed to Exception.
 */
package com.alratro.base.exceptions;

public class MageCommonException extends Exception {

    public MageCommonException(String message) {
        super(message);
    }
}
