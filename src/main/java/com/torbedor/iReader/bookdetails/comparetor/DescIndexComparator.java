/*
 * Orders CatalogueBean entries by descending index, so index 5 sorts before 2; a null on either
 * side compares as equal.
 */
package com.torbedor.iReader.bookdetails.comparetor;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;

import java.util.Comparator;

public final class DescIndexComparator implements Comparator<CatalogueBean> {
    @Override
    public final int compare(CatalogueBean o1, CatalogueBean o2) {
        return o1 == null || o2 == null ? 0 : o2.index - o1.index;
    }
}
