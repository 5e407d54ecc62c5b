/*
 * Receives the compilation detail response for one getDetails call and stores its code, message,
 * compilation info, catalogue and VIP info on the model. Both callbacks mark the detail side done.
 * If the progress side is already done, they run the join: check every required piece, attach
 * progress to each entry, and call onSucceed or onFailure.
 */
package com.torbedor.iReader.bookdetails.model;

import android.text.TextUtils;

import com.torbedor.iReader.bookdetails.bean.BookDetailsResponse;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.readBasics.net.network.callback.RequestListener;
import com.torbedor.readBasics.net.network.exception.BaseException;
import com.torbedor.readBasics.net.network.response.ExceptionResponse;
import com.torbedor.readBasics.net.network.response.NetResponse;

final class DetailsRequestListener extends RequestListener<BookDetailsResponse> {

    private DetailsModel model;
    private DetailsModelApi.DetailsCallback callback;
    /**
     * The model's counter when this listener was made. A later getDetails call raises it, and this
     * listener's answer is then ignored.
     */
    private int loadId;

    DetailsRequestListener(DetailsModel model, DetailsModelApi.DetailsCallback callback) {
        this.model = model;
        loadId = model.loadId;
        this.callback = callback;
    }

    @Override
    public final void onFailure(ExceptionResponse response, BaseException exception) {
        if (loadId != model.loadId) {
            return;
        }
        // A failure stores nothing, so compilationInfo stays null and the join reports
        // onFailure(0, null) from the reset values.
        model.detailsLoaded = 1;
        if (callback == null) {
            return;
        }
        // While the progress request is still pending, this listener stops here and
        // ProgressRequestListener runs the join.
        if (model.detailsLoaded == 1 && model.progressLoaded == 1) {
            // progressList must be non-null but may be empty. A failed progress request leaves it
            // null and so fails the whole load.
            if (model.compilationInfo == null || model.catalogs == null || model.catalogs.isEmpty() || model.vipInfo == null || model.progressList == null) {
                callback.onFailure(model.responseCode, model.responseMsg);
                return;
            }
            for (CatalogueBean bean : model.catalogs) {
                if (bean == null || TextUtils.isEmpty(bean.book_id)) {
                    continue;
                }
                // Entries with no progress get a null stateBean.
                bean.stateBean = model.progressMap.get(bean.book_id);
                if (model.recentlyRead != null) {
                    bean.isLastRead = bean.book_id.equals(model.recentlyRead.book_id) && !TextUtils.isEmpty(model.recentlyRead.chapter_id);
                } else {
                    bean.isLastRead = false;
                }
            }
            // A recent-read record whose book_id is "0" goes to the callback as null. The loop
            // above has already run against it.
            if (model.recentlyRead != null && "0".equals(model.recentlyRead.book_id)) {
                model.recentlyRead = null;
            }
            callback.onSucceed(model.compilationInfo, model.catalogs, model.vipInfo, model.recentlyRead, model.progressList);
        }
    }

    @Override
    public final void onSuccess(NetResponse<BookDetailsResponse> response) {
        if (loadId != model.loadId) {
            return;
        }
        model.detailsLoaded = 1;
        if (response.body != null) {
            // Code and message are kept whenever a body arrives. For example, code 1 with its
            // message reaches onFailure as (1, message).
            model.responseCode = response.body.code;
            model.responseMsg = response.body.msg;
            // Data is taken only when the code is 0 and the inner body is non-null. Otherwise the
            // fields stay null and the join fails.
            if (response.body.code == 0 && response.body.body != null) {
                model.compilationInfo = response.body.body.compilation_info;
                model.catalogs = response.body.body.catalog;
                model.vipInfo = response.body.body.vip_info;
            }
        }

        if (callback == null) {
            return;
        }
        // The same join appears in both callbacks of both listeners, so a change to it must be
        // made in all four places.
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
}
