/*
 * Implements the catalogue-dialog entry points of IBookDetailsProvider. Each overload builds a
 * CatalogListDialog from the total count, collection id, book id and click listener, then shows
 * it. The first two overloads show nothing when the activity is null or finishing, and the first
 * one passes an empty string as the book id.
 */
package com.torbedor.iReader.bookdetails.provider;

import android.app.Activity;
import android.os.Bundle;

import com.torbedor.base.listener.OnCatalogClickListener;
import com.torbedor.base.router.IBookDetailsProvider;
import com.torbedor.iReader.bookdetails.dialog.CatalogListDialog;

public class BookDetailsProvider implements IBookDetailsProvider {
    @Override
    public void showCatalogDialog(int totalCount, String collectionId, Activity activity, OnCatalogClickListener listener) {
        if (activity != null && !activity.isFinishing()) {
            new CatalogListDialog(activity, totalCount, collectionId, "", listener).show();
        }
    }

    @Override
    public void showCatalogDialog(int totalCount, String collectionId, String bookId, Activity activity, OnCatalogClickListener listener) {
        // Same as the overload above, but with a bookId passed through.
        if (activity != null && !activity.isFinishing()) {
            new CatalogListDialog(activity, totalCount, collectionId, bookId, listener).show();
        }
    }

    @Override
    public void showCatalogDialog(int totalCount, String collectionId, String bookId, Bundle bundle, Activity activity, OnCatalogClickListener listener) {
        // This overload builds and shows the dialog without checking the activity. When a bundle
        // is given, its plugin_name and plugin_ver are copied onto the dialog, and
        // Bundle.getString returns null for a key that is absent.
        CatalogListDialog catalogListDialog = new CatalogListDialog(activity, totalCount, collectionId, bookId, listener);
        if (bundle != null) {
            catalogListDialog.setPlugin_name(bundle.getString("plugin_name"));
            catalogListDialog.setPlugin_ver(bundle.getString("plugin_ver"));
        }
        catalogListDialog.show();
    }

}
