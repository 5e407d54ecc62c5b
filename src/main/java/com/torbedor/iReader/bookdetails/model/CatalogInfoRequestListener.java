/*
 * Marks the catalogue side of one getCatalogInfo call finished, on success or failure alike, and
 * asks the model to complete the join.
 */
package com.torbedor.iReader.bookdetails.model;

import com.torbedor.iReader.bookdetails.bean.CatalogueListResponse;
import com.torbedor.readBasics.net.network.callback.RequestListener;
import com.torbedor.readBasics.net.network.exception.BaseException;
import com.torbedor.readBasics.net.network.response.ExceptionResponse;
import com.torbedor.readBasics.net.network.response.NetResponse;

/**
 * Receives the catalogue list; the model then joins it with the progress results from
 * CatalogStateListener.
 */
final class CatalogInfoRequestListener extends RequestListener<CatalogueListResponse> {

    private CatalogInfoModel model;
    private CatalogModel.CatalogCallback callback;
    /**
     * The model's counter as it stood after getCatalogInfo incremented it. For example, the first
     * call runs with 1; once a second call makes it 2, answers tagged 1 are dropped.
     */
    private int loadId;

    CatalogInfoRequestListener(CatalogInfoModel model, CatalogModel.CatalogCallback callback) {
        this.model = model;
        loadId = model.loadId;
        this.callback = callback;
    }

    @Override
    public final void onFailure(ExceptionResponse response, BaseException exception) {
        if (loadId != model.loadId) {
            return;
        }
        // A failure leaves catalogues null, so when progress is also done the model reports
        // failure with code -1.
        model.detailsLoaded = 1;
        model.onNetworkRequestDone(callback);
    }

    @Override
    public final void onSuccess(NetResponse<CatalogueListResponse> response) {
        if (loadId != model.loadId) {
            return;
        }
        model.detailsLoaded = 1;
        // A non-zero code likewise leaves catalogues null and ends in that -1 failure.
        if (response.body != null && response.body.code == 0) {
            model.catalogues = response.body.body;
        }
        model.onNetworkRequestDone(callback);
    }
}
