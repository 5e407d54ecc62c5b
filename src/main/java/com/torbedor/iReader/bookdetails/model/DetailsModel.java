/*
 * Loads a collection's detail page from two parallel requests, the compilation detail and the
 * reading progress. Their listeners write results into this model's package-private fields. The
 * listener that finishes second sees both flags at 1, joins the progress into the catalogue and
 * answers the callback. loadId lets listeners of an outdated call drop their answers.
 */
package com.torbedor.iReader.bookdetails.model;

import com.torbedor.iReader.bookdetails.bean.CatalogStateBean;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.bean.CompilationInfoBean;
import com.torbedor.iReader.bookdetails.bean.VipInfoBean;
import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.network.URL;
import com.torbedor.readBasics.net.network.NetworkClient;
import com.torbedor.utils.ZYPlatformUtil;
import com.torbedor.utils.ZYUrlParamUtil;

import java.util.HashMap;
import java.util.List;

public final class DetailsModel extends DetailsModelBase implements DetailsModelApi {

    CompilationInfoBean compilationInfo;
    List<CatalogueBean> catalogs;
    VipInfoBean vipInfo;
    CatalogStateBean recentlyRead;
    List<CatalogStateBean> progressList;

    /**
     * 0 while a request is pending, 1 once its listener has run, whether it succeeded or failed.
     */
    int detailsLoaded = 0;
    int progressLoaded = 0;
    /**
     * Progress entries keyed by book_id. ProgressRequestListener fills it and the join reads it.
     */
    final HashMap<String, CatalogStateBean> progressMap = new HashMap<>(16);
    /**
     * Code and message from the detail response body. They stay 0 and null when the detail request
     * fails, and they are what the callback's onFailure receives.
     */
    int responseCode;
    String responseMsg;
    /**
     * Counts getDetails calls. A listener answers only while its own call is still the latest.
     */
    int loadId = 0;

    @Override
    public final void getDetails(String id, final DetailsModelApi.DetailsCallback callback) {
        // A null callback means no request is sent.
        if (callback == null) {
            return;
        }
        // All state is reset on each call, and loadId moves on, so the listeners of an earlier
        // call that is still pending drop their answers.
        loadId++;
        responseCode = 0;
        responseMsg = null;
        compilationInfo = null;
        catalogs = null;
        vipInfo = null;
        recentlyRead = null;
        progressList = null;
        detailsLoaded = 0;
        progressLoaded = 0;
        progressMap.clear();

        // Both flags were just reset, so both requests are sent on every call.
        if (detailsLoaded != 1) {
            String url = URL.appendURLParam(URL.URL_BASE_PHP + "/bookstore/short_story/compilation/detail");
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("id", id);
            parameters.put("usr", ZYLoginUtil.getVisitorId());
            // addSignParam runs while the map holds id and usr, before the map becomes the query
            // string.
            ZYUrlParamUtil.addSignParam(parameters);
            url = ZYUrlParamUtil.appendUrlQuery(url, parameters);
            NetworkClient.get(url).execute(new DetailsRequestListener(this, callback));
        }
        if (progressLoaded != 1) {
            String url = URL.appendURLParam(URL.URL_BASE_PHP + "/bookstore/short_story/directory_progress_info");
            HashMap<String, String> progressParams = new HashMap<>();
            progressParams.put("usr", ZYLoginUtil.getVisitorId());
            // Here addSignParam sees only usr. union_id and app_id are put in afterwards, so
            // moving these lines changes what that call receives.
            ZYUrlParamUtil.addSignParam(progressParams);
            progressParams.put("union_id", id);
            progressParams.put("app_id", ZYPlatformUtil.getAPPId());
            url = ZYUrlParamUtil.appendUrlQuery(url, progressParams);
            NetworkClient.get(url).execute(new ProgressRequestListener(this, callback));
        }
    }
}
