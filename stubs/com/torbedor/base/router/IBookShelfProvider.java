package com.torbedor.base.router;

import com.torbedor.router.api.IProvider;
import com.torbedor.utils.dao.CollectionItem;

/**
 * Stand-in for the host app's contract of the bookshelf plug-in.
 */
public interface IBookShelfProvider extends IProvider {
    boolean addToBookshelf(CollectionItem collection);
}
