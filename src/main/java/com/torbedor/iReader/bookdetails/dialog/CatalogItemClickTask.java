/*
 * Hands a clicked catalogue entry to the dialog's item-click listener after the dialog has been
 * dismissed. It passes the entry's book_id and a Bundle, which holds the entry's saved chapter_id
 * under the open-position key when the entry has reading progress.
 */
package com.torbedor.iReader.bookdetails.dialog;

import android.os.Bundle;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.fragment.BookDetailFragment;

final class CatalogItemClickTask implements Runnable {

    private CatalogueBean catalogue;
    private CatalogListDialog catalogDialog;

    CatalogItemClickTask(CatalogListDialog dialog, CatalogueBean bean) {
        catalogDialog = dialog;
        catalogue = bean;
    }

    @Override
    public final void run() {
        // A null entry, or a dialog without a listener, makes the task do nothing. The dialog is
        // dismissed either way.
        if (catalogDialog.itemClickListener != null && catalogue != null) {
            Bundle bundle = new Bundle();
            if (catalogue.stateBean != null) {
                // Without progress the bundle goes out empty.
                bundle.putString(BookDetailFragment.BUNDLE_KEY_OPEN_POSITION, catalogue.stateBean.chapter_id);
            }
            catalogDialog.itemClickListener.onItemClick(catalogue.book_id, bundle);
        }
    }
}
