package com.torbedor.iReader.bookdetails.presenter;

import com.torbedor.iReader.bookdetails.view.BookDetailsView;

/**
 * Presenter contract for book details: attach or detach a view and request details by compilation id.
 */
public interface DetailsPresenter {
    void attachView(BookDetailsView view);

    void detachView();

    void getBookDetails(String compilationId);
}
