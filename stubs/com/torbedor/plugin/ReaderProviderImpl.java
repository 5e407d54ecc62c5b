package com.torbedor.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torbedor.base.router.IReaderProvider;

/**
 * Stand-in for the reader plug-in's provider, which the host registers at
 * "/plugin/pluginwebdiff_reader_shortstory/ReaderProviderImpl". The reader is a renderer and is
 * not rebuilt: it logs, under the tag "ReaderProviderImpl", what it was asked to open.
 */
public class ReaderProviderImpl implements IReaderProvider {
    @Override
    public void openBook(Activity activity, int bookId, int type, String log, Bundle bundle) {
        Log.i("ReaderProviderImpl", "openBook book_id=" + bookId + " type=" + type + " log=" + log
                + " position=" + bundle.getString("BUNDLE_KEY_OPEN_POSITION"));
    }
}
