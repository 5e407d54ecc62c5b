/*
 * Receives catalogue results from CatalogPresenter: either the collection name and catalogue list,
 * or a failure status and message.
 */
package com.torbedor.iReader.bookdetails.view;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;

import java.util.List;

public interface CatalogView {

    void onCatalogSucceed(String collectionName,List<CatalogueBean> catalogueInfo );

    void onCatalogFailure(int status,String errorMessage);

}
