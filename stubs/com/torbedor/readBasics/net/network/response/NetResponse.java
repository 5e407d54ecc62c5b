package com.torbedor.readBasics.net.network.response;

/**
 * Stand-in for the host app's network library: a parsed answer.
 */
public class NetResponse<T> {
    public T body;

    public NetResponse(T body) {
        this.body = body;
    }
}
