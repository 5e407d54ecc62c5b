package com.torbedor.readBasics.net.network.response;

/**
 * Stand-in for the host app's network library: what a failed request got, its HTTP status (-1
 * when there was no answer) and the reason.
 */
public class ExceptionResponse {
    public int code;
    public String msg;

    public ExceptionResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
