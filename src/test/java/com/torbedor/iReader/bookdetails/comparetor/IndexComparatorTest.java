/*
 * Checks that AscIndexComparator and DescIndexComparator sort CatalogueBean items by their index
 * field, and that comparing null with a bean gives 0 instead of throwing.
 */
package com.torbedor.iReader.bookdetails.comparetor;

import static org.junit.Assert.assertEquals;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexComparatorTest {
    /**
     * Builds beans that have only index set, sorts them in place, and returns their indexes in the
     * resulting order, e.g. 3, 1, 2 ascending gives 1, 2, 3.
     */
    private static List<Integer> sorted(java.util.Comparator<CatalogueBean> comparator, int... indexes) {
        List<CatalogueBean> beans = new ArrayList<>();
        for (int index : indexes) {
            CatalogueBean bean = new CatalogueBean();
            bean.index = index;
            beans.add(bean);
        }
        beans.sort(comparator);
        List<Integer> result = new ArrayList<>();
        for (CatalogueBean bean : beans) {
            result.add(bean.index);
        }
        return result;
    }

    @Test
    public void ascendingAndDescendingOrderByIndex() {
        assertEquals(Arrays.asList(1, 2, 3), sorted(new AscIndexComparator(), 3, 1, 2));
        assertEquals(Arrays.asList(3, 2, 1), sorted(new DescIndexComparator(), 2, 3, 1));
        assertEquals(0, new AscIndexComparator().compare(null, new CatalogueBean()));
    }
}
