/*
 * Sits between BookDetailsView and DetailsModelApi. getBookDetails creates a DetailsModel on first
 * use and passes itself as the callback, and onSucceed and onFailure forward results to the view
 * only while one is attached. Static helpers format read counts and progress strings, and they
 * route open-book and add-to-bookshelf requests to providers looked up through Router.
 */
package com.torbedor.iReader.bookdetails.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.base.router.IBookShelfProvider;
import com.torbedor.base.router.IReaderProvider;
import com.torbedor.iReader.bookdetails.bean.CatalogStateBean;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.bean.CompilationInfoBean;
import com.torbedor.iReader.bookdetails.bean.VipInfoBean;
import com.torbedor.iReader.bookdetails.model.DetailsModel;
import com.torbedor.iReader.bookdetails.model.DetailsModelApi;
import com.torbedor.iReader.bookdetails.view.BookDetailsView;
import com.torbedor.router.api.Router;
import com.torbedor.utils.dao.CollectionItem;

import java.util.List;

public class BookDetailsPresenter implements DetailsModelApi.DetailsCallback, DetailsPresenter {
    private BookDetailsView view;
    private DetailsModelApi model;

    public BookDetailsPresenter(BookDetailsView view) {
        attachView(view);
    }

    public BookDetailsPresenter() {
    }

    @Override
    public final void attachView(BookDetailsView view) {
        this.view = view;
    }

    @Override
    public final void detachView() {
        this.view = null;
    }

    @Override
    public final void getBookDetails(String compilationId) {
        // The model is created once, on the first request, and reused for every later request.
        if (model == null) {
            model = new DetailsModel();
        }
        model.getDetails(compilationId, this);
    }

    @Override
    public void onSucceed(CompilationInfoBean bookDetailInfo
            , List<CatalogueBean> catalogueInfo, VipInfoBean vipInfo
            , CatalogStateBean recentlyRead, List<CatalogStateBean> progressList) {
        // The view is null after detachView, or when the no-arg constructor was used and no view
        // was attached; in either case the result is discarded.
        if (view==null) {
            return;
        }
        view.onBookDetailsSucceed(bookDetailInfo, catalogueInfo, vipInfo
                , recentlyRead, progressList);
    }

    @Override
    public void onFailure(int status, String errorMessage) {
        // The same null check as in onSucceed: a failure that arrives after detachView is dropped.
        if (view==null) {
            return;
        }
        view.onBookDetailsFailure(status, errorMessage);
    }

    /**
     * Counts below 10000 are shown unchanged. Larger counts become tens of thousands with one
     * truncated decimal, e.g. 123456 gives 12 and 3456/1000 = 3, so the result is "12.3万".
     */
    public static String getReadCount(int readCount) {
        if (readCount < 10000) {
            return String.valueOf(readCount);
        }

        int tenThousands = readCount / 10000;
        int thousands = (readCount % 10000) / 1000;

        return tenThousands + "." + thousands + "万";

    }

    /**
     * Rounds a numeric progress string up to a whole number, e.g. "42.1" gives "43" and "7" gives
     * "7". Null or empty input gives "". If parsing fails, the text before the first dot is
     * returned, e.g. "abc.5" gives "abc".
     */
    public static String getProgress(String progress) {
        if (TextUtils.isEmpty(progress)) {
            return "";
        }
        String[] parts = progress.split("\\.");
        try {
            return String.valueOf((int) Math.ceil(Double.parseDouble(progress)));
        } catch (Exception e) {
        }
        return parts.length > 0 ? parts[0] : "";
    }

    public static void openBook(Activity activity, int bookId, int type, String log, Bundle bundle) {
        // If nothing is registered under this path, or the registered object is not an
        // IReaderProvider, the call does nothing. Otherwise a null bundle is replaced with an
        // empty one before it is passed on.
        Object iReaderProvider = Router.getInstance().getProvider("/plugin/pluginwebdiff_reader_shortstory/ReaderProviderImpl");
        if (iReaderProvider instanceof IReaderProvider) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            ((IReaderProvider) iReaderProvider).openBook(activity, bookId, type, log, bundle);
        }
    }

    public static boolean addToBookshelf(CollectionItem collection) {
        // Returns false when no IBookShelfProvider is registered under this path; otherwise it
        // returns the provider's own result.
        Object iBookShelfProvider = Router.getInstance().getProvider("/plugin/pluginwebdiff_bookshelf_shortstory/bookshelf");
        if (iBookShelfProvider instanceof IBookShelfProvider) {
            return ((IBookShelfProvider) iBookShelfProvider).addToBookshelf(collection);
        } else {
            return false;
        }
    }
}
