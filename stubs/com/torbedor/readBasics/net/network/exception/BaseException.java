package com.torbedor.readBasics.net.network.exception;

/**
 * Stand-in for the host app's network library: why a request failed.
 */
public class BaseException extends Exception {
    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
