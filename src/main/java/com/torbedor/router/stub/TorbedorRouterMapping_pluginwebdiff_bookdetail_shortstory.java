package com.torbedor.router.stub;

import androidx.fragment.app.Fragment;

import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.IProvider;
import com.torbedor.router.api.Router;

/**
 * Binds the plugin's route paths to their classes; each path gets both a class registration and an
 * addPath entry holding that class's name.
 */
public class TorbedorRouterMapping_pluginwebdiff_bookdetail_shortstory implements IBinder {
    @Override
    public void map() {
        // Casting through raw Class skips the compile-time generic check, so a wrong type only
        // shows up when the route is used.
        Router.getInstance().addFragment("/plugin/pluginwebdiff_bookdetail_shortstory/details", (Class<? extends Fragment>) (Class) com.torbedor.iReader.bookdetails.fragment.BookDetailFragment.class);
        Router.getInstance().addPath("/plugin/pluginwebdiff_bookdetail_shortstory/details", com.torbedor.iReader.bookdetails.fragment.BookDetailFragment.class.getName());
        Router.getInstance().addProvider("/plugin/pluginwebdiff_bookdetail_shortstory/BookDetailsProvider", (Class<? extends IProvider>) (Class) com.torbedor.iReader.bookdetails.provider.BookDetailsProvider.class);
        Router.getInstance().addPath("/plugin/pluginwebdiff_bookdetail_shortstory/BookDetailsProvider", com.torbedor.iReader.bookdetails.provider.BookDetailsProvider.class.getName());
    }
}
