/*
 * Orders CatalogueBean entries by ascending index, so index 2 sorts before 5; a null on either
 * side compares as equal.
 */
package com.torbedor.iReader.bookdetails.comparetor;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;

import java.util.Comparator;

public final class AscIndexComparator implements Comparator<CatalogueBean> {
    @Override
    public final int compare(CatalogueBean o1, CatalogueBean o2) {
        return o1 == null || o2 == null ? 0 : o1.index - o2.index;
    }
}
