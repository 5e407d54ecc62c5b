/*
 * Contract for loading a compilation's details by id. DetailsCallback.onSucceed carries the
 * compilation info, its catalogue, VIP info, the recently read entry and per-book progress, while
 * onFailure carries a status and a message.
 */
package com.torbedor.iReader.bookdetails.model;

import com.torbedor.iReader.bookdetails.bean.CatalogStateBean;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.bean.CompilationInfoBean;
import com.torbedor.iReader.bookdetails.bean.VipInfoBean;

import java.util.List;

public interface DetailsModelApi {

    void getDetails(String compilationId, DetailsCallback callback);

    interface DetailsCallback {

        void onSucceed(CompilationInfoBean bookDetailInfo
                , List<CatalogueBean> catalogueInfo, VipInfoBean vipInfo
                , CatalogStateBean recentlyRead, List<CatalogStateBean> progressList);

        void onFailure(int status, String errorMessage);
    }
}
