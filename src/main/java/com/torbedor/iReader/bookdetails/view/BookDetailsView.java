/*
 * Receives book-detail results from the presenter. onBookDetailsSucceed gets the compilation info,
 * catalogue, VIP info, recently read entry and progress list, and onBookDetailsFailure gets a
 * status and a message.
 */
package com.torbedor.iReader.bookdetails.view;

import com.torbedor.iReader.bookdetails.bean.CatalogStateBean;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.bean.CompilationInfoBean;
import com.torbedor.iReader.bookdetails.bean.VipInfoBean;

import java.util.List;

public interface BookDetailsView {

    /**
     * Parameters match DetailsModelApi.DetailsCallback.onSucceed and are passed through unchanged.
     */
    void onBookDetailsSucceed(CompilationInfoBean info, List<CatalogueBean> catalogueInfo, VipInfoBean vipInfoBean
            , CatalogStateBean recentlyRead, List<CatalogStateBean> progressList);

    void onBookDetailsFailure(int status, String errorMessage);
}
