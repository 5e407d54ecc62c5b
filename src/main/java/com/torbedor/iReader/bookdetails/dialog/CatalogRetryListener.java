/*
 * Retries the catalogue load when the error placeholder is tapped. With no network the tap is
 * ignored and the placeholder stays. Otherwise it shows the loading state, hides the placeholder
 * and asks the presenter for the same collection again.
 */
package com.torbedor.iReader.bookdetails.dialog;

import android.view.View;

import com.torbedor.network.NetWorkUtil;
import com.torbedor.utils.ContextUtils;
import com.torbedor.utils.ViewUtil;

final class CatalogRetryListener implements View.OnClickListener {

    private CatalogListDialog catalogDialog;

    CatalogRetryListener(CatalogListDialog dialog) {
        catalogDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!NetWorkUtil.isNetworkAvailable(ContextUtils.getContext())) {
            return;
        }
        if (catalogDialog.presenter != null) {
            // The answer comes back through onCatalogSucceed or onCatalogFailure, and both turn
            // the loading state off.
            catalogDialog.setLoading(true);
            ViewUtil.goneView(catalogDialog.errorPlaceContainer);
            catalogDialog.presenter.getCatalog(catalogDialog.collectionId);
        }
    }
}
