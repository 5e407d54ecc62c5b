package com.torbedor.iReader.bookdetails.model;

import android.text.TextUtils;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.bean.CatalogueListResponse;
import com.torbedor.readBasics.net.network.callback.RequestListener;
import com.torbedor.readBasics.net.network.exception.BaseException;
import com.torbedor.readBasics.net.network.response.ExceptionResponse;
import com.torbedor.readBasics.net.network.response.NetResponse;

/**
 * Receives the catalogue list and merges it with the progress results from CatalogStateListener.
 */
final class CatalogInfoRequestListener extends RequestListener<CatalogueListResponse> {

    private CatalogInfoModel model;
    private CatalogModel.CatalogCallback callback;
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
        model.detailsLoaded = 1;
        if (callback == null) {
            return;
        }
        if (model.detailsLoaded == 1 && model.progressLoaded == 1) {
            if (model.catalogues == null || model.catalogues.isEmpty() || model.progressList == null) {
                // A fixed -1 code is used, because the server's code and message are not kept.
                callback.onFailure(-1, "数据异常");
                return;
            }
            int index = 0;
            for (CatalogueBean bean : model.catalogues) {
                if (bean == null || TextUtils.isEmpty(bean.book_id)) {
                    continue;
                }
                // index is 1-based and counts only valid books. With [A, null, B], A gets 1 and B
                // gets 2, and the null entry keeps its old index. The sort comparators order by
                // this value.
                bean.index = ++index;
                bean.stateBean = model.progressMap.get(bean.book_id);
                if (model.recentlyRead != null) {
                    bean.isLastRead = bean.book_id.equals(model.recentlyRead.book_id) && !TextUtils.isEmpty(model.recentlyRead.chapter_id);
                } else {
                    bean.isLastRead = false;
                }
            }
            callback.onSucceed(model.title, model.catalogues);
        }
    }

    @Override
    public final void onSuccess(NetResponse<CatalogueListResponse> response) {
        if (loadId != model.loadId) {
            return;
        }
        model.detailsLoaded = 1;
        // A zero code with a null body leaves catalogues null, which fails the join.
        if (response.body != null && response.body.code == 0) {
            model.catalogues = response.body.body;
        }
        if (callback == null) {
            return;
        }
        if (model.detailsLoaded == 1 && model.progressLoaded == 1) {
            if (model.catalogues == null || model.catalogues.isEmpty() || model.progressList == null) {
                callback.onFailure(-1, "数据异常");
                return;
            }
            int index = 0;
            for (CatalogueBean bean : model.catalogues) {
                if (bean == null || TextUtils.isEmpty(bean.book_id)) {
                    continue;
                }
                bean.index = ++index;
                bean.stateBean = model.progressMap.get(bean.book_id);
                if (model.recentlyRead != null) {
                    bean.isLastRead = bean.book_id.equals(model.recentlyRead.book_id) && !TextUtils.isEmpty(model.recentlyRead.chapter_id);
                } else {
                    bean.isLastRead = false;
                }
            }
            callback.onSucceed(model.title, model.catalogues);
        }
    }
}
