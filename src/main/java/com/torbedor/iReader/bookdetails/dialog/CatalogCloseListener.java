/*
 * Closes the catalogue dialog when its close view is tapped, through the dialog's dismiss(), which
 * acts only while the dialog is showing.
 */
package com.torbedor.iReader.bookdetails.dialog;

import android.view.View;

final class CatalogCloseListener implements View.OnClickListener {

    private CatalogListDialog catalogDialog;

    CatalogCloseListener(CatalogListDialog dialog) {
        catalogDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        catalogDialog.dismiss();
    }
}
