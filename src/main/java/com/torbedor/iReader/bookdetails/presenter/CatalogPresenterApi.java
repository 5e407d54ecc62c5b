package com.torbedor.iReader.bookdetails.presenter;

/**
 * Presenter contract for the catalogue: request it by book id and detach the view.
 */
public interface CatalogPresenterApi {
    void detachView();

    void getCatalog(String book_id);
}
