package com.torbedor.readBasics.net.network.callback;

import com.torbedor.readBasics.net.network.exception.BaseException;
import com.torbedor.readBasics.net.network.response.ExceptionResponse;
import com.torbedor.readBasics.net.network.response.NetResponse;

/**
 * Stand-in for the host app's network library: receives a request's outcome on the main thread.
 * The JSON answer is parsed into the subclass's type argument T.
 */
public abstract class RequestListener<T> {
    public abstract void onSuccess(NetResponse<T> response);

    public abstract void onFailure(ExceptionResponse response, BaseException exception);
}
