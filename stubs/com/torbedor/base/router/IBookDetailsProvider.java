package com.torbedor.base.router;

import android.app.Activity;
import android.os.Bundle;

import com.torbedor.base.listener.OnCatalogClickListener;
import com.torbedor.router.api.IProvider;

/**
 * Stand-in for the host app's contract of this plug-in's provider, through which other plug-ins
 * show a collection's catalogue dialog.
 */
public interface IBookDetailsProvider extends IProvider {
    void showCatalogDialog(int totalCount, String collectionId, Activity activity, OnCatalogClickListener listener);

    void showCatalogDialog(int totalCount, String collectionId, String bookId, Activity activity, OnCatalogClickListener listener);

    void showCatalogDialog(int totalCount, String collectionId, String bookId, Bundle bundle, Activity activity, OnCatalogClickListener listener);
}
