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
    void showCatalogDialog(int book_id, String title, Activity activity, OnCatalogClickListener listener);

    void showCatalogDialog(int book_id, String title, String cp_book_id, Activity activity, OnCatalogClickListener listener);

    void showCatalogDialog(int book_id, String title, String cp_book_id, Bundle bundle, Activity activity, OnCatalogClickListener listener);
}
