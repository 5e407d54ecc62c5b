/*
 * Receives the reading-progress response for one getDetails call. It stores the recent-read
 * record, the progress list and a map of that list by book_id on the model. Both callbacks mark
 * the progress side done. When the detail side is done as well, they run the same join as
 * DetailsRequestListener, so the callback is answered from whichever listener finishes last.
 */
package com.torbedor.iReader.bookdetails.model;

import android.text.TextUtils;

import com.torbedor.iReader.bookdetails.bean.CatalogStateBean;
import com.torbedor.iReader.bookdetails.bean.CatalogStateResponse;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.readBasics.net.network.callback.RequestListener;
import com.torbedor.readBasics.net.network.exception.BaseException;
import com.torbedor.readBasics.net.network.response.ExceptionResponse;
import com.torbedor.readBasics.net.network.response.NetResponse;

final class ProgressRequestListener extends RequestListener<CatalogStateResponse> {

    private DetailsModel model;
    private DetailsModelApi.DetailsCallback callback;
    /**
     * The model's counter when this listener was made. Answers from an older call are ignored.
     */
    private int loadId;

    ProgressRequestListener(DetailsModel model, DetailsModelApi.DetailsCallback callback) {
        this.model = model;
        loadId = model.loadId;
        this.callback = callback;
    }

    @Override
    public final void onFailure(ExceptionResponse response, BaseException exception) {
        if (loadId != model.loadId) {
            return;
        }
        // A failure leaves progressList null, so the join reports onFailure with the detail
        // response's code and message. If the details succeeded with code 0, that is code 0.
        model.progressLoaded = 1;
        if (callback == null) {
            return;
        }
        // If the detail request is still pending, DetailsRequestListener runs the join later.
        if (model.detailsLoaded == 1 && model.progressLoaded == 1) {
            if (model.compilationInfo == null || model.catalogs == null || model.catalogs.isEmpty() || model.vipInfo == null || model.progressList == null) {
                callback.onFailure(model.responseCode, model.responseMsg);
                return;
            }
            for (CatalogueBean bean : model.catalogs) {
                if (bean == null || TextUtils.isEmpty(bean.book_id)) {
                    continue;
                }
                bean.stateBean = model.progressMap.get(bean.book_id);
                if (model.recentlyRead != null) {
                    bean.isLastRead = bean.book_id.equals(model.recentlyRead.book_id) && !TextUtils.isEmpty(model.recentlyRead.chapter_id);
                } else {
                    bean.isLastRead = false;
                }
            }
            if (model.recentlyRead != null && "0".equals(model.recentlyRead.book_id)) {
                model.recentlyRead = null;
            }
            callback.onSucceed(model.compilationInfo, model.catalogs, model.vipInfo, model.recentlyRead, model.progressList);
        }
    }

    @Override
    public final void onSuccess(NetResponse<CatalogStateResponse> response) {
        if (loadId != model.loadId) {
            return;
        }
        model.progressLoaded = 1;
        // Fields are set only for code 0 with a non-null inner body. Any other response leaves
        // progressList null and fails the join.
        if (response.body != null && response.body.code == 0 && response.body.body != null) {
            model.recentlyRead = response.body.body.recently_read;
            model.progressList = response.body.body.progress_list;
            // An empty list is kept and still passes the join's non-null check. Entries then
            // simply get no stateBean.
            if (model.progressList != null && !model.progressList.isEmpty()) {
                for (CatalogStateBean bean : model.progressList) {
                    if (bean != null && !TextUtils.isEmpty(bean.book_id)) {
                        // Entries with a null or empty book_id are skipped. For a duplicate
                        // book_id, the later entry replaces the earlier one.
                        model.progressMap.put(bean.book_id, bean);
                    }
                }
            }
        }

        if (callback == null) {
            return;
        }
        if (model.detailsLoaded == 1 && model.progressLoaded == 1) {
            if (model.compilationInfo == null || model.catalogs == null || model.catalogs.isEmpty() || model.vipInfo == null || model.progressList == null) {
                callback.onFailure(model.responseCode, model.responseMsg);
                return;
            }
            // For example, with a recent-read record of book_id "b2" and chapter_id "c9", only the
            // entry with book_id "b2" gets isLastRead true. With an empty chapter_id, no entry
            // does.
            for (CatalogueBean bean : model.catalogs) {
                if (bean == null || TextUtils.isEmpty(bean.book_id)) {
                    continue;
                }
                bean.stateBean = model.progressMap.get(bean.book_id);
                if (model.recentlyRead != null) {
                    bean.isLastRead = bean.book_id.equals(model.recentlyRead.book_id) && !TextUtils.isEmpty(model.recentlyRead.chapter_id);
                } else {
                    bean.isLastRead = false;
                }
            }
            // The "0" check comes after the loop, so it changes only what the callback receives.
            if (model.recentlyRead != null && "0".equals(model.recentlyRead.book_id)) {
                model.recentlyRead = null;
            }
            callback.onSucceed(model.compilationInfo, model.catalogs, model.vipInfo, model.recentlyRead, model.progressList);
        }
    }
}
