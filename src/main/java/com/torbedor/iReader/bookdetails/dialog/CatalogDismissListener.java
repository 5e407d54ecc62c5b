/*
 * Runs each time the catalogue dialog is dismissed, whether by the close view, a back press or an
 * item click, and calls detachView on the dialog's presenter.
 */
package com.torbedor.iReader.bookdetails.dialog;

import android.content.DialogInterface;

final class CatalogDismissListener implements DialogInterface.OnDismissListener {

    private CatalogListDialog catalogDialog;

    CatalogDismissListener(CatalogListDialog dialog) {
        catalogDialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The presenter is null only for a dialog built with the no-argument constructor.
        if (catalogDialog.presenter != null) {
            catalogDialog.presenter.detachView();
        }
    }
}
