package com.torbedor.base.router;

import android.app.Activity;
import android.os.Bundle;

import com.torbedor.router.api.IProvider;

/**
 * Stand-in for the host app's contract of the reader plug-in.
 */
public interface IReaderProvider extends IProvider {
    void openBook(Activity activity, int bookId, int type, String log, Bundle bundle);
}
