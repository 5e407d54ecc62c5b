package com.torbedor.login.fee;

import com.torbedor.login.open.config.ZYPlatformMedia;

/**
 * Stand-in for the host app's billing callbacks.
 */
public interface ZYPayListener {
    void onSucceed(ZYPlatformMedia zyPlatformMedia, String pathOrUrl);

    void onAutoBuyClick(boolean success);

    void onError(ZYPlatformMedia zyPlatformMedia, String errorCode, String errorMsg);

    void onBuyBookSucceed(String s);
}
