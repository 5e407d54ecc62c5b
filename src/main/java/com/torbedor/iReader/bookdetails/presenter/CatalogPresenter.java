/*
 * Connects CatalogView to CatalogModel. getCatalog creates a CatalogInfoModel on first call and
 * registers itself as the callback, and the callback methods forward either the collection name
 * and catalogue or the failure status and message to the view. After detachView the view is null,
 * so later results are dropped.
 */
package com.torbedor.iReader.bookdetails.presenter;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.model.CatalogInfoModel;
import com.torbedor.iReader.bookdetails.model.CatalogModel;
import com.torbedor.iReader.bookdetails.view.CatalogView;

import java.util.List;

public class CatalogPresenter implements CatalogModel.CatalogCallback, CatalogPresenterApi {
    private CatalogView view;
    private CatalogModel model;

    public CatalogPresenter(CatalogView view) {
        this.view = view;
    }

    @Override

    public final void detachView() {
        this.view = null;
    }

    @Override
    public final void getCatalog(String collectionId) {
        // Because the model is created lazily, every request after the first reuses the same
        // CatalogInfoModel.
        if (model == null) {
            model = new CatalogInfoModel();
        }
        model.getCatalogInfo(collectionId, this);
    }


    @Override
    public void onSucceed(String collectionName, List<CatalogueBean> catalogueInfo) {
        if (view!=null) {
            view.onCatalogSucceed(collectionName,catalogueInfo);
        }
    }

    @Override
    public void onFailure(int status, String errorMessage) {
        if (view!=null) {
            view.onCatalogFailure(status,errorMessage);
        }
    }
}
