package com.torbedor.plugin;

import com.torbedor.base.router.IBookShelfProvider;
import com.torbedor.utils.dao.CollectionItem;
import com.torbedor.utils.dao.DBAdapter;

/**
 * Stand-in for the bookshelf plug-in's provider, which the host registers at
 * "/plugin/pluginwebdiff_bookshelf_shortstory/bookshelf": it stores the collection in the local
 * database.
 */
public class BookShelfProvider implements IBookShelfProvider {
    @Override
    public boolean addToBookshelf(CollectionItem collection) {
        return DBAdapter.getInstance().insertCollection(collection);
    }
}
