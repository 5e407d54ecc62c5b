/*
 * Registers a book-detail fragment and a book-details provider on the shared Router instance, each
 * under a plugin route string, passing both the Class object and its name.
 */
package com.torbedor.router.stub;

import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;

public class TorbedorRouterMapping_pluginwebdiff_bookdetail_shortstory implements IBinder {
    @Override
    public void map() {
        // Each route is registered twice, by Class and by name through addPath, so both string
        // copies must be edited together.
        Router.getInstance().addFragment("/plugin/pluginwebdiff_bookdetail_shortstory/details", com.torbedor.iReader.bookdetails.fragment.BookDetailFragment.class);
        Router.getInstance().addPath("/plugin/pluginwebdiff_bookdetail_shortstory/details", com.torbedor.iReader.bookdetails.fragment.BookDetailFragment.class.getName());
        // The provider uses its own route, separate from the fragment's details route.
        Router.getInstance().addProvider("/plugin/pluginwebdiff_bookdetail_shortstory/BookDetailsProvider", com.torbedor.iReader.bookdetails.provider.BookDetailsProvider.class);
        Router.getInstance().addPath("/plugin/pluginwebdiff_bookdetail_shortstory/BookDetailsProvider", com.torbedor.iReader.bookdetails.provider.BookDetailsProvider.class.getName());
    }
}
