package com.torbedor.iReader.bookdetails.model;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;

import java.util.List;

/**
 * Fetches a collection's catalogue and reports the result through CatalogCallback.
 */
public interface CatalogModel {

    void getCatalogInfo(String collectionId, CatalogCallback callback);

    interface CatalogCallback {
        void onSucceed(String collectionName, List<CatalogueBean> catalogueInfo);
        void onFailure(int status, String errorMessage);
    }
}
