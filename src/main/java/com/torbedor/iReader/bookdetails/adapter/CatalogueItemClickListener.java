/*
 * Forwards a tap on a catalogue row to the adapter's OnCatalogueClickListener, passing the
 * position and bean captured when the row was bound. The callback is read from the adapter at
 * click time, and a null callback makes the tap do nothing.
 */
package com.torbedor.iReader.bookdetails.adapter;

import android.view.View;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;

final class CatalogueItemClickListener implements View.OnClickListener {
    private int position;
    private CatalogueBean bean;
    private CatalogueAdapter adapter;

    CatalogueItemClickListener(CatalogueAdapter adapter, int position, CatalogueBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, bean);
        }
    }
}
