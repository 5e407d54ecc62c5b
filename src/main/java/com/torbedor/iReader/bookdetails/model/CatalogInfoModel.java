package com.torbedor.iReader.bookdetails.model;

import android.text.TextUtils;

import com.torbedor.iReader.bookdetails.bean.CatalogStateBean;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.network.URL;
import com.torbedor.readBasics.net.network.NetworkClient;
import com.torbedor.utils.ZYPlatformUtil;
import com.torbedor.utils.ZYUrlParamUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The catalogue-only counterpart of DetailsModel. It sends the same two-request join, but without
 * compilation or VIP info.
 */
public final class CatalogInfoModel implements CatalogModel {

    /**
     * title is never assigned here, so the callback receives null or whatever value was set
     * elsewhere.
     */
    String title;
    List<CatalogueBean> catalogues;
    CatalogStateBean recentlyRead;
    List<CatalogStateBean> progressList;

    int detailsLoaded = 0;
    int progressLoaded = 0;
    final HashMap<String, CatalogStateBean> progressMap = new HashMap<>(16);
    /**
     * Counts getCatalogInfo calls. A listener answers only while its own call is still the latest.
     */
    int loadId = 0;

    @Override
    public final void getCatalogInfo(String id, final CatalogModel.CatalogCallback callback) {
        if (callback == null) {
            return;
        }
        // title is not reset here, unlike the other fields. loadId moves on, so the listeners of an
        // earlier call that is still pending drop their answers.
        loadId++;
        catalogues = null;
        recentlyRead = null;
        progressList = null;
        detailsLoaded = 0;
        progressLoaded = 0;
        progressMap.clear();

        // This check is always true, because the flags were just reset.
        if (detailsLoaded != 1) {
            String url = URL.appendURLParam(URL.URL_BASE_PHP + "/bookstore/short_story/compilation/catalog");
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("id", id);
            parameters.put("usr", ZYLoginUtil.getVisitorId());
            ZYUrlParamUtil.addSignParam(parameters);
            url = ZYUrlParamUtil.appendUrlQuery(url, parameters);
            NetworkClient.get(url).execute(new CatalogInfoRequestListener(this, callback));
        }
        if (progressLoaded != 1) {
            String url = URL.appendURLParam(URL.URL_BASE_PHP + "/bookstore/short_story/directory_progress_info");
            HashMap<String, String> progressParams = new HashMap<>();
            progressParams.put("usr", ZYLoginUtil.getVisitorId());
            ZYUrlParamUtil.addSignParam(progressParams);
            progressParams.put("union_id", id);
            progressParams.put("app_id", ZYPlatformUtil.getAPPId());
            url = ZYUrlParamUtil.appendUrlQuery(url, progressParams);
            // This request uses the same progress endpoint and parameters as DetailsModel.
            NetworkClient.get(url).execute(new CatalogStateListener(this, callback));
        }
    }

    /**
     * Marks the progress request as finished, whether it succeeded or failed.
     */
    final void markAllTaskFinish(int loaded) {
        progressLoaded = loaded;
    }

    /**
     * Completes the join once both requests have finished: the catalogue is numbered, given its
     * progress and last-read mark, and handed to the callback, or the join reports a failure.
     */
    final void onNetworkRequestDone(CatalogModel.CatalogCallback callback) {
        if (callback == null || detailsLoaded != 1 || progressLoaded != 1) {
            return;
        }
        if (catalogues == null || catalogues.isEmpty() || progressList == null) {
            // A fixed -1 code is used, because the server's code and message are not kept.
            callback.onFailure(-1, "数据异常");
            return;
        }
        int index = 0;
        for (CatalogueBean bean : catalogues) {
            if (bean == null || TextUtils.isEmpty(bean.book_id)) {
                continue;
            }
            // index is 1-based and counts only valid books. With [A, null, B], A gets 1 and B
            // gets 2, and the null entry keeps its old index. The sort comparators order by
            // this value.
            bean.index = ++index;
            bean.stateBean = progressMap.get(bean.book_id);
            bean.isLastRead = recentlyRead != null && bean.book_id.equals(recentlyRead.book_id) && !TextUtils.isEmpty(recentlyRead.chapter_id);
        }
        callback.onSucceed(title, catalogues);
    }
}
