package com.torbedor.iReader.bookdetails.presenter;

/**
 * Presenter contract for the catalogue: request it by collection id and detach the view.
 */
public interface CatalogPresenterApi {
    void detachView();

    void getCatalog(String collectionId);
}
