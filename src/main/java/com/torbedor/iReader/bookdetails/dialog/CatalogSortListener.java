/*
 * Flips the catalogue order when the sort icon is tapped. It toggles the direction flag, switches
 * the icon to match, sorts the loaded list in place with the matching comparator and tells the
 * adapter to redraw.
 */
package com.torbedor.iReader.bookdetails.dialog;

import android.view.View;

import com.torbedor.iReader.bookdetails_cartoon.R;

import java.util.Collections;

final class CatalogSortListener implements View.OnClickListener {

    private CatalogListDialog catalogDialog;

    CatalogSortListener(CatalogListDialog dialog) {
        catalogDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // catalogues stays null until a successful load. A click before that changes nothing.
        if (catalogDialog.catalogues == null) {
            return;
        }
        // The first tap after construction switches to reverseComparator.
        catalogDialog.sortAscending = !catalogDialog.sortAscending;
        if (catalogDialog.sortImage != null) {
            catalogDialog.sortImage.setImageResource(catalogDialog.sortAscending ? R.drawable.icon_catalog_sort_normal : R.drawable.icon_catalog_sort_revert);
        }
        // Collections.sort is stable, so entries the comparator ranks as equal keep their current
        // relative order.
        Collections.sort(catalogDialog.catalogues, catalogDialog.sortAscending ? catalogDialog.orderComparator : catalogDialog.reverseComparator);
        if (catalogDialog.adapter != null) {
            catalogDialog.adapter.notifyDataSetChanged();
        }
    }
}
