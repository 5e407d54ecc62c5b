/*
 * Handles the catalogue-state network response for a CatalogInfoModel. On success it copies the
 * collection title, the recently read entry and per-book progress into the model, then hands
 * control back through the model's onNetworkRequestDone. It reads and writes the model's fields
 * directly, so it shares that state with the model. Each instance captures the model's loadId when
 * it is built and ignores any response that arrives after that loadId has changed.
 */
package com.torbedor.iReader.bookdetails.model;

import android.text.TextUtils;

import com.torbedor.iReader.bookdetails.bean.CatalogStateBean;
import com.torbedor.iReader.bookdetails.bean.CatalogStateResponse;
import com.torbedor.readBasics.net.network.callback.RequestListener;
import com.torbedor.readBasics.net.network.exception.BaseException;
import com.torbedor.readBasics.net.network.response.ExceptionResponse;
import com.torbedor.readBasics.net.network.response.NetResponse;

final class CatalogStateListener extends RequestListener<CatalogStateResponse> {

    private CatalogInfoModel model;
    private CatalogModel.CatalogCallback callback;
    /**
     * Snapshot of model.loadId taken at construction, compared against the live value so that
     * stale responses can be dropped.
     */
    private int loadId;

    CatalogStateListener(CatalogInfoModel model, CatalogModel.CatalogCallback callback) {
        this.model = model;
        loadId = model.loadId;
        this.callback = callback;
    }

    @Override
    public final void onFailure(ExceptionResponse exceptionResponse, BaseException e) {
        // A changed loadId means a newer load has started, so returning here leaves both the model
        // and the callback untouched.
        if (loadId != model.loadId) {
            return;
        }
        // Both outcomes call markAllTaskFinish with the same argument before handing off, so the
        // model's completion bookkeeping runs whether or not the request succeeded.
        model.markAllTaskFinish(1);
        model.onNetworkRequestDone(callback);
    }

    @Override
    public final void onSuccess(NetResponse<CatalogStateResponse> response) {
        if (loadId != model.loadId) {
            return;
        }
        model.markAllTaskFinish(1);

        // A missing body, a non-zero code or a missing payload leaves title, recentlyRead and the
        // progress data unchanged, but onNetworkRequestDone still runs below.
        if (response.body != null
                && response.body.code == 0
                && response.body.body != null) {
            model.title = response.body.body.union_name;
            model.recentlyRead = response.body.body.recently_read;
            // a book_id of "0" is treated as no recent read record
            if (model.recentlyRead != null
                    && "0".equals(model.recentlyRead.book_id)) {
                model.recentlyRead = null;
            }
            model.progressList = response.body.body.progress_list;
            if (model.progressList != null
                    && !model.progressList.isEmpty()) {
                // Null entries and entries with an empty book_id are skipped, and the rest are
                // indexed by book_id. For example, entries with book_id "12" and "40" become two
                // keys.
                for (CatalogStateBean progress : model.progressList) {
                    if (progress != null
                            && !TextUtils.isEmpty(progress.book_id)) {
                        model.progressMap.put(progress.book_id, progress);
                    }
                }
            }
        }
        model.onNetworkRequestDone(callback);
    }
}
